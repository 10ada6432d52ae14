package tv.douyu.control.manager;

import android.content.Context;

public class MedalInfoManager {
    private static MedalInfoManager instance;

    private final Context context;

    private MedalInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MedalInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new MedalInfoManager(context);
        }
        return instance;
    }
}
