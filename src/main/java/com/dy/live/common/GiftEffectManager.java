package com.dy.live.common;


public class GiftEffectManager {
    private static GiftEffectManager instance;

    public static synchronized GiftEffectManager getInstance() {
        if (instance == null) {
            instance = new GiftEffectManager();
        }
        return instance;
    }
}
