/*
 * Holds a code and a message string for a message typed Type.ERROR. It is created either empty or
 * from a map that passes through Response's constructor and then MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean extends Response implements Serializable {
    /**
     * code is kept as a string, so comparing it with a number means parsing it first and handling
     * the empty default.
     */
    private String code = "";
    private String message = "";

    public ErrorBean() {
        mType = Type.ERROR;
    }

    public ErrorBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ERROR;
        MessagePack.unpack(this, map);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorBean{" +
                "code=" + code +
                ", message=" + message +
                '}';
    }
}
