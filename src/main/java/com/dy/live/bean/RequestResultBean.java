package com.dy.live.bean;

import java.io.Serializable;

public class RequestResultBean implements Serializable {

    private int error;
    private String data;

    public int getError() {
        return error;
    }

    public String getData() {
        return data;
    }
}
