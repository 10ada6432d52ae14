/*
 * Shows an in-layout chooser sheet for a new avatar and launches camera, gallery or crop
 * activities whose results come back to the given Activity under the public request codes. The
 * sheet is inflated once and added to or removed from the parent ViewGroup, with the shown flag
 * keeping it from being added twice. Capture and crop intents write into per-user files in the
 * image cache directory, which the host can read after each result. uploadAvatar saves a bitmap,
 * sends it through the API manager and reports success to the registered listener.
 */
package com.dy.live.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.FileUtil;

import java.io.File;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

public class AvatarWindow {

    private ViewGroup parentView;
    private Activity activity;
    private View contentView;

    private ProgressDialog progressDialog;

    private boolean shown;

    /**
     * Request codes passed to startActivityForResult; the Activity's onActivityResult tells the
     * pick, camera and two crop results apart by them.
     */
    public static final int PICK_REQUEST = 0;
    public static final int CAPTURE_REQUEST = 1;
    public static final int CROP_REQUEST = 2;
    public static final int CROP_WIDE_REQUEST = 3;
    private static final String MIME_IMAGE = "image/*";

    private updatePhotoListener photoListener;


    public AvatarWindow(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parentView = parent;

        initView();
    }

    private void initView() {
        // Inflated without a parent so show() can attach it with match-parent bounds.
        contentView = LayoutInflater.from(activity).inflate(
                R.layout.window_modify_avatar, null);

        ClickListener listener = new ClickListener();
        contentView.findViewById(R.id.capture_txt).setOnClickListener(listener);
        contentView.findViewById(R.id.gallery_txt).setOnClickListener(listener);
        contentView.findViewById(R.id.cancel_txt).setOnClickListener(listener);
        // The cancel button and the dismiss view both only close the sheet.
        contentView.findViewById(R.id.dismiss_view).setOnClickListener(listener);

    }

    public void show() {
        // The flag makes repeated calls do nothing; without it, addView would throw because the
        // view already has a parent.
        if (!shown) {
            if (contentView == null) {
                initView();
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parentView.addView(contentView, params);
            shown = true;
        }
    }

    public boolean isShowing() {
        return shown;
    }

    public void uploadAvatar(final Bitmap bitmap) {
        // The file name comes from the user id, so each upload overwrites that user's previous
        // upload file.
        final String name = UserInfoManger.getInstance().getUid() + "_upload.png";
        // Indeterminate dialog with no title; both callback branches dismiss it.
        progressDialog = ProgressDialog.show(activity, null, "头像正在上传中...", true);

        DYApiManager.getInstance().uploadAvatar(FileUtil.saveBitmapToFile(activity, bitmap, name), name, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String res) {
                ToastUtils.show(R.string.upload_avatar_succ);
                progressDialog.dismiss();
                // setPhotoListener must have been called before an upload succeeds, because the
                // listener is called here without a null check.
                photoListener.onPhotoUpdated(bitmap);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure with an empty message closes the dialog without a toast.
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
                progressDialog.dismiss();
            }

        });
    }


    public void dismiss() {
        if (parentView != null && shown) {
            // The view is kept, so a later show() re-adds the same inflated sheet.
            parentView.removeView(contentView);
            shown = false;
        }
    }

    private void pickFromGallery() {
        // Each start helper returns true when no activity handled its intent. The chain therefore
        // falls through from the gallery picker to a document chooser and then to a tip toast.
        if (startGalleryPick(activity, PICK_REQUEST)) {
            if (startDocumentPick(activity, PICK_REQUEST)) {
                if (showNoBrowserTip(activity)) {
                    return;
                }
            }
        }
    }

    private static boolean startGalleryPick(Activity activity, int request) {
        boolean failed = false;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MIME_IMAGE);
        try {
            activity.startActivityForResult(intent, request);
            failed = false;
        } catch (ActivityNotFoundException e) {
            failed = true;
        }
        return failed;
    }

    private static boolean startDocumentPick(Activity activity, int request) {
        // The toast is shown before the attempt, so it appears whenever the gallery pick failed,
        // even if the chooser then starts.
        ToastUtils.show("没有相册软件，运行文件浏览器");
        boolean failed = false;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(MIME_IMAGE);

        // Wrapping the intent in a chooser lets the user pick among the apps that can supply an
        // image.
        final Intent chooser = Intent.createChooser(intent, null);
        try {
            activity.startActivityForResult(chooser, request);
            failed = false;
        } catch (ActivityNotFoundException e) {
            failed = true;
        }
        return failed;
    }

    private static boolean showNoBrowserTip(Activity activity) {
        ToastUtils.show("您的系统没有文件浏览器或者相册支持,请安装！");
        return false;
    }

    private void capturePhoto() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to getCaptureFile() rather than returning it in
        // the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCaptureFile()));
        activity.startActivityForResult(intent, CAPTURE_REQUEST);
    }

    public File getCaptureFile() {
        // Fixed per-user name, so each capture replaces the previous one.
        String fileName = UserInfoManger.getInstance().getUid() + ".jpg";
        File file = new File(FileUtil.getImageCacheDir(activity), fileName);

        return file;
    }

    public File getEditFile() {
        // Target of cropAvatar; getEditFile2 is the separate target of cropCover, so the two crops
        // never overwrite each other.
        String fileName = UserInfoManger.getInstance().getUid() + "edit.jpg";
        File file = new File(FileUtil.getImageCacheDir(activity), fileName);

        return file;
    }

    public File getEditFile2() {
        String fileName = UserInfoManger.getInstance().getUid() + "edit2.jpg";
        File file = new File(FileUtil.getImageCacheDir(activity), fileName);

        return file;
    }

    public Bitmap loadBitmap(Uri uri) {
        // Returns null when the URI cannot be read or decoded, since any exception is caught and
        // printed.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(activity
                    .getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void cropAvatar(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_IMAGE);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Square crop scaled to 500x500 and saved as JPEG into getEditFile(); return-data false
        // keeps the image out of the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(getEditFile()));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, CROP_REQUEST);
    }

    public void cropCover(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_IMAGE);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 16:9 crop with a 500x281 output, 281 being 500*9/16 = 281.25 rounded down.
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 281);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(getEditFile2()));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, CROP_WIDE_REQUEST);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.capture_txt) {
                // Launching first and then dismissing closes the sheet while the camera or picker
                // takes over.
                capturePhoto();
                dismiss();
            } else if (id == R.id.gallery_txt) {
                pickFromGallery();
                dismiss();
            } else if (id == R.id.cancel_txt || id == R.id.dismiss_view) {
                dismiss();
            }
        }
    }

    public void setPhotoListener(updatePhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public interface updatePhotoListener {
        public void onPhotoUpdated(Bitmap bitmap);
    }

}
