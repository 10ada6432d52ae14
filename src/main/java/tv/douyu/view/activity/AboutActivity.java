/*
 * About screen that shows the installed version name and hides the layout's debug area. Five
 * contact rows share one click handler, which records which row was tapped. Page start and end are
 * reported on resume and pause.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.misc.util.UMengUtils;

/**
 * 关于界面
 *
 */
public class AboutActivity extends BaseGestureBackActivity implements View.OnClickListener {

    private TextView statusView;

    @InjectView(R.id.tv_mobile_coopr)
    TextView tvMobileCoopr;
    @InjectView(R.id.tv_bd_coopr)
    TextView tvBdCoopr;
    @InjectView(R.id.tv_website)
    TextView tvWebsite;
    @InjectView(R.id.tv_sina_weibo)
    TextView tvSinaWeibo;
    @InjectView(R.id.tv_tencent_weibo)
    TextView tvTencentWeibo;
    private View debugLayout;
    private TextView labelView;
    private TextView infoView;
    private static final String[] ENVIRONMENT_LABELS = {
            "RELEASE--发布", "DEBUG--联调dev站", "TEST--测试live站", "ONLINE_TEST--预发布", "PRESSURE_TEST--压力测试", "PHP_TEST--个人站"
    };
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because it looks views up in that layout, and the
        // @InjectView fields must already be bound or setOnClickListener throws
        // NullPointerException.
        setupViews();
        // Records one page-show event each time the activity is created, including recreation
        // after a configuration change.
        PointManager.getInstance().dot("show_setting_aboutus|page_my");

    }

    private void setupViews() {
        tvMobileCoopr.setOnClickListener(this);
        tvBdCoopr.setOnClickListener(this);
        tvWebsite.setOnClickListener(this);
        tvSinaWeibo.setOnClickListener(this);
        tvTencentWeibo.setOnClickListener(this);
        // A NameNotFoundException or a missing about_version view is only logged, and the version
        // text stays as the layout defines it.
        try {
            TextView versionView = (TextView) findViewById(R.id.about_version);
            versionView
                    .setText(getResources().getString(R.string.label_version) +
                            getPackageManager()
                                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        debugLayout = findViewById(R.id.debug_layout);
        // Hidden unconditionally, so nothing in the debug area can be reached from this screen.
        debugLayout.setVisibility(View.GONE);
    }

    public void GoToSinaWB(View v) {
        // Each of these handlers fires one fixed implicit intent, view or send-to, and the system
        // picks the app that handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://microblog.example/u/1000000000"));
        startActivity(intent);
    }

    public void GoToTencentWB(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tmicroblog.example/exampletv"));
        startActivity(intent);
    }

    public void GoToIndex(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.streamsite.example"));
        startActivity(intent);
    }

    public void SendEmail(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bd@streamsite.example"));
        startActivity(intent);
    }

    public void SendEmailByMobile(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:mobile@streamsite.example"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name must match the one in onPause so the start and end calls pair up.
        UMengUtils.onPageStart(this, "关于我们");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "关于我们");
    }

    @Override
    public void onClick(View v) {

        // Ids not in the switch keep the empty type, and the event is still sent with that empty
        // value.
        String type = "";
        switch (v.getId()) {
            case R.id.tv_mobile_coopr:
                type = "mcoop";
                break;
            case R.id.tv_bd_coopr:
                type = "bcoop";
                break;
            case R.id.tv_website:
                type = "Officialweb";
                break;
            case R.id.tv_sina_weibo:
                type = "sinawb";
                break;
            case R.id.tv_tencent_weibo:
                type = "tencentwb";
                break;
        }

        // The payload is a JSON object with one key; e.g. tapping the website row sends
        // {"type":"Officialweb"}.
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        PointManager.getInstance().dot("click_setting_aboutus_tous|page_my", JSON.toJSONString(map));

    }

}
