/*
 * Collects a title, description, category and cover for a video, then either hands a newly picked
 * clip to transcoding or resubmits metadata for an existing release. afterViews fills the shared
 * upLoadInfo, paths and range values from the intent: from a picked file path when one is given,
 * otherwise from a serialized release bean. onActivityResult updates the cover and category, and
 * onPublish runs submitInfo, which validates and then branches on hasReleaseBean. A new clip goes
 * through requestVideoToken, uploadVideoInfo, startTranscoding and gotoMyVideo, while a release
 * goes straight to uploadVideoInfo, which posts the metadata and then resumes or saves the upload
 * task.
 */
package com.dy.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.DYActivityManager;
import com.dy.live.utils.FileUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AvatarWindow;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.vod.VODActivityManager;
import com.dy.vod.utils.DYMediaMetadataRetriever;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import douyu.domain.extension.ImageLoader;

import java.io.File;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.SetupActivity;

public abstract class UploadVideoInfoActivity extends EditVideoInfoActivity {

    /**
     * Upload payload shared by every step; the release branch of afterViews swaps in the saved
     * instance, so later setters in this class and in subclasses act on whichever instance is
     * current.
     */
    protected UpLoadVideoInfoBean upLoadInfo = new UpLoadVideoInfoBean();
    private MyVideoReleaseBean releaseBean;
    /**
     * Value from the metadata retriever, cast to int for a new clip and reset to 0 for a release;
     * it is only sent with the token request.
     */
    private int fileSize = 0;
    private String originPath = "";
    private String fileName = "";
    /**
     * Transcoding output path, for example ".../douyu/movie/output_" + millis + "_a.mp4" for a
     * source named a.mp4, so repeated runs on one file get distinct names.
     */
    private String destPath = "";
    /**
     * Gates submitInfo; it stays false until a thumbnail, saved cover path or cropped image has
     * been obtained.
     */
    private boolean hasCover = false;
    /**
     * Read from the result_min_value and result_max_value extras (0 when absent), or taken from
     * the release bean, and passed unchanged into TranscodingBean.
     */
    private long minValue;
    private long maxValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        sourceIntent = getIntent();
        String path = sourceIntent.getStringExtra("result_input_path");
        releaseBean = (MyVideoReleaseBean) sourceIntent.getSerializableExtra("view_bean");
        // A non-empty path means a freshly chosen file; otherwise the release bean is used, and
        // with neither the fields keep their defaults, so submitInfo stops at the cover check.
        if (!TextUtils.isEmpty(path)) {
            DYMediaMetadataRetriever sMediaMetadataRetriever = new DYMediaMetadataRetriever();
            sMediaMetadataRetriever.setDataSource(path);
            originPath = path;
            fileName = FileUtil.getFileName(originPath);
            String destDirectory = Environment.getExternalStorageDirectory() + "/douyu/movie/";
            File foder = new java.io.File(destDirectory);
            // A failed mkdirs is not treated as an error; destPath is still built under this
            // directory.
            if (!foder.exists()) {
                if (foder.mkdirs()) {
                    MasterLog.f("xxx", "make dir");
                }
            }
            destPath = destDirectory + "output_" + System.currentTimeMillis() + "_" + fileName;
            minValue = sourceIntent.getLongExtra("result_min_value", 0);
            maxValue = sourceIntent.getLongExtra("result_max_value", 0);
            // isVertical is 0 for landscape and 1 otherwise.
            upLoadInfo.setIsVertical(sMediaMetadataRetriever.isLandscape() ? 0 : 1);
            fileSize = (int) sMediaMetadataRetriever.getSize();
            // The thumbnail is scaled to 500x281 and then center-cropped to 16:9; a null result
            // leaves hasCover false so the user has to pick a cover.
            Bitmap cover = ThumbnailUtils.extractThumbnail(sMediaMetadataRetriever.getThumbnail(), 500, 281);
            if (cover == null) {
                showToast("获取视频截图失败，必须重新选择一张封面");
                hasCover = false;
            } else {
                cover = UIUtils.cropCenter16x9(cover);
                vImgCover.setImageBitmap(cover);
                // This local fileName shadows the field, so the source file name used for the
                // token request is untouched; the cover is named uid plus millis plus ".jpg".
                String fileName = UserInfoManger.getInstance().getUid() + System.currentTimeMillis() + ".jpg";
                File coverFile = FileUtil.saveBitmapToFile(UploadVideoInfoActivity.this, cover, fileName);
                upLoadInfo.setCoverFile(coverFile);
                hasCover = true;
            }
            sMediaMetadataRetriever.release();
        } else {
            if (releaseBean != null) {
                // Any exception here, such as a null transcoding bean, is only logged and can
                // leave the fields partly filled.
                try {
                    originPath = releaseBean.getTranscodingBean().getOriginPath();
                    destPath = releaseBean.getTranscodingBean().getDestPath();
                    minValue = releaseBean.getTranscodingBean().getMinValue();
                    maxValue = releaseBean.getTranscodingBean().getMaxValue();
                    fileSize = 0;
                    // Reusing the saved bean keeps the category and other values stored with the
                    // earlier attempt.
                    upLoadInfo = releaseBean.getTranscodingBean().getUpLoadVideoInfoBean();
                    if (!TextUtils.isEmpty(releaseBean.getCoverFilePath())) {
                        String cover = "file://" + releaseBean.getCoverFilePath();
                        ImageLoader.getInstance().loadImage(vImgCover, cover);
                        hasCover = true;
                    } else {
                        hasCover = false;
                    }
                    vEditTitle.setText(releaseBean.getTitle());
                    vEditDescription.setText(releaseBean.getContent());
                    vChooseCate.setText(upLoadInfo.getCid2Name());
                } catch (Exception ex) {
                    MasterLog.f("" + ex.getMessage());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a non-null data intent is checked here, not resultCode; the image itself is
            // read from avatarWindow's edit file.
            case AvatarWindow.CROP_WIDE_REQUEST:
                if (data != null) {
                    Uri imgUri = Uri.fromFile(avatarWindow.getEditFile2());
                    Bitmap cover = avatarWindow.loadBitmap(imgUri);
                    if (cover != null) {
                        vImgCover.setImageBitmap(cover);
                        String fileName = UserInfoManger.getInstance().getUid() + System.currentTimeMillis() + ".jpg";
                        File coverFile = FileUtil.saveBitmapToFile(UploadVideoInfoActivity.this, cover, fileName);
                        upLoadInfo.setCoverFile(coverFile);
                        hasCover = true;
                    } else {
                        showToast("获取图像失败");
                        hasCover = false;
                    }
                }
                break;
            // 256 is the request code the subclasses use in onChooseCategory.
            case 256:
                if (resultCode == RESULT_OK && data != null) {
                    String cate1id = data.getStringExtra("cate1id");
                    String cate2id = data.getStringExtra("cate2id");
                    String cate2name = data.getStringExtra("cate2name");
                    // VideoCategoryActivity returns the ids as strings, so they are parsed back to
                    // ints here.
                    upLoadInfo.setCid1(NumberUtils.parseIntCeil(cate1id));
                    upLoadInfo.setCid2(NumberUtils.parseIntCeil(cate2id));
                    upLoadInfo.setCid2Name(cate2name);
                    vChooseCate.setText(cate2name);
                }
                break;
        }
    }

    /**
     * The presence of a release bean decides between resubmitting metadata and the new-upload
     * path.
     */
    protected boolean hasReleaseBean() {
        return releaseBean != null;
    }

    @Override
    protected void onPublish() {
        submitInfo();
    }

    /**
     * Checks run in a fixed order (cover, network, mobile-data switch, category, lengths, empty
     * title), and each failure shows a message and returns; title and description are stored in
     * upLoadInfo only after every check passes.
     */
    protected void submitInfo() {
        if (!hasCover) {
            showToast("请选择一张封面");
            return;
        }

        boolean isNetworkAvailable = isNetworkAvailable();
        if (!isNetworkAvailable) {
            showSingleButtonDialog(UploadVideoInfoActivity.this, null, "当前网络有问题", new ISingleButtonListener() {

                @Override
                public void onButtonClick() {
                    dismissDialog();
                }
            });
            return;
        }
        boolean isMobileNetwork = isMobileNetwork();
        if (isMobileNetwork) {
            // On mobile data the upload is blocked unless the config switch is on, and the
            // settings screen is opened instead.
            if (!Config.getInstance(UploadVideoInfoActivity.this).isEnableUploadMobileNetwork()) {//流量上传开关未开启
                showLongToast("流量上传开关已关闭,请先开启");
                startActivity(new Intent(UploadVideoInfoActivity.this, SetupActivity.class));
                return;
            }
        }

        // The category is rejected only when both ids are negative; one non-negative id is enough
        // to pass.
        if (upLoadInfo.getCid1() < 0 && upLoadInfo.getCid2() < 0) {
            showSingleButtonDialog(UploadVideoInfoActivity.this, null, "请选择一个分类吧", new ISingleButtonListener() {

                @Override
                public void onButtonClick() {
                    dismissDialog();
                }
            });
            return;
        }
        String title = vEditTitle.getText().toString();
        String desc = vEditDescription.getText().toString();
        // Length limits are checked before emptiness, and String.length counts UTF-16 units.
        if (title.length() > MAX_TITLE_LENGTH) {
            showToast("标题最多30字");
            return;
        }
        if (desc.length() > MAX_DESCRIPTION_LENGTH) {
            showToast("视频描述最多140字");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            showSingleButtonDialog(UploadVideoInfoActivity.this, null, "请填写视频标题", new ISingleButtonListener() {

                @Override
                public void onButtonClick() {
                    dismissDialog();
                }
            });
            return;
        }

        upLoadInfo.setVideo_title(title);
        upLoadInfo.setContent(desc);

        if (hasReleaseBean()) {
            uploadVideoInfo();
        } else {
            requestVideoToken();
        }
    }

    /**
     * Sends fileName and fileSize to get an upload token and URL, stores both in upLoadInfo and
     * continues with uploadVideoInfo.
     */
    private void requestVideoToken() {
        showLoadingDialog(UploadVideoInfoActivity.this, "加载中");
        DYApiManager.getInstance().loadVideoIndent(fileName, fileSize, new HttpCallback<VideoIndentBean>() {

            @Override
            public void onSuccess(VideoIndentBean data, String msg) {
                // On a new clip with data the loading dialog stays up because the flow continues,
                // and gotoMyVideo dismisses it later; with null data the dialog closes and nothing
                // else happens.
                if (hasReleaseBean() || data == null) {
                    dismissDialog();
                }

                if (data != null) {
                    MasterLog.f("vhua", "getVideoTokenAndUrl onSuccess = " + data.toString());
                    String vtoken = data.getUpload_token();
                    String vurl = data.getUpload_url();
                    upLoadInfo.setUplaod_token(vtoken);
                    upLoadInfo.setUrl(vurl);
                    // The token is masked in the log, while the URL is logged in full.
                    MasterLog.f("vhua", "vtoken = " + (TextUtils.isEmpty(vtoken) ? "" : "***") + "\nvurl = " + vurl);
                    uploadVideoInfo();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissDialog();
                MasterLog.f("vhua", "getVideoTokenAndUrl  error = " + code + "\nmsg = " + msg);
                showToast(msg);
            }
        });
    }

    /**
     * With a release bean this posts the metadata; without one it starts transcoding, which in
     * this class is reached only after requestVideoToken succeeds.
     */
    protected void uploadVideoInfo() {
        MasterLog.f("vhua", "upLoadVideoInfoBean  = " + upLoadInfo.toString());
        if (hasReleaseBean()) {
            // The dialog is cancellable: dismissing it cancels requests tagged with this activity
            // and finishes the screen.
            showLoadingDialog(UploadVideoInfoActivity.this, "正在上传视频信息", true, new IDismissListener() {
                @Override
                public void onDismiss() {
                    OkHttpUtils.getInstance().cancelTag(UploadVideoInfoActivity.this);
                    finish();
                }
            });
            // The previous upload task's error message goes with the request, and stays empty if
            // the wrapper chain throws.
            String msg = "";
            try {
                msg = releaseBean.getUploadTaskWapper().getErrorMsg();
            } catch (Exception ex) {
                MasterLog.a(ex);
            }
            DYApiManager.getInstance().uploadVideoInfo(this, msg, upLoadInfo, new HttpCallback() {

                @Override
                public void handleResponse(String result) {
                    MasterLog.f("vhua", "uploadVideoInfo  result = " + result);
                    super.handleResponse(result);
                    dismissDialog();
                }

                @Override
                public void onSuccess(Object data, final String msg) {
                    dismissDialog();
                    showToast("视频信息上传成功");
                    String videoId = "";
                    // The response msg is parsed as JSON and its "data" field is taken as the
                    // video id.
                    try {
                        JSONObject json = JSON.parseObject(msg);
                        videoId = json.getString("data");
                    } catch (Exception ex) {
                        MasterLog.a(ex);
                    }
                    // An empty id or one that parses to 0 resumes the earlier upload task;
                    // otherwise the release is given the id, status "2" and an update time in
                    // epoch seconds, then saved under its file path.
                    if ((!TextUtils.isEmpty(videoId) && NumberUtils.parseLongCeil(videoId) == 0) || TextUtils.isEmpty(videoId)) {
                        try {
                            VideoUploadService.resumeTask(UploadVideoInfoActivity.this, releaseBean.getUploadTaskWapper().getWCSUploadTask());
                        } catch (Exception ex) {
                            MasterLog.f("" + ex.getMessage());
                        }
                    } else {
                        releaseBean.setVideoId(videoId);
                        releaseBean.setStatus("2");
                        releaseBean.setHashId("hashid");
                        releaseBean.setUpdateTime(System.currentTimeMillis() / 1000 + "");
                        try {
                            VideoUploadService.saveTaskBeanById(SoraApplication.getInstance(), releaseBean, releaseBean.getUploadTaskWapper().getFile().getAbsolutePath());
                        } catch (Exception ex) {
                            MasterLog.f("" + ex.getMessage());
                        }
                    }
                    // Both branches open My Video without a transcoding bean.
                    gotoMyVideo(null);
                }

                @Override
                public void onFailure(int code, final String msg) {
                    dismissDialog();
                    showToast("视频信息上传失败:" + msg);
                    MasterLog.f("vhua", "requestForUploadVideoInfo  error = " + code + "\nmsg = " + msg);
                }

            });
        } else {
            startTranscoding();
        }
    }

    /**
     * The service is started only with the init flag; the TranscodingBean itself travels to
     * MyVideoActivity.
     */
    private void startTranscoding() {
        TranscodingBean ts = new TranscodingBean(upLoadInfo, originPath, destPath, minValue, maxValue);
        Intent intent = new Intent(this, VideoTransCodeService.class);
        intent.putExtra("init", true);
        startService(intent);
        gotoMyVideo(ts);
    }

    /**
     * Closes every activity tracked by both managers before opening MyVideoActivity with
     * from_myvideo set.
     */
    private void gotoMyVideo(TranscodingBean bean) {
        dismissDialog();
        DYActivityManager.getInstance().finishAllActivities();
        VODActivityManager.getInstance().finishAllActivities();
        Intent intent = new Intent(UploadVideoInfoActivity.this, MyVideoActivity.class);
        if (bean != null) {
            intent.putExtra("transcodingBean", bean);
        }
        intent.putExtra("from_myvideo", true);
        startActivity(intent);
    }

}
