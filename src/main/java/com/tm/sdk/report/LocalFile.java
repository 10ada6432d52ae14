/*
 * Manages one file at dir/fileName, and the constructor creates the directory if needed. append
 * adds text while the file is no larger than maxSize. getBytes reads the whole file and returns it
 * passed through DataCoder.encode, optionally cached. isUnusable tells whether there is content,
 * and delete removes the file. An empty path makes append, getBytes and delete do nothing or
 * return null.
 */
package com.tm.sdk.report;

import android.text.TextUtils;

import com.tm.sdk.utils.DataCoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class LocalFile {
	private String fileName;
	private String path;
	/**
	 * 262144 bytes is 256 KiB. append stops writing once the file exceeds this size.
	 */
	private long maxSize = 262144L;
	/**
	 * isUnusable needs the file to be longer than this, so with 0 any non-empty file qualifies.
	 */
	private long minSize = 0L;
	
	private byte[] cachedBytes;
	
	public LocalFile(String dir, String fileName){
		this.fileName = fileName;
		this.cachedBytes = null;
		this.path = dir + File.separator + fileName;
		File file = new File(dir);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				// Only an exception clears the path; mkdirs returning false leaves it set.
				path = "";
			}
		}
	}
	
	private void setMaxSize(long maxSize){
		this.maxSize = maxSize;
	}

	/**
	 * 设置文件路径
	 */
	private void setPath(String dir, String fileName) {
		this.cachedBytes = null;
		this.path = dir + File.separator + fileName;
		File file = new File(dir);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				this.path = "";
			}
		}
	}
	
	private void setMinSize(long minSize){
		this.minSize = minSize;
	}
	
	private static byte[] readBytes(String path) {
		if(TextUtils.isEmpty(path))
			return null;
		
		byte[] data = null;
		String tmpStr = null;
		BufferedReader br = null;
		FileInputStream fileStream = null;
		try {
			final File file = new File(path);
			if (file.exists()) {
				StringBuffer contentStr = new StringBuffer();
				
				fileStream = new FileInputStream(file);
				br = new BufferedReader(new InputStreamReader(fileStream, "utf-8"));
				while ((tmpStr = br.readLine()) != null) {
					// Each line gets a "\n", so a last line without one gains it, and "\r\n"
					// endings become "\n".
					contentStr.append(tmpStr + "\n");
				}
				// An empty or missing file leaves data null rather than an encoded empty array.
				if (contentStr != null && contentStr.length() != 0){
					data = DataCoder.encode(contentStr.toString().getBytes());
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (br != null)
					br.close();
				if(fileStream != null)
					fileStream.close();
			} catch (Exception e) {
			}
		}
		return data;	
	}
	
	private String getFileName(){
		return fileName;
	}
	
	public final String getPath(){
		return path;
	}
	public final void append(String content) {
		if(TextUtils.isEmpty(this.path))
			return;
		
		FileOutputStream outputStream = null;
		try {
			File file = new File(this.path);
			if (!file.exists())
				file.createNewFile();
			// The size is checked before writing, so a file at 262000 bytes still takes a
			// 1000-byte append and ends at 263000. Only later appends are dropped.
			if (file.length() > this.maxSize) {
				return;
			} else {
				outputStream = new FileOutputStream(file, true);
				outputStream.write(content.getBytes());
				return;
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 如果readCache为true,则读取缓存
	 */
	public final byte[] getBytes(boolean readCache) {
		// With readCache set, the first read is kept in cachedBytes and reused until clearCache. A
		// null result is not cached, so the next call reads again.
		if(readCache){
			if(cachedBytes == null)
				cachedBytes = readBytes(path);
			return cachedBytes;
		} else 
			return readBytes(path);
	}
	
	public final void clearCache(){
		cachedBytes = null;
	}
	
	public final boolean isUnusable(boolean ignore) {
		boolean unusable = true;
		if(!TextUtils.isEmpty(path)){
			try {
				if(cachedBytes != null && cachedBytes.length > 0)
					unusable = false;
				else {
					final File file = new File(path);
					if(file.exists() && file.length() > minSize)
						unusable = false;
				}
			} catch (Exception e) {}
		} 
		 return unusable;
	}

	/**
	 * 删除文件
	 */
	public final void delete() {
		if(TextUtils.isEmpty(path))
			return;
		
		try {
			File file = new File(this.path);
			if (file.exists())
				file.delete();
		} catch (Exception e) {
		}
	}
}
