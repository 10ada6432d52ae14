package com.evmeto.dot;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: each time one comes to the front, its page start time is recorded
 * in PointManager under the activity's class name, so the dots sent from it carry that time.
 */
public class DotBaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        PointManager.getInstance().recordPageTime(getClass().getName(), String.valueOf(System.currentTimeMillis()));
    }
}
