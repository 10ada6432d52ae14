package com.dy.live.common;


public class DotManager {
    private static DotManager instance;

    public static synchronized DotManager getInstance() {
        if (instance == null) {
            instance = new DotManager();
        }
        return instance;
    }
}
