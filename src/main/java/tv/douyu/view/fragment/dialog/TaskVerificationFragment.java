/*
 * Shows a dialog in which the user solves a picture captcha to claim a reward. The server image
 * holds a 3 by 3 grid of tiles above a hint strip, and the user taps four tiles in order.
 * onActivityCreated wires the views, builds the tile grid and a shared drawing canvas, sizes the
 * dialog and fetches the first image. Each tap copies a tile into the next of four slots, and the
 * fourth tap submits the tapped indices. The mode field picks both the layout and the endpoint.
 * Success updates cached user values and notifies the callbacks, while most failures fetch a fresh
 * captcha.
 */
package tv.douyu.view.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SignImageAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ImagePostionBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.ReceiveSuccessDialog;
import tv.douyu.view.helper.span.RichTextBuilder;

/**
 * Callers should call setTaskInfo, and setTaskBean when mode is not 1, before the view is created,
 * because onCreateView and the submit step read those fields.
 */
public class TaskVerificationFragment extends DialogFragment {

    private static final int GRID_SIZE = 3;       //验证码为GRID_SIZE * GRID_SIZE
    public static final float GRID_CELL_WIDTH_DP = 41;        //每个单元格的宽度
    public static final float CELL_HEIGHT_DP = 31;       //每个单元格的高度
    /**
     * Tile size in pixels of the downloaded image, not dp, because these values become source
     * rectangles cut straight from the captcha bitmap.
     */
    private static final int COLUMN_WIDTH = 55;       //图片每个单元格的宽度
    private static final int ROW_HEIGHT = 40;       //图片每个单元格的高度
    private TextView changeCodeText;
    private ProgressBar progressBar;
    //保存从网络查询的验证码
    private GridView signGridView;
    //显示验证码图片底部的提示部分
    private ImageView certImageView;
    private LinearLayout closeLayout;
    private ImageView deleteImageView;
    private LinearLayout inputFrame1;
    private LinearLayout inputFrame2;
    private LinearLayout inputFrame3;
    private LinearLayout inputFrame4;
    private ImageView codeImageView1;
    private ImageView codeImageView2;
    private ImageView codeImageView3;
    private ImageView codeImageView4;
    private static final String LOG_TAG = "TaskVerificationFragment";
    protected View rootView;
    private UserInfoManger userInfoManager;
    private ProgressDialog progressDialog;
    /**
     * Optional listener; when set it gets lack_time, ia and gift_level after any success, as empty
     * strings outside mode 1.
     */
    private OnlineTaskCallBack onlineTaskCallBack;
    /**
     * The latest downloaded captcha; while it is null, grid taps are ignored.
     */
    private Bitmap captchaBitmap = null;

    private Paint paint = new Paint();

    private SignImageAdapter signImageAdapter;

    /**
     * One scratch bitmap of 160 by 40 dp that every tile and the hint strip are drawn onto; each
     * result is copied before being shown so the slots never share pixels.
     */
    private Bitmap canvasBitmap;
    private Canvas canvas;

    /**
     * Guards requestCaptcha so a second fetch cannot start while one is in flight; it is cleared
     * in both the error and response paths.
     */
    private boolean isLoading = false;        //是否处于加载图片的状态

    /**
     * deviceId is regenerated on every captcha fetch and the same value is sent with the answer,
     * so the two requests carry the same id.
     */
    private String deviceId, ticket, roomId;

    private int mode = 0;//1为在线领取鱼丸，其他为任务领奖

    /**
     * Always four entries, one per answer slot, in tap order; their selected indices form the
     * submitted code.
     */
    private List<ImageViewSignStatus> signStatusList;

    /**
     * Nine source rectangles, row by row, one per grid cell of the captcha image.
     */
    private List<ImagePostionBean> positionList;

    private int dialogWidth, dialogHeight;

    private TaskCallBack taskCallBack;

    private TaskBean taskBean;

    private boolean isEnabled = true;

    public void setTaskCallBack(TaskCallBack taskCallBack) {
        this.taskCallBack = taskCallBack;
    }

    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public void setOnlineTaskCallBack(OnlineTaskCallBack onlineTaskCallBack) {
        this.onlineTaskCallBack = onlineTaskCallBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Must run before the view is inflated: mode chooses the layout in onCreateView and the API
     * call in the grid tap handler.
     */
    public void setTaskInfo(int mode, String ticket, String roomId) {
        this.mode = mode;
        this.ticket = ticket;
        this.roomId = roomId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features must be requested before the dialog content is set, which is why the
        // title is dropped here rather than later.
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mode 1 uses the online reward layout; every other value uses the task layout, and both
        // must contain the same view ids read in initViews.
        if (mode != 1) {
            rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.online_yuwan_verification_layout, container, false);
        }
        return rootView;
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * Runs from onActivityCreated, once getView() is non-null; it must finish before
     * setupGridAdapter, which needs signGridView and positionList.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        signStatusList = new ArrayList<>();
        changeCodeText = (TextView) getView().findViewById(R.id.cerification_change);
        changeCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fast-click check drops repeated taps, so a burst of presses requests at most
                // one new image.
                if (!CommonUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_fywonline_newcode|page_studio_l", roomId, "");
                    // The spinner is shown before requestCaptcha, which hides it again in either
                    // callback; if requestCaptcha returns early on no network, the spinner stays
                    // visible.
                    progressBar.setVisibility(View.VISIBLE);
                    requestCaptcha();
                }
            }
        });
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        codeImageView1 = (ImageView) getView().findViewById(R.id.imageview1);
        codeImageView2 = (ImageView) getView().findViewById(R.id.imageview2);
        codeImageView3 = (ImageView) getView().findViewById(R.id.imageview3);
        codeImageView4 = (ImageView) getView().findViewById(R.id.imageview4);
        inputFrame1 = (LinearLayout) getView().findViewById(R.id.input_frame1);
        inputFrame2 = (LinearLayout) getView().findViewById(R.id.input_frame2);
        inputFrame3 = (LinearLayout) getView().findViewById(R.id.input_frame3);
        inputFrame4 = (LinearLayout) getView().findViewById(R.id.input_frame4);
        signGridView = (GridView) getView().findViewById(R.id.sign_imageview);
        certImageView = (ImageView) getView().findViewById(R.id.sign_cer_imageview);
        closeLayout = (LinearLayout) getView().findViewById(R.id.sign_close);
        deleteImageView = (ImageView) getView().findViewById(R.id.signdel);

        closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskVerificationFragment.this.dismiss();
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetSignStatus();
            }
        });
        // The input frames and image views must already be found, because each slot wraps them and
        // may resize its frame.
        initSignStatus();
        userInfoManager = UserInfoManger.getInstance();
    }

    /**
     * Builds the slot list and the tile rectangles; positions are numbered 0 to 8 left to right,
     * then top to bottom.
     */
    private void initSignStatus() {
        //验证状态的初始化
        signStatusList.add(new ImageViewSignStatus(inputFrame1, codeImageView1, false, 0));
        signStatusList.add(new ImageViewSignStatus(inputFrame2, codeImageView2, false, 0));
        signStatusList.add(new ImageViewSignStatus(inputFrame3, codeImageView3, false, 0));
        signStatusList.add(new ImageViewSignStatus(inputFrame4, codeImageView4, false, 0));
        //获取Adapter需要的图片位置数据(一张图分割成9张图的位置)
        positionList = new ArrayList<>();
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                // For row i and column j the rectangle is (j*55, i*40, (j+1)*55, (i+1)*40); for
                // example position 5 is row 1, column 2, giving (110, 40, 165, 80). The full grid
                // spans 165 by 120 pixels.
                positionList.add(new ImagePostionBean(j * COLUMN_WIDTH, i * ROW_HEIGHT, (j + 1) * COLUMN_WIDTH, (i + 1) * ROW_HEIGHT));
            }
        }
    }

    /**
     * Needs positionList from initViews. The canvas created here is reused by both tile taps and
     * the hint strip in requestCaptcha.
     */
    private void setupGridAdapter() {
        canvasBitmap = Bitmap.createBitmap(DisPlayUtil.dip2px(getActivity().getApplicationContext(), 160), DisPlayUtil.dip2px(getActivity().getApplicationContext(), 40), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);
        signImageAdapter = new SignImageAdapter(positionList);
        signGridView.setAdapter(signImageAdapter);
        signGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (captchaBitmap != null) {
                    PointManager.getInstance().dot("click_fywonline_code|page_studio_l", roomId, "");
                    // The adapter item at a grid position is the source rectangle for that tile,
                    // so position and rectangle index agree.
                    ImagePostionBean bean = (ImagePostionBean) ((SignImageAdapter) parent.getAdapter()).getItem(position);
                    // Scales the chosen tile to fill the whole scratch canvas, overwriting
                    // whatever was drawn there before.
                    canvas.drawBitmap(captchaBitmap, new Rect(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom()),
                            new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);


                    //根据是否选择设置正确的位置
                    for (int i = 0; i < signStatusList.size(); i++) {
                        // Fills the first empty slot and then breaks, so taps fill slots left to
                        // right; once all four are full, further taps change nothing until delete
                        // or a new captcha resets them.
                        if (!signStatusList.get(i).isSelected()) {
                            // Copies the scratch bitmap because the next tap will redraw the same
                            // canvas.
                            signStatusList.get(i).getImageView().setImageBitmap(Bitmap.createBitmap(canvasBitmap));
                            signStatusList.get(i).setSelected(true);
                            signStatusList.get(i).setSelectedIndex(position);
                            // Only the tap that fills the fourth slot submits; with no network it
                            // returns leaving all slots filled, so the user must delete or refresh
                            // to try again.
                            if (i == 3) {
                                if (!SoraApplication.getInstance().isNetworkConnected()) {
                                    ToastUtils.show(R.string.network_disconnect);
                                    return;
                                }
                                progressDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u9a8c\u8bc1\u7801....");
                                // The progress dialog cannot be cancelled, so the user waits for
                                // one of the two callbacks, both of which dismiss it.
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                // Mode 1 sends the ticket and room id; other modes send the task
                                // id, so taskBean must be set in that case.
                                if (mode == 1) {
                                    APIHelper.getInstance().getOnlineYuwan(getActivity(), deviceId, getSignCode(), ticket, roomId, createRequestCallback());
                                    MasterLog.g(LOG_TAG, "getYuWanRequest---------");
                                } else {
                                    APIHelper.getInstance().receiveAward(getActivity(), deviceId, getSignCode(),
                                            String.valueOf(taskBean.id), createRequestCallback());
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    private static Bitmap scaleBitmap(Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.postScale(2, 2);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Shared by both submit endpoints. Every failure path either closes the dialog or fetches a
     * new captcha, and requestCaptcha clears the four slots.
     */
    public DefaultStringCallback createRequestCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onFailure(String code, String msg) {
                progressDialog.dismiss();
                // Logs the server message and a reward count of 0 as key value parameters for the
                // failure event.
                PointManager.getInstance().dot("show_fywonline_fail|page_studio_l", roomId, DotUtil.buildKeyValueParams(new String[]{"em", msg, "yw", "0"}));
                if (TextUtils.isEmpty(msg)) {
                    showToast("\u94fe\u63a5\u9519\u8bef\uff0c\u8bf7\u5237\u65b0\u9a8c\u8bc1\u7801\u91cd\u65b0\u63d0\u4ea4\uff01");
                    requestCaptcha();
                } else if ("".equals(msg)) {
                    requestCaptcha();
                } else {
                    // The server text may hold markup, so tags are stripped before it is shown and
                    // compared.
                    String msg2 = stripHtmlTags(msg);
                    showToast(msg2);
                    // Exact match against three fixed server messages; any of them closes the
                    // dialog instead of offering a new captcha, since retrying cannot succeed.
                    if ("\u9700\u8981\u7ed1\u5b9a\u624b\u673a\u548c\u90ae\u7bb1".equals(msg2) || "\u9700\u8981\u7ed1\u5b9a\u90ae\u7bb1".equals(msg2) || "\u9700\u8981\u7ed1\u5b9a\u624b\u673a".equals(msg2)) {
                        PointManager.getInstance().dot("show_fywonline_codephone|page_studio_l", roomId, "");
                        TaskVerificationFragment.this.dismiss();
                    } else {
                        requestCaptcha();
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                MasterLog.g(LOG_TAG, "Result------ONLINEYUWAN:" + response);
                String lackTime = "", duration = "", giftLevel = "";
                // The dialog is dismissed first, which runs onDismiss and recycles the captcha
                // bitmaps before the reward is processed.
                TaskVerificationFragment.this.dismiss();
                progressDialog.dismiss();
                if (mode != 1) {
                    showToast("\u9886\u53d6\u6210\u529f");
                    PointManager.getInstance().dot("show_fywonline_succ|page_studio_l", roomId, DotUtil.buildKeyValueParams(new String[]{"yw", "0"}));
                } else {
                    // Only mode 1 parses the body; the reward text is chosen by which of
                    // gift_count and exp are present, and when neither is, no dialog appears.
                    JSONObject jsonObject = JSON.parseObject(response);
                    String giftCount = jsonObject.getString("gift_count");
                    String expCount = jsonObject.getString("exp");
                    lackTime = jsonObject.getString("lack_time");
                    duration = jsonObject.getString("ia");
                    giftLevel = jsonObject.getString("gift_level");
                    PointManager.getInstance().dot("show_fywonline_succ|page_studio_l", roomId, DotUtil.buildKeyValueParams(new String[]{"yw", giftCount}));
                    RichTextBuilder builder = null;
                    if (!TextUtils.isEmpty(giftCount) && TextUtils.isEmpty(expCount)) {
                        // Gift only: the count is highlighted and added to the cached gold1 value;
                        // for example a cache of "100" plus "20" stores "120".
                        builder = new RichTextBuilder(getActivity(), "\u606d\u559c\u60a8\u83b7\u5f97 " + giftCount + "\u9c7c\u4e38");
                        builder.setColorResource(R.color.text_color_orange_press).colorText(giftCount + "\u9c7c\u4e38");
                        String userGiftCount1 = userInfoManager.getConfigString("gold1");
                        userInfoManager.setStringValue("gold1", addLongStrings(userGiftCount1, giftCount));
                    }
                    if (TextUtils.isEmpty(giftCount) && !TextUtils.isEmpty(expCount)) {
                        // exp arrives scaled by 100 and integer division drops the rest, so "350"
                        // is shown as 3.
                        Long exp = Long.parseLong(expCount) / 100;
                        builder = new RichTextBuilder(getActivity(), "\u606d\u559c\u60a8\u83b7\u5f97 " + exp + "\u7ecf\u9a8c");
                        builder.setColorResource(R.color.text_color_orange_press).colorText(exp + "\u7ecf\u9a8c");
                        String userExpCount = userInfoManager.getConfigString("current_score");
                        // addScoreStrings divides the new exp by 100 as a float before adding, so
                        // "12.5" plus "300" stores "15.5".
                        userInfoManager.setStringValue("current_score", addScoreStrings(userExpCount, expCount));
                    }
                    if (!TextUtils.isEmpty(giftCount) && !TextUtils.isEmpty(expCount)) {
                        Long exp = Long.parseLong(expCount) / 100;
                        // Both present: one message highlights each part and both cached values
                        // are updated as in the single cases.
                        builder = new RichTextBuilder(getActivity(), "\u606d\u559c\u60a8\u83b7\u5f97 " + giftCount + "\u9c7c\u4e38\u548c" + exp + "\u7ecf\u9a8c");
                        builder.setColorResource(R.color.text_color_orange_press).colorText(giftCount + "\u9c7c\u4e38");
                        builder.setColorResource(R.color.text_color_orange_press).colorText(exp + "\u7ecf\u9a8c");
                        String userGiftCount = userInfoManager.getConfigString("gold1");
                        String userExpCount = userInfoManager.getConfigString("current_score");
                        userInfoManager.setStringValue("gold1", addLongStrings(userGiftCount, giftCount));
                        userInfoManager.setStringValue("current_score", addScoreStrings(userExpCount, expCount));
                    }
                    if (builder != null) {
                        showRewardDialog(builder.getText());
                    }
                }
                // Both callbacks run after any success, task mode included, if they are set.
                if (taskCallBack != null) {
                    taskCallBack.onTaskFinished();
                }
                if (onlineTaskCallBack != null) {
                    onlineTaskCallBack.onTaskResult(lackTime, duration, giftLevel);
                }
            }
        };
    }

    /**
     * Skips empty text, so a reward dialog appears only when a message was built.
     */
    private void showRewardDialog(Spannable disc) {
        if (!TextUtils.isEmpty(disc)) {
            ReceiveSuccessDialog successDialog = new ReceiveSuccessDialog(getActivity(), R.style.FillInUserInfoDialog);
            successDialog.setContent(disc);
            successDialog.show();
        }
    }

    /**
     * Joins the four slot indices in tap order; taps on tiles 2, 0, 8 and 5 give "2085".
     */
    private String getSignCode() {
        StringBuilder signBuilder = new StringBuilder();
        for (int i = 0; i < signStatusList.size(); i++) {
            signBuilder.append(String.valueOf(signStatusList.get(i).getSelectedIndex()));
        }
        return signBuilder.toString();
    }

    /**
     * Clears only filled slots and sets their index back to 0; called by the delete button and
     * before each new captcha so old answers never pair with a new image.
     */
    private void resetSignStatus() {
        for (int i = 0; i < signStatusList.size(); i++) {
            if (signStatusList.get(i).isSelected()) {
                signStatusList.get(i).getImageView().setImageBitmap(null);
                signStatusList.get(i).setSelected(false);
                signStatusList.get(i).setSelectedIndex(0);
            }
        }
    }

    /**
     * True for densities from 1 up to but not including 2.5; the same test sizes the answer frames
     * in ImageViewSignStatus.
     */
    private boolean isLowDensityScreen() {
        float density = getResources().getDisplayMetrics().density;
        return (density >= 1) && (density < 2.5);
    }

    /**
     * Needs the dialog window and the views, so it runs after initViews.
     */
    private void adjustLayoutSize() {
        if (isLowDensityScreen()) {
            if (mode == 1) {
                // Mode 1 takes half the screen width on every density; for a 1080 pixel screen
                // that is 540.
                dialogWidth = getResources().getDisplayMetrics().widthPixels * 1 / 2;
            } else {
                // Task mode on a lower density screen gets seven eighths, so 1080 pixels gives
                // 945.
                dialogWidth = getResources().getDisplayMetrics().widthPixels * 7 / 8;
            }
            deleteImageView.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), 35);
            deleteImageView.getLayoutParams().height = DisPlayUtil.dip2px(getActivity(), 30);
            certImageView.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), 130);
            certImageView.getLayoutParams().height = DisPlayUtil.dip2px(getActivity(), 30);
        } else {
            if (mode == 1) {
                dialogWidth = getResources().getDisplayMetrics().widthPixels * 1 / 2;
            } else {
                dialogWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            }
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        // The grid is three fixed 41 dp columns wide, independent of the dialog width.
        signGridView.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), GRID_CELL_WIDTH_DP) * GRID_SIZE;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views, then adapter and canvas, then sizing, then the first fetch, which
        // needs the adapter and canvas to show the image.
        initViews();
        setupGridAdapter();
        adjustLayoutSize();
        requestCaptcha();
    }

    /**
     * to request captcha
     */
    private void requestCaptcha() {
        // Without network the fetch is skipped and the previous image and answers stay as they
        // are.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        } else {
            if (isLoading) {
                return;
            }
            // Answers are cleared before the fetch starts, so partial taps on the old image are
            // dropped even if the fetch fails.
            resetSignStatus();
            isLoading = true;
            deviceId = DeviceUtils.getOrCreateMd5Uuid(getActivity());
            APIHelper.getInstance().getTaskCaptcha(getActivity(), deviceId, new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    //请求失败时允许重新获取验证码
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    handleCaptcha(bitmap);
                }

                public void handleCaptcha(Bitmap bitmap) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    if (bitmap == null) {
                        showToast("\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25");
                        // On a null image a toast is shown and a token refresh is started with
                        // type 1 and the built token string; the dialog stays open for a manual
                        // retry.
                        new TokenManager().refreshToken(1, UserInfoManger.getInstance().buildTokenString(), null);
                    } else {
                        captchaBitmap = bitmap;
                        // The adapter gets the new image and redraws its nine tiles from the
                        // rectangles in positionList.
                        signImageAdapter.setBitmap(captchaBitmap);
                        signImageAdapter.notifyDataSetChanged();
                        // canvas is null after onDismiss, so an image arriving after close is not
                        // drawn.
                        if (canvas != null) {
                            // The strip at y 120 to 160, below the 120 pixel tall grid, is scaled
                            // into the canvas and shown as the hint image.
                            canvas.drawBitmap(captchaBitmap, new Rect(0, 120, 160, 160),
                                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                            certImageView.setImageBitmap(Bitmap.createBitmap(canvasBitmap));
                        }
                    }
                }

            });
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Recycles the bitmaps once the dialog closes; canvas is nulled with its bitmap so later
        // draws are skipped.
        if (captchaBitmap != null) {
            captchaBitmap.recycle();
        }
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
            canvas = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Throws NumberFormatException when either string is null or not a whole number, for example
     * an empty cached value.
     */
    public String addLongStrings(String num1, String num2) {
        return String.valueOf(Long.parseLong(num1) + Long.parseLong(num2));
    }

    /**
     * Only the second argument is divided by 100, matching the scaled exp from the server while
     * the cached score is kept unscaled.
     */
    public String addScoreStrings(String num1, String num2) {
        return String.valueOf(Float.parseFloat(num1) + Float.parseFloat(num2) / 100);
    }

    public interface TaskCallBack {
        void onTaskFinished();
    }

    public interface OnlineTaskCallBack {
        void onTaskResult(String time, String duration, String giftLevel);
    }

    private String stripHtmlTags(String html) {
        // Removes every run from a less-than sign to the next greater-than sign; "<b>ok</b>"
        // becomes "ok".
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(html);
        return matcher.replaceAll("");
    }

    /**
     * Ties one answer slot view to whether it is filled and which grid position filled it.
     */
    private class ImageViewSignStatus {
        ImageView imageView;
        boolean selected;
        int selectedIndex;

        /**
         * On lower density screens it also shrinks the slot's parent frame to 35 by 30 dp,
         * matching the delete button size set in adjustLayoutSize.
         */
        public ImageViewSignStatus(ViewGroup parent, ImageView imageView, boolean selected, int selectedIndex) {
            this.imageView = imageView;
            this.selected = selected;
            this.selectedIndex = selectedIndex;
            if (isLowDensityScreen()) {
                parent.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), 35);
                parent.getLayoutParams().height = DisPlayUtil.dip2px(getActivity(), 30);
            }
        }


        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ImageView getImageView() {

            return imageView;
        }

        public boolean isSelected() {
            return selected;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

}
