package com.dy.live.utils.blurbehind;


public class BlurBehind {
    private static BlurBehind instance;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }
}
