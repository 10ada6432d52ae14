/*
 * Shows an avatar-change panel as an overlay added to a parent ViewGroup, and drives the steps
 * that follow from it. Its buttons open the camera or an image picker through
 * startActivityForResult, and results come back to the host Activity under the REQUEST_IMAGE_*
 * codes. The host can then call cropImage, which writes a 200x200 crop to getEditFile(). It can
 * read images with loadBitmap and send the final bitmap through uploadAvatar. A successful upload
 * posts an UpdateAvatarEvent. The showing flag keeps show() and dismiss() in step, so the panel is
 * attached at most once.
 */
package tv.douyu.view.dialog;

import android.Manifest;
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

import de.greenrobot.event.EventBus;

import java.io.File;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.FileUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.eventbus.UpdateAvatarEvent;

public class AvatarWindow {

    /*启动相册 相机 裁剪的请求码*/
    public static final int REQUEST_IMAGE_GALLERY = 0;
    public static final int REQUEST_IMAGE_CAPUTRE = 1;
    public static final int REQUEST_IMAGE_CROP = 2;

    private static final String MIME_IMAGE_ANY = "image/*";

    private Activity activity;
    private ViewGroup parent;
    private View contentView;
    /**
     * True only between a successful show() and dismiss(). It stops contentView being added to
     * parent a second time, which ViewGroup.addView rejects for a view that already has a parent.
     */
    private boolean showing;
    /**
     * Read only inside show(), so it must be set before show() to have any effect. Zero means the
     * layout's own padding is kept.
     */
    private int bottomPadding = 0;      // 底部填充
    private ProgressDialog uploadDialog;

    /**
     * Request codes passed to Util.lacksPermission for the storage and camera permission checks.
     */
    private int storagePermissionRequestCode = 101;
    private int cameraPermissionRequestCode = 102;

    /**
     * @param activity Activity
     * @param parent   ViewGroup弹出窗口父视图
     */
    public AvatarWindow(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        initView();
    }

    private void initView() {
        // Inflated with a null root; the real layout params are supplied by show() when the view
        // is added to parent.
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_modify_avatar, null);
        ClickListener l = new ClickListener();
        contentView.findViewById(R.id.capture_txt).setOnClickListener(l);
        contentView.findViewById(R.id.gallery_txt).setOnClickListener(l);
        contentView.findViewById(R.id.cancel_txt).setOnClickListener(l);
        contentView.findViewById(R.id.dismiss_view).setOnClickListener(l);
    }

    public void show() {
        if (!showing) {
            if (contentView == null) {
                initView();
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Padding is only applied when non-zero, so a later setBottomPadding(0) does not clear
            // padding set by an earlier show().
            if (bottomPadding != 0) {
                contentView.setPadding(0, 0, 0, bottomPadding);
            }
            parent.addView(contentView, params);
            showing = true;
        }
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }


    public boolean isShowing() {
        return showing;
    }


    /**
     * When the device is offline this only shows a toast. Otherwise it saves the bitmap to a file
     * named after the user id, then uploads it, with a progress dialog shown for the duration. For
     * example, uid "123" gives the file name "123_upload.png".
     */
    public void uploadAvatar(Bitmap bitmap) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show("网络未连接");
        } else {
            String userId = UserInfoManger.getInstance().getConfigString("uid");//获取用户id
            String fileName = userId + "_upload.png";    //设置图片名称

            // Indeterminate, non-cancelable progress dialog; both callback branches dismiss it.
            uploadDialog = ProgressDialog.show(activity, null, "头像正在上传中...", true);
            // 存入SD后上传
            APIHelper.getInstance().uploadPhoto(activity, FileUtil.saveBitmapToFile(activity, bitmap, fileName), fileName, createUploadCallback());
        }
    }

    /**
     * On success, the posted event carries the hosting Activity's class name, so subscribers can
     * tell which screen triggered the change. Both branches dismiss uploadDialog after handling
     * the result.
     */
    private DefaultStringCallback createUploadCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ToastUtils.show("上传头像成功");
                //获得Activity的类名
                EventBus.getDefault().post(new UpdateAvatarEvent(AvatarWindow.this.activity.getClass().getName()));
                uploadDialog.dismiss();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // An empty or null server message shows no toast, so the progress dialog just
                // closes.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                uploadDialog.dismiss();
            }
        };
    }

    /**
     * 移除
     */
    public void dismiss() {
        // Safe to call repeatedly or before show(); it only removes the view while it is attached.
        if (parent != null && showing) {
            parent.removeView(contentView);
            showing = false;
        }
    }

    /**
     * The dismiss area and the cancel button both just close the panel. For gallery and camera, a
     * missing permission shows a toast and returns with the panel still open; otherwise the picker
     * or camera is launched and then the panel closes.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dismiss_view:
                case R.id.cancel_txt:
                    dismiss();
                    break;
                case R.id.gallery_txt:
                    if (Util.lacksPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionRequestCode)) {
                        ToastUtils.show("没有读取系统文件权限");
                        return;
                    }
                    pickFromGallery();//启动相册
                    dismiss();
                    break;
                case R.id.capture_txt:
                    if (Util.lacksPermission(activity, Manifest.permission.CAMERA, cameraPermissionRequestCode)) {
                        ToastUtils.show("没有开启拍照权限");
                        return;
                    }
                    openCamera();//启动相机
                    dismiss();
                    break;
            }
        }
    }

    /**
     * The && chain runs each step only when the previous one returns true, and true here means
     * "failed to launch". The chooser is tried only if ACTION_PICK has no handler, and the error
     * toast appears only if the chooser also fails. The empty body is intentional.
     */
    private void pickFromGallery() {
        // 每一步仅在前一步失败时才执行
        if (startGalleryPick(activity, REQUEST_IMAGE_GALLERY)
                && startChooserPick(activity, REQUEST_IMAGE_GALLERY)
                && showNoPickerError(activity)) {
        }
    }

    /**
     * 从相册选择图片,获取imageUri,硬编码启动相册
     */
    private static boolean startGalleryPick(Activity activity, int requestCode) {
        // ACTION_PICK on the external images collection; the picked item's Uri comes back under
        // REQUEST_IMAGE_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_IMAGE_ANY);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Returns true only when no activity can handle the pick Intent, which lets
            // pickFromGallery fall through to the chooser.
            return true;
        }

        return false;
    }

    /**
     * 如果相册启动软件出现问题,隐式Intent启动文件浏览器作为选择图片的一个备选项
     */
    private static boolean startChooserPick(Activity activity, int requestCode) {
        // 如果没有相册
        ToastUtils.show("没有相册软件，运行文件浏览器");
        // Fallback that opens any content provider offering images, wrapped in a system chooser.
        // The result uses the same REQUEST_IMAGE_GALLERY code, so the host handles it the same
        // way.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType(MIME_IMAGE_ANY);
        Intent chooserIntent = Intent.createChooser(intent, null);
        try {
            activity.startActivityForResult(chooserIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            return true;
        }
        return false;
    }

    private static boolean showNoPickerError(Activity activity) {
        ToastUtils.show("您的系统没有文件浏览器或则相册支持,请安装！");
        return false;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
        // The full-size photo is written to getCameraFile() rather than returned in the result
        // Intent.
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPUTRE);
    }


    /**
     * 获取用户的相机头像File
     * 命名规则 uid.png
     *
     * @return 相机头像File
     */
    public File getCameraFile() {
        // For uid "123" this resolves to imageCacheDir/123.png. The path is the same on every
        // call, so a new capture overwrites the previous one.
        String userId = UserInfoManger.getInstance().getConfigString("uid");
        String fileName = userId + ".png";
        return new File(FileUtil.getImageCacheDir(activity), fileName);
    }

    /**
     * 获图片File,即将内容读取到内存,将其缓存到File
     * 命名规则uidedit.png
     *
     * @return 缓存相册或相机图片的File
     */
    public File getEditFile() {
        String userId = UserInfoManger.getInstance().getConfigString("uid");
        // For uid "123" this gives imageCacheDir/123edit.png, which cropImage uses as its output
        // target.
        String fileName = userId + "edit.png";
        return new File(FileUtil.getImageCacheDir(activity), fileName);
    }


    /**
     * 通过图片uri加载bitmap到内存中
     *
     * @param selectedUri Uri
     * @return Bitmap
     */
    public Bitmap loadBitmap(Uri selectedUri) {
        // Any failure, such as a bad Uri or an unreadable stream, is logged and yields null, so
        // callers must check the result for null.
        Bitmap bitmap = null;
        try {
            bitmap = android.provider.MediaStore.Images.Media
                    .getBitmap(activity.getContentResolver(), selectedUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 调用裁剪
     *
     * @param uri Uri
     */
    public void cropImage(Uri uri) {
        // Asks the system crop activity for a 1:1 region scaled to 200x200 pixels. The result is
        // written to getEditFile(), and return-data is false, so the result Intent carries no
        // bitmap; the host reads the file after REQUEST_IMAGE_CROP returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getEditFile()));
        intent.putExtra("return-data", false);

        activity.startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }
}
