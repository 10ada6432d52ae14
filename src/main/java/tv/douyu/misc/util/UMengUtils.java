/*
 * Thin wrappers that forward page and session events to UMengAgentUtils. The named and unnamed
 * resume and pause calls choose between page events and session events.
 */
package tv.douyu.misc.util;

import android.content.Context;

import com.dy.live.utils.UMengAgentUtils;

import tv.douyu.base.SoraApplication;

/**
 * Page statistics of the viewer screens, reported through UMengAgentUtils. Each page start is
 * paired with an end of the same name; a resume without a name only resumes the session.
 */
public class UMengUtils {

    public static void init() {
        // Uses the application instance, so the call does not depend on any screen.
        UMengAgentUtils.initAnalytics(SoraApplication.getInstance());
    }

    public static void onPageStart(Context context, String pageName) {
        UMengAgentUtils.onPageStart(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        UMengAgentUtils.onPageEnd(context, pageName);
    }

    public static void onPageResume(Context context, String pageName) {
        // With a name, only a page start is sent and the session is not resumed; without one, only
        // the session resumes.
        if (pageName == null || pageName.length() == 0) {
            UMengAgentUtils.onResume(context);
        } else {
            UMengAgentUtils.onPageStart(context, pageName);
        }
    }

    public static void onPagePause(Context context, String pageName) {
        // Mirrors onPageResume, so the same name must be passed to both calls for the page to end.
        if (pageName == null || pageName.length() == 0) {
            UMengAgentUtils.onPause(context);
        } else {
            UMengAgentUtils.onPageEnd(context, pageName);
        }
    }

    public static void onPageResume(Context context) {
        UMengAgentUtils.onResume(context);
    }

    public static void onPagePause(Context context) {
        UMengAgentUtils.onPause(context);
    }
}
