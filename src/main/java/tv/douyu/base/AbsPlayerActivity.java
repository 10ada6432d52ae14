/*
 * Forwards the system's date-change broadcast to subclasses. A receiver is registered in onCreate
 * and unregistered in onDestroy. Each ACTION_DATE_CHANGED it gets while registered is logged and
 * then passed to the abstract onDateChanged.
 */
package tv.douyu.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.orhanobut.logger.MasterLog;

public abstract class AbsPlayerActivity extends FragmentActivity {

    protected DateChangeReceiver dateChangeReceiver;
    /**
     * Set after registration and cleared after unregistration, so onDestroy unregisters at most
     * once and does nothing if registration never ran.
     */
    protected boolean receiverRegistered = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        registerDateReceiver();
    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterDateReceiver();
    }

    private void registerDateReceiver() {

        dateChangeReceiver = new DateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateChangeReceiver, intentFilter);
        receiverRegistered = true;
    }

    private void unregisterDateReceiver() {

        if (receiverRegistered && dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);
            receiverRegistered = false;
        }
    }


    private class DateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter admits only ACTION_DATE_CHANGED, so this check matches every broadcast
            // the receiver gets.
            if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                MasterLog.f("system broadcast", "ACTION_DATE_CHANGED~~~");
                onDateChanged();
            }

        }
    }

    /**
     * Called from onReceive on the main thread, because the receiver is registered without a
     * Handler. It runs on each date change between onCreate and onDestroy.
     */
    protected abstract void onDateChanged();
}
