/*
 * Turns a crash log file into a CrashLog. The whole text is read as UTF-8 lines, and one line is
 * kept as the summary. The log is flagged as SDK-related when the text contains "com.tm" or
 * "libwsld", and the text's bytes are stored after DataCoder.encode. parsePath only checks that
 * the path exists before handing the File to parseFile. Both return null when the file is missing,
 * unreadable or empty, or when encoding throws.
 */
package com.tm.sdk.report;

import com.tm.sdk.utils.DataCoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 解析日志中的crash信息
 */
public final class CrashLog {
	private static final String CRASH_TAG = "CrashInfo";
	
	private String summary;
	private boolean fromSdk;
	private byte[] data;
	
	/**
	 * 解析本地文件
	 */
	public final static CrashLog parseFile(File file){
		final CrashLog crashLog = new CrashLog();
		final StringBuffer contentStr = new StringBuffer();
		String tmpStr = null;
		BufferedReader br = null;
		FileInputStream fileStream = null; 
		boolean isTopInfo = true;
		try {
			fileStream = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fileStream, "utf-8"));
			while ((tmpStr = br.readLine()) != null) {
				contentStr.append(tmpStr + "\n");
				// Every "Caused by" line overwrites the summary, so the last one wins. For
				// example, the lines "RuntimeException", "at a.b" and "Caused by: IOException"
				// give "Caused by: IOException".
				if (tmpStr.contains("Caused by")) {
					crashLog.setSummary(tmpStr);
				}
				// With no "Caused by" line, the first line stays the summary. A first line that
				// itself contains "Caused by" was already stored just above.
				if (isTopInfo && crashLog.getSummary() == null) {
					crashLog.setSummary(tmpStr);
					isTopInfo = false;
				}
			}
		} catch (FileNotFoundException e1) {
			return null;
		} catch (IOException e2) {
			return null;
		} finally {
			try {
				if (br != null)
					br.close();
				if (fileStream != null)
					fileStream.close();
			} catch (IOException e3) {
			}
		}
		
		try {
			// An empty file leaves contentStr empty, so the method falls through to return null.
			if(contentStr != null && contentStr.length() != 0){
				String content = contentStr.toString();
				crashLog.setFromSdk(content.contains("com.tm") || content.contains("libwsld"));
				crashLog.setData(DataCoder.encode(content.getBytes()));
				return crashLog;
			}
		} catch (Exception e) {}
		
		return null;
	}
	
	/**
	 * 解析本地路径
	 */
	public final static CrashLog parsePath(String filePath){
		final File file = new File(filePath);
		if(!file.exists()){
			String msg = filePath + " is not exist";
			return null;
		}
		return parseFile(file);
	}
	
	/**
	 * 判断内容是否来自sdk
	 */
	private static boolean isSdkTrace(String content){
		return content.contains("com.tm") || content.contains("libwsld");
	}

	/**** Set and Get *****/
	private void setSummary(String summary){
		this.summary = summary;
	}
	private void setFromSdk(boolean fromSdk) {
		this.fromSdk = fromSdk;
	}
	private void setData(byte[] data) {
		this.data = data;
	}
	public final String getSummary(){
		return summary;
	}
	public final boolean isFromSdk(){
		return fromSdk;
	}
	public final byte[] getData(){
		return data;
	}
}
