/*
 * Lazily builds one process-wide holder whose only content is an SPSystem wrapper, made from the
 * Context given to the first getInstance call. Later calls ignore their Context and return that
 * same object.
 */
package tv.douyu.core.model.SharePreference;

import android.content.Context;

import tv.douyu.core.model.SharePreference.type.SPSystem;

/**
 * 单例入口
 */
public class SPData {
    public static SPData instance;

    public static SPData getInstance(Context c) {
        if (instance == null) {
            instance = new SPData(c);
        }
        return instance;
    }

    public SPSystem system;

    private void initSystem() {
        if (system == null) {
            system = new SPSystem(context);
        }
    }

    private Context context;

    private SPData(Context c) {
        this.context = c;
        initSystem();
    }

}
