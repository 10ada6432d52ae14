/*
 * Plain Serializable envelope in which every field, result included, is a String, unlike the int
 * error of RequestResultBean.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * The envelope of a live-tool API answer that carries no data: result "0" on success, else error
 * (and data) tell why.
 */
public class RequestResultNoDataBean implements Serializable {

    /**
     * Compared as text: success is the String "0", not a number, and the field is null until set.
     */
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(String data) {
        this.data = data;
    }
}
