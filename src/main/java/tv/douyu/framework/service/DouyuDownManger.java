/*
 * Front door for the download service. It checks a request, then passes it as an intent to
 * DouyuDownService, whose static task map also tells whether an id is already busy. Pause and
 * resume act on every download at once.
 */
package tv.douyu.framework.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Hands downloads to DouyuDownService and pauses or resumes all of them.
 */
public class DouyuDownManger {

    private final Context context;

    public DouyuDownManger(Activity activity) {
        // The application context is kept so that the manager does not hold on to the activity.
        this.context = activity.getApplicationContext();
    }

    private ComponentName send(Intent intent) {
        try {
            // Any failure to start the service, whether thrown or reported as null, is given back
            // as null.
            return context.startService(intent.setClass(context, DouyuDownService.class));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts downloading url under id (name is shown to the user). 0: started; -1: not an http(s)
     * address; -2: this id is already downloading; -3: the download service could not be
     * started.
     */
    public int addDownload(String url, int id, String name) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return -1;
        }
        // Checked in the same process against the service's task map. A paused download still
        // counts, so -2 is returned for it too.
        if (DouyuDownService.isDownloading(id)) {
            return -2;
        }
        Intent intent = new Intent(DouyuDownService.ACTION_ADD)
                .putExtra(DouyuDownService.EXTRA_URL, url)
                .putExtra(DouyuDownService.EXTRA_ID, id)
                .putExtra(DouyuDownService.EXTRA_NAME, name);
        return send(intent) == null ? -3 : 0;
    }

    public void pause() {
        send(new Intent(DouyuDownService.ACTION_PAUSE));
    }

    public void resume() {
        send(new Intent(DouyuDownService.ACTION_RESUME));
    }
}
