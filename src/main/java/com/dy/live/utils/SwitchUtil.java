/*
 * Starts activities from an Activity, a support Fragment or any Context, and opens addresses with
 * a view intent. Most Activity and Fragment overloads follow the start with
 * overridePendingTransition, so the new screen fades in while the old one holds;
 * startCertificationActivity and the non-Activity Context path skip this, and one overload takes
 * caller-chosen animations. The Context overloads hand off to the Activity overloads when the
 * context is an Activity, and otherwise add FLAG_ACTIVITY_NEW_TASK, which a non-Activity context
 * needs to start an activity.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.CertificationActivity;

public class SwitchUtil {

	public static void startActivity(Activity activity, Class<? extends Activity> classObjec) {
		activity.startActivity(new Intent(activity, classObjec));
		// Must come right after startActivity to apply to this transition: fade_in_200 animates
		// the new screen in and hold keeps the old one in place.
		activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
	}

	public static void startActivity(Activity activity, Class<? extends Activity> classObjec, Bundle bundle) {
		// A null bundle goes straight into putExtras here; the Context overload avoids that by
		// picking the bundle-free form when bundle is null.
		activity.startActivity(new Intent(activity, classObjec).putExtras(bundle));
		activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
	}
	
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
	}
	
	public static void startActivityForResult(Activity activity, Class<? extends Activity> classObjec, Bundle bundle) {
		// Fixed request code 6, which the caller's onActivityResult will receive for this launch.
		startActivityForResult(activity, classObjec, bundle, 6);
	}
	
	public static void startActivityForResult(Activity activity, Class<? extends Activity> classObjec, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, classObjec);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
	}

	public static void startActivity(Fragment fragment, Class<? extends Activity> classObjec) {
		fragment.startActivity(new Intent(fragment.getActivity(), classObjec));
		// The transition is applied on the host activity, so the fragment must be attached or
		// getActivity returns null.
		fragment.getActivity().overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
	}

	public static void startActivity(Fragment fragment, Class<? extends Activity> classObjec, Bundle bundle) {
		fragment.startActivity(new Intent(fragment.getActivity(), classObjec).putExtras(bundle));
		fragment.getActivity().overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
	}

	public static void startCertificationActivity(Activity activity) {
		// No transition override here, so the system's default animation plays.
		activity.startActivity(new Intent(activity, CertificationActivity.class));
	}

	/**
	 * From any Context: an Activity starts it with the transition, any other context starts it
	 * in a new task.
	 */
	public static void startActivity(Context context, Class<? extends Activity> classObjec, Bundle bundle) {
		if (context instanceof Activity) {
			if (bundle == null) {
				startActivity((Activity) context, classObjec);
			} else {
				startActivity((Activity) context, classObjec, bundle);
			}
			return;
		}
		// There is no calling activity's task to join and no transition to override, hence the
		// new-task flag.
		Intent intent = new Intent(context, classObjec).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<? extends Activity> classObjec) {
		startActivity(context, classObjec, null);
	}

	/** Opens an address (a web page, or a QQ group join link) in the app that handles it. */
	public static void openUrl(Context context, String url) {
		// A null or empty url returns without starting anything.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// An Activity can start into its own task; every other context type needs the new-task
		// flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show("未找到可以打开的应用");
		}
	}

	/** Starts with the given enter and exit animations (0: none). */
	public static void startActivity(Activity activity, Class<? extends Activity> classObjec, Bundle bundle, int enterAnim, int exitAnim) {
		Intent intent = new Intent(activity, classObjec);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		// Passing 0 for either resource means no animation on that side.
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
