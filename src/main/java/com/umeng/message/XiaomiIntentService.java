/*
 * Handles a push message that arrives as "body", "id" and "task_id" extras. A JSON body whose
 * display type is "pullapp" ends here: it reports whether the named service in another package is
 * running, starting that service if it is not, and re-checks it after five seconds. Every other
 * message, including one whose body fails to parse, is forwarded with the same three extras to the
 * app's own handler service.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.common.UmengMessageDeviceConfig;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiIntentService extends UmengBaseIntentService {
	private static final String TAG = XiaomiIntentService.class.getName();

	/**
	 * The pullapp path returns early; the forwarding below runs only for other display types or
	 * unparsable JSON.
	 */
	@Override
	protected void onMessage(final Context context, Intent intent) {
	    super.onMessage(context, intent);
		String message = intent.getStringExtra("body");
		String msg_id = intent.getStringExtra("id");
		String task_id = intent.getStringExtra("task_id");
		try {
			JSONObject json = new JSONObject(message);
			final UMessage msg = new UMessage(json);
			
			if ("pullapp".equals(msg.display_type)) { 
                if (UmengMessageDeviceConfig.isServiceWork(context, msg.pulled_service) ) { 
                    // 52 reports that the target service was already running, so nothing is
                    // started.
                    UTrack.getInstance(context).trackMsgPulled(msg, 52);

				} else { // 没有Service
					// Targets the pulled package and service explicitly and copies the message's
					// extra map onto the intent.
					Intent in = new Intent();
					in.setClassName(msg.pulled_package, msg.pulled_service);
					putMessageExtras(in, msg);
					startService(in);
					// Background check: after about 5 seconds it reports 51 if the service is now
					// running and 50 if not; an interrupted sleep only shortens the wait.
					new Thread(new Runnable() {
                        @Override
						public void run() {
                            try {
								Thread.sleep(5 * 1000); // 延时5s发送拉去应用成功的回执
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                            if (UmengMessageDeviceConfig.isServiceWork(context, msg.pulled_service)) {
                                UTrack.getInstance(context).trackMsgPulled(msg, 51);
							} else { 
                                UTrack.getInstance(context).trackMsgPulled(msg, 50);
							}
						}

					}).start();
				}

				return; // 当消息类型为拉起量时，不再进入后续逻辑
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A configured service class name gets an explicit intent inside this package; an empty
		// name falls back to the handler action below.
		String service = MessageSharedPrefs.getInstance(context).getPushIntentServiceClass();
		if (!service.equalsIgnoreCase("")) {
			Intent in = new Intent();
			in.setClassName(context, service);
			in.setPackage(context.getPackageName());
			in.putExtra("body", message);
			in.putExtra("id", msg_id);
			in.putExtra("task_id", task_id);
			context.startService(in);
		} else {
			// Failures to start the fallback handler are only logged; the message is then not
			// delivered.
			try {
				Intent in = new Intent();
				in.setPackage(context.getPackageName());
				in.setAction("com.umeng.message.message.handler.action");
				in.putExtra("body", message);
				in.putExtra("id", msg_id);
				in.putExtra("task_id", task_id);
				context.startService(in);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * Returns the same intent it was given; a null intent or message leaves it unchanged, and
	 * entries with null keys are skipped.
	 */
	private Intent putMessageExtras(Intent intent, UMessage msg) {
		if (intent == null || msg == null) {
			return intent;
		}
		if (msg.extra != null) {
			for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key != null) {
					intent.putExtra(key, value);
				}
			}
		}
		return intent;
	}

}
