/*
 * Shows the certification explanation layout, logs an analytics point on creation and another on
 * the OK click, then opens CertificationInputActivity.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;

public class CertificationActivity extends BaseBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_explain);
        PointManager.getInstance().dot("init_page_realverify|page_realverify");
    }

    @Override
    protected String getPageName() {
        // Matches the suffix used in both dot keys below.
        return "page_realverify";
    }

    @OnClick({R.id.btn_ok})
    public void OnOkBtnClick() {
        PointManager.getInstance().dot("click_realverify_notes|page_realverify");
        startActivity(new Intent(this,CertificationInputActivity.class));
        // Finishing here means pressing back from the input screen skips this explanation page.
        finish();
    }
}
