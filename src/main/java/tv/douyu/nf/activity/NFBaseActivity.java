/*
 * Fixes the creation order for subclasses: onCreate is final and runs initBeforeView, inflates
 * getLayoutId(), injects views with ButterKnife, then runs initAfterView. Injected fields are
 * therefore usable only from initAfterView on.
 */
package tv.douyu.nf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class NFBaseActivity extends AppCompatActivity {


    protected abstract int getLayoutId();

    protected void initBeforeView(Bundle savedInstanceState) {
    }

    protected void initAfterView(Bundle savedInstanceState) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeView(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        initAfterView(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
