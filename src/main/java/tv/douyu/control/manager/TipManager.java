package tv.douyu.control.manager;

import android.content.Context;

public class TipManager {
    private static TipManager instance;

    private final Context context;

    private TipManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TipManager getInstance(Context context) {
        if (instance == null) {
            instance = new TipManager(context);
        }
        return instance;
    }
}
