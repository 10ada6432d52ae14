/*
 * On any broadcast, posts notification ID 1. Tapping it opens a recorder camera activity through
 * an implicit action, and the "isPotrait" extra selects the portrait or the landscape activity.
 */
package tv.douyu.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import plugin.tv.douyu.android.R;

public class MyReceiver extends BroadcastReceiver {
        private static final String TAG = "MyReceiver";
        /**
         * This is an instance field and is only written on success. If the extras are missing, the
         * exception is caught and the field keeps its prior value, which is false on a fresh
         * instance, so the landscape action is chosen.
         */
        private boolean isPortrait;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent actIntent=new Intent();
        try {
            Bundle bundle=intent.getExtras();
            isPortrait =bundle.getBoolean("isPotrait");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (isPortrait ){
             actIntent=new Intent("android.intent.action.RecorderCameraPortraitActivity");

        }else {
            actIntent=new Intent("android.intent.action.RecorderCameraLandActivity");

        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0, actIntent,0);
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.dy_ic_launcher)
                .setContentTitle("title")
                .setContentText("message")
                .setContentIntent(pendingIntent)
                .getNotification();
         // FLAG_AUTO_CANCEL removes the notification when it is tapped. Because the ID is always
         // 1, each broadcast replaces the previous notification instead of adding another.
         notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(1, notification);
    }
}
