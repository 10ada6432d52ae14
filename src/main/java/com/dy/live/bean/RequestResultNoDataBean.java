package com.dy.live.bean;

import java.io.Serializable;

public class RequestResultNoDataBean implements Serializable {

    private String result;
    private String error;
    private String data;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public String getData() {
        return data;
    }
}
