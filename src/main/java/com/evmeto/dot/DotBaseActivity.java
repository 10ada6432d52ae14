/*
 * Subclasses change what their dots are filed under by overriding getPageName or getPageCode. The
 * start time is refreshed on every onResume, so returning to the activity resets it.
 */
package com.evmeto.dot;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: each time one comes to the front, its page start time is recorded
 * in PointManager under the activity's page name, so the dots sent from it carry that time.
 */
public class DotBaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Stored as millisecond text because PointManager keeps page times as strings and sends
        // them unchanged.
        PointManager.getInstance().initPageDot(getPageName(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * @return the page name that the dots of this activity carry, by default its page code
     */
    protected String getPageName() {
        return getPageCode();
    }

    /**
     * @return the page code of this activity, by default its class name
     */
    protected String getPageCode() {
        return getClass().getName();
    }
}
