/*
 * Saves a cover bitmap and a 16:9 crop of it as two JPEG files, uploads both, and hands the source
 * bitmap back to the caller on success. The constructor does all the file work, upload only sends
 * the files, and release frees both bitmaps and deletes both files. Both file names are built from
 * the user id, so a second loader for the same user writes over the same paths.
 */
package com.dy.live.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.FileUtil;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

/**
 * 直播封面的上传和截图模块。 使用方法：1.构造方法传入源图，
 * 2.upload调用后会上传大图和由大图截取的小图，回调成功之后会传回源图
 */
public class LiveCoverUpLoader {
	private final static String TAG = "ZC_LiveCoverUpLoader";
	/**
	 * Stays null when the source bitmap is null; upload then reports failure instead of sending
	 * anything.
	 */
	private File bigFile;//添加属性构造时候的大图
	private File smallFile;//添加属性构造内部生成的 大图截取的 小图
	private Bitmap sourceBitmap;//源图像
	private Bitmap thumbBitmap;//小图像 由sourceBitmap截取

	/**
	 *
	 * @param source 源图片
	 */
	public LiveCoverUpLoader(Bitmap source) {

		sourceBitmap = source;
		if (sourceBitmap != null) {

			// The file name depends only on the uid, so this path is the same for every upload by
			// one user.
			String path = UserInfoManger.getInstance().getUid() + "_upload_big.jpg";
			bigFile = FileUtil.saveBitmapToFile(SoraApplication.getInstance(), sourceBitmap, path);

			// The thumbnail is cut from the source bitmap, so both files show the same picture.
			thumbBitmap = UIUtils.cropBand16x9(sourceBitmap);

			String pathThumb = UserInfoManger.getInstance().getUid() + "_upload_sml.jpg";
			smallFile = FileUtil.saveBitmapToFile(SoraApplication.getInstance(), thumbBitmap, pathThumb);
		} else {
			ToastUtils.show("获取裁剪图片失败");
		}
	}

	public interface UploadCoverListener {
		void onUploadSuccess(Bitmap coverBitmap);

		void onUploadFailure(String error);
	}

	public void upload(final UploadCoverListener listener) {

		// Checks the files rather than the bitmaps, so a failed save in the constructor also ends
		// here.
		if (bigFile == null || smallFile == null) {
			if (listener != null) {
				listener.onUploadFailure("获取裁剪图片失败");
			}
			return;
		}

		MasterLog.f(TAG,"file = " + bigFile.toString() + "\n" + smallFile.toString() );

        DYApiManager.getInstance().uploadCover(bigFile, smallFile, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
				// A failure with an empty message is not passed on, so the listener may get
				// neither callback.
				if(!TextUtils.isEmpty(msg) && listener != null){
					listener.onUploadFailure(msg);
				}
            }

            @Override
            public void onSuccess(Object object, String response) {
				MasterLog.a("ZC_LiveCoverUpLoaderrequestForUploadCover", response);//本地打印上传结果
				if(listener != null){
					// Passes on the same sourceBitmap held by this loader. Calling release
					// recycles it, so release should run only after the listener is done with it.
					listener.onUploadSuccess(sourceBitmap);
				}
            }
        });
	}

	/**
	 * Each step is null-checked, so release works even when the constructor got no source bitmap.
	 */
	public void release(){
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		if (thumbBitmap != null) {
			thumbBitmap.recycle();
		}
		if (bigFile != null) {
			bigFile.delete();
		}
		if (smallFile != null) {
			smallFile.delete();
		}
	}
}
