/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): the SDK's message handler, the service that XiaomiIntentService hands each message on to
 * (action com.umeng.message.message.handler.action). A "notification" message is posted as a notification with
 * the title and text of its body; opening it starts the url (after_open "go_url"), the activity ("go_activity")
 * or the app ("go_app", the default). Other display types post nothing. */
package com.umeng.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandlerService extends UmengBaseIntentService {
    private static final String TAG = MessageHandlerService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        UMessage msg;
        try {
            msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "not a push message: " + intent.getStringExtra("body"));
            return;
        }
        // This stub handles "notification" messages itself and ignores the message and click
        // handlers that the app registers on PushAgent, which the Umeng service hands each message
        // to, custom messages included.
        if (!"notification".equals(msg.display_type)) {
            return;
        }
        Intent open;
        if ("go_url".equals(msg.after_open) && msg.url != null) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
        } else if ("go_activity".equals(msg.after_open) && msg.activity != null) {
            open = new Intent().setClassName(context, msg.activity);
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(msg.ticker)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true);
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        String id = intent.getStringExtra("id") != null ? intent.getStringExtra("id") : msg.msg_id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(id == null ? 0 : id.hashCode(), builder.build());
    }
}
