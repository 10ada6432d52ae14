package com.dy.live.common;


public class CameraParamManager {
    private static CameraParamManager instance;

    public static synchronized CameraParamManager getInstance() {
        if (instance == null) {
            instance = new CameraParamManager();
        }
        return instance;
    }
}
