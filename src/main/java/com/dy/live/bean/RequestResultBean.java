/*
 * Plain Serializable envelope. data stays unparsed JSON text, to be turned into the matching bean
 * once error shows success.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * The envelope of every live-tool API answer: error code (0 is success) and the data as JSON text.
 */
public class RequestResultBean implements Serializable {

    /**
     * Starts at 0, the success code, until it is set.
     */
    private int error;
    private String data;

    public int getError() {
        return error;
    }

    public String getData() {
        return data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(String data) {
        this.data = data;
    }
}
