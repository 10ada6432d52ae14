/*
 * Lets a user report a live room by typing a description, a QQ number and a captcha, attaching one
 * picture, and submitting everything in one upload. onCreate loads the captcha and wires text
 * watchers that copy each input into a string field. The submit button in the title bar checks
 * those fields before submitReport sends them with the room id taken from the launching intent.
 * pickImage tries a gallery picker and then a chooser; the result comes back in onActivityResult,
 * where the image is cropped to a square, shown, and written to the file the upload sends. Upload
 * success and failure are logged to PointManager under event names chosen by dotType.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;

import okhttp3.Call;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.FileUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.helper.LiveDotHelper;

public class ReportActivity extends BaseBackActivity {

    @InjectView(R.id.report_text)
    EditText report_text;
    @InjectView(R.id.report_qq)
    EditText report_qq;
    @InjectView(R.id.report_verify)
    EditText report_verify;
    @InjectView(R.id.report_verify_pic)
    ImageView report_verify_pic;

    @InjectView(R.id.text_num)
    TextView text_num;
    @InjectView(R.id.report_pic)
    ImageView report_pic;

    public static final int REQUEST_PICK_IMAGE = 1;
    private static final String IMAGE_MIME_TYPE = "image/*";
    ProgressDialog progressDialog;
    /**
     * Saved copy of the picked image. It stays null until a pick succeeds, and submission is
     * refused while it is null.
     */
    File reportImageFile;
    /**
     * Cropped bitmap shown in report_pic; it is recycled in onDestroy.
     */
    Bitmap reportBitmap;
    /**
     * The request code that pickImage actually passes and that onActivityResult matches, value 0.
     */
    public static final int RESULT_OK_DOT_TYPE = 0;
    /**
     * Latest text of the three inputs, kept current by the text watchers in onCreate. Validation
     * and the upload read these strings rather than the EditTexts, so each is null until the user
     * first edits its field.
     */
    private String reportContent, reportQq, verifyCode;

    private String roomId;
    private long pageStartTime;
    private long openTime;

    private Uri selectedImageUri;
    /**
     * Read from the intent extra dot_type, default 0. The value 1 switches every PointManager
     * event to the pavatar names and also suppresses the submit-click event.
     */
    private int dotType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Views must be bound before loadVerifyPic and the listeners below touch them.
        ButterKnife.inject(this);
        loadVerifyPic();
        dotType = getIntent().getIntExtra("dot_type",0);
        // room_id is sent with the upload and with each PointManager event; if it is absent, the
        // submit button stops with a toast.
        roomId = getIntent().getExtras().getString("room_id");
        report_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters remain out of 200: for example, 150 typed shows 50 and
                // 210 typed shows -10.
                text_num.setText("" + (200 - s.toString().length()));
                reportContent = s.toString();
            }
        });
        openTime = System.currentTimeMillis();

        report_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        report_verify_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the captcha image fetches a fresh one.
                loadVerifyPic();
            }
        });

        report_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
            }
        });

        report_qq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                reportQq = s.toString();
            }
        });
    }

    private void loadVerifyPic(){
        // Requests a captcha image; an error or a null bitmap leaves the current image unchanged.
        APIHelper.getInstance().getCaptcha(this, new BitmapCallback() {
            @Override
            public void onResponse(Bitmap response) {
                showVerifyBitmap(response);
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            public void showVerifyBitmap(final Bitmap bitmap) {
                if (bitmap != null){
                    // The view update is posted through runOnUiThread so it runs on the main
                    // thread, whichever thread delivers the response.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            report_verify_pic.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportBitmap != null) {
            // Frees the cropped bitmap's pixel memory when the screen is destroyed.
            reportBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only an entry with dotType 1 logs a close event on back.
        if (dotType ==1) {
            PointManager.getInstance().dot("click_pavatar_report_close|page_studio_p", roomId, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the previous image
        // and file in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_DOT_TYPE:
                    if (data != null && data.getData() != null) {

                        selectedImageUri = data.getData();
                        MasterLog.c("ddd", selectedImageUri.toString());
                        // Decodes the full image, then crops it to at most 250 by 250. Either step
                        // can yield null, in which case the preview keeps its old picture.
                        reportBitmap = scaleBitmap(loadBitmap(data.getData()), 250);
                        if (reportBitmap != null) {
                            report_pic.setImageDrawable(new BitmapDrawable(reportBitmap));
                        }
                        //命名规则uid+_report+.png
                        String photoName = UserInfoManger.getInstance().getConfigString("uid") + "_report" + ".png";
                        // The name matches the one submitReport sends with the upload, so the
                        // server receives a file under the same uid-based name.
                        reportImageFile = FileUtil.saveBitmapToFile(this, reportBitmap, photoName);
                    }
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("房间举报");

        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setText("提交");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and the first empty value shows its toast and
                // stops: content, QQ, captcha, image file, then room id.
                if (reportContent == null || reportContent.isEmpty()) {
                    ToastUtils.show("请输入举报内容");
                    return ;
                }
                if (reportQq == null || reportQq.isEmpty()) {
                    ToastUtils.show("请输入QQ");
                    return ;
                }
                if (verifyCode == null || verifyCode.isEmpty()) {
                    ToastUtils.show("请输入校验码");
                    return ;
                }
                if (reportImageFile == null) {
                    ToastUtils.show("请上传图片");
                    return ;
                }
                if (roomId == null) {
                    ToastUtils.show("长传失败");
                    return ;
                }
                submitReport();
            }
        });
    }

    /**
     * Each helper returns true only when no activity handled its intent, so each fallback runs
     * only after the previous one failed.
     */
    private void pickImage() {
        //首先用默认的方式，打开相册或者文件浏览器
        if (!startImagePicker(getFragmentActivity(), RESULT_OK_DOT_TYPE)) {
            return;
        }
        //如果没有找到文件浏览器 或者 没有相册，则调用文件选择器
        if (!startChooserPicker(getFragmentActivity(), RESULT_OK_DOT_TYPE)) {
            return;
        }
        //如果连文件选择器都没有
        showNoPickerTip(getFragmentActivity());
    }

    //启动默认的相册或者文件浏览器，未找到时返回true
    private static boolean startImagePicker(Activity fromActivity, int requestCode) {
        try {
            // ACTION_PICK on the external images collection opens a gallery-style picker; its
            // result arrives in onActivityResult under the same request code.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
            fromActivity.startActivityForResult(intent, requestCode);
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    //启动文件选择器，让用户选择以什么方式打开相册或者浏览器，未找到时返回true
    private static boolean startChooserPicker(Activity fromActivity, int requestCode) {
        try {
            // The toast appears before the attempt, so it shows whenever this fallback runs, even
            // if it then fails.
            ToastUtils.show("没有相册软件，运行文件浏览器");
            Intent photoAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoAlbumIntent.setType(IMAGE_MIME_TYPE);
            // createChooser lets the user pick among every app that can return an image for
            // ACTION_GET_CONTENT.
            Intent choose = Intent.createChooser(photoAlbumIntent, null);
            fromActivity.startActivityForResult(choose, requestCode);
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    //如果相册和文件浏览器都没有，则提示
    private static boolean showNoPickerTip(Activity fromActivity) {
        ToastUtils.show("您的系统没有文件浏览器或则相册支持,请安装！");
        return false;
    }

    public Bitmap loadBitmap(Uri url) {
        Bitmap bitmap = null;
        try {
            // Any failure to read the URI is printed and yields null, which scaleBitmap then
            // passes on as null.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales the image so its shorter side equals size, then cuts the centred size-by-size square.
     * Example with size 250 and a 1000x500 image: min is 500, max is 1000, newMax = 1000*250/500 =
     * 500, so it scales to 500x250 and crops from x 125, y 0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {

        if (bitmap == null || size <= 0)
            return null;

        // The image is returned unchanged when either side is at or below size, not only when both
        // are; with size 250, a 300x200 image comes back as 300x200 and not square.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        MasterLog.c("ddd", w + " " + h);

        // small images are returned unchanged
        if (w <= size || h <= size)
            return bitmap;

        int min = Math.min(w, h);
        int max = Math.max(w, h);

        int newMax = max * size / min;
        int newW = w > h ? newMax : size;
        int newH = w > h ? size : newMax;

        Bitmap newBitmap;
        try {
            MasterLog.c("ddd", newW + " " + newH);

            // Any exception while scaling or cropping makes the method return null rather than a
            // partial result.
            newBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
        } catch (Exception e) {
            return null;
        }

        int offsetX = (newW - size) / 2;
        int offsetY = (newH - size) / 2;

        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createBitmap(newBitmap, offsetX, offsetY, size, size);
            // The intermediate bitmap is freed once the square copy exists; the input bitmap is
            // left to the caller.
            newBitmap.recycle();
        } catch (Exception e) {
            return null;
        }

        return scaledBitmap;
    }

    public void submitReport() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show("网络未连接");
        } else {
            // The submit click is logged only for entries other than dotType 1.
            if (dotType != 1) {
                PointManager.getInstance().dot("click_hsharereport_rsubmit|page_studio_l", roomId, "");
            }
            // The non-cancelable indeterminate dialog stays up until the callback dismisses it.
            progressDialog = ProgressDialog.show(this, null, "正在上传中...", true);
            String uid = UserInfoManger.getInstance().getConfigString("uid");
            // Sends the saved image file with the room id, the text fields and the captcha; the
            // callback from createSubmitCallback handles the reply.
            APIHelper.getInstance().uploadReportPhoto(this,reportImageFile, uid + "_report" + ".png",roomId, reportContent,reportQq,verifyCode,createSubmitCallback());
        }
    }

    private DefaultStringCallback createSubmitCallback(){
        // On success the dialog closes and the screen finishes. On failure the dialog closes but
        // the screen stays open with its entries intact, so the user can submit again.
        return new DefaultStringCallback(){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ToastUtils.show("上传成功");
                if (dotType ==1) {
                    PointManager.getInstance().dot("show_pavatar_report_succ|page_studio_p", roomId,"");
                } else {
                    PointManager.getInstance().dot("show_hsharereport_r_succ|page_studio_l", roomId,"");
                }
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A server message is shown only when present, and the same message also feeds the
                // failure event through LiveDotHelper.getErrorExtra.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                progressDialog.dismiss();
                if (dotType ==1) {
                    PointManager.getInstance().dot("show_pavatar_report_fail|page_studio_p",roomId,LiveDotHelper.getErrorExtra(msg));
                } else {
                    PointManager.getInstance().dot("show_hsharereport_r_fail|page_studio_l", roomId,LiveDotHelper.getErrorExtra(msg));
                }
            }
        };
    }

}
