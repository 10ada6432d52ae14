/*
 * Collects the title, description, category and a required cover for a live replay, and submits
 * them as a new video upload. afterViews fills a single UpLoadVideoInfoBean from the launching
 * intent's extras, and onActivityResult adds the cropped cover file and the picked category.
 * onPublish checks for a cover first; validateInput then copies the text fields in, and
 * submitUpload sends the bean with DYApiManager.uploadVideo. On success the user is taken to
 * MyVideoActivity and this screen finishes.
 */
package com.dy.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.FileUtil;
import com.dy.live.widgets.AvatarWindow;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MyVideoActivity;

/**
 * 新增视频，用于上传回放
 */
public class ReplayVideoInfoActivity extends EditVideoInfoActivity {
    /**
     * Final and built once per activity instance, so every step writes into the same bean. Its int
     * fields start at -1 until the intent or the picker sets them.
     */
    private final UpLoadVideoInfoBean uploadInfo = new UpLoadVideoInfoBean();
    //是否已经编辑了封面
    private boolean hasCover = false;
    /**
     * Replay id from the "v_id" extra, which is also stored on the bean as awakenid.
     */
    private String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        sourceIntent = getIntent();
        videoId = sourceIntent.getStringExtra("v_id");
        uploadInfo.setAwakenid(videoId);
        //房间名为默认标题
        String defaultTitle = sourceIntent.getStringExtra("v_roomname");
        // Only the title is prefilled as text. The cover is shown from its URL but does not count
        // as chosen, because hasCover stays false until a crop succeeds.
        vEditTitle.setText(defaultTitle);
        //封面
        String coverUrl = sourceIntent.getStringExtra("v_cover_url");
        ImageLoader.getInstance().loadImage(vImgCover, coverUrl);
        //showid
        String showId = sourceIntent.getStringExtra("v_show_id");
        uploadInfo.setShowId(showId);
        //是否竖屏直播
        boolean isV = sourceIntent.getBooleanExtra("v_is_vertical", false);
        // The boolean extra defaults to false, so a missing extra is sent as 0, not the bean's
        // initial -1.
        uploadInfo.setIsVertical(isV ? 1 : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After a crop, the bitmap is shown and also written to a cache file, whose File is
            // what the bean uploads. A failed decode clears hasCover even if an earlier crop had
            // set it, so publishing stays blocked until a new crop succeeds.
            case AvatarWindow.CROP_WIDE_REQUEST:
                if (data != null) {
                    File imgFile = avatarWindow.getEditFile2();
                    Uri imgUri = Uri.fromFile(imgFile);
                    Bitmap myBitmap = avatarWindow.loadBitmap(imgUri);
                    if(myBitmap != null){
                        vImgCover.setImageBitmap(myBitmap);
                        // The file name is the user id followed by the current milliseconds, so
                        // each successful crop writes a new file.
                        String cacheFileName = UserInfoManger.getInstance().getUid() + System.currentTimeMillis() + ".jpg";
                        File cacheFile = FileUtil.saveBitmapToFile(this,myBitmap,cacheFileName);
                        uploadInfo.setCoverFile(cacheFile);
                        hasCover = true;
                    }else {
                        hasCover = false;
                        showToast("\u83b7\u53d6\u56fe\u50cf\u5931\u8d25");
                    }
                }
                break;
            // Result of the VideoCategoryActivity started with the same code 256 in
            // onChooseCategory. The ids arrive as strings and are parsed to ints for the bean.
            case 256:
                if (resultCode == RESULT_OK && data != null) {
                    String cid1 = data.getStringExtra("cate1id");
                    String cid2 = data.getStringExtra("cate2id");
                    String cate2name = data.getStringExtra("cate2name");

                    uploadInfo.setCid1(NumberUtils.parseIntCeil(cid1));
                    uploadInfo.setCid2(NumberUtils.parseIntCeil(cid2));
                    vChooseCate.setText(cate2name);
                }
                break;
        }
    }

    @Override
    protected void onChooseCategory() {
        Intent intent = new Intent(ReplayVideoInfoActivity.this,VideoCategoryActivity.class);
        startActivityForResult(intent, 256);
    }

    @Override
    protected void onPublish() {
        // The cover check runs before validateInput and is not part of it, so the prefilled URL
        // cover alone never passes.
        if(!hasCover){
            showToast("\u5fc5\u987b\u9009\u62e9\u4e00\u4e2a\u5c01\u9762");
            return;
        }
        validateInput();
    }

    protected void validateInput(){
        //分类
        if (uploadInfo.getCid1() < 0 && uploadInfo.getCid2() < 0) {
            showSingleButtonDialog(ReplayVideoInfoActivity.this,null, "\u8bf7\u9009\u62e9\u4e00\u4e2a\u5206\u7c7b\u5427", new ISingleButtonListener() {
                @Override
                public void onButtonClick() {
                    dismissDialog();
                }
            });
            return;
        }
        String title = vEditTitle.getText().toString();
        String content = vEditDescription.getText().toString();

        if(title.length()>MAX_TITLE_LENGTH){
            showToast("\u6807\u9898\u6700\u591a30\u5b57");
            return;
        }
        if(content.length()>MAX_DESCRIPTION_LENGTH){
            showToast("\u89c6\u9891\u63cf\u8ff0\u6700\u591a140\u5b57");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showSingleButtonDialog(ReplayVideoInfoActivity.this,null, "\u8bf7\u586b\u5199\u89c6\u9891\u6807\u9898", new ISingleButtonListener() {
                @Override
                public void onButtonClick() {
                    dismissDialog();
                }
            });
            return;
        }
        // The bean receives the text only after every check has passed.
        uploadInfo.setVideo_title(title);
        uploadInfo.setContent(content);
        submitUpload();
    }

    private void submitUpload() {
        // The loading dialog is dismissed in handleResponse, after its super call.
        showLoadingDialog(ReplayVideoInfoActivity.this, "\u6b63\u5728\u63d0\u4ea4\u4fe1\u606f");
        DYApiManager.getInstance().uploadVideo(uploadInfo, new HttpCallback() {

            @Override
            public void handleResponse(String res) {
                MasterLog.f("xibo", "add rtmp result = " + res);
                super.handleResponse(res);
                dismissDialog();

            }

            @Override
            public void onSuccess(Object var, String msg) {
                // The list screen is opened with the from_myvideo extra set to true, and then this
                // activity finishes.
                Intent cancelintent = new Intent(ReplayVideoInfoActivity.this, MyVideoActivity.class);
                cancelintent.putExtra("from_myvideo", true);
                startActivity(cancelintent);
                finish();
            }

            @Override
            public void onFailure(int errcode, String msg) {
                // Failure shows only the server message, and the screen stays open for another
                // try.
                showLongToast(msg);
            }
        });
    }
}
