package com.evmeto.dot;

import android.content.Context;

public class VideoDotManager {
    private static VideoDotManager instance;

    private final Context context;

    private VideoDotManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoDotManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDotManager(context);
        }
        return instance;
    }
}
