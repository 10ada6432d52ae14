package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the ec value of a video error. The client builds it from a received verror message, and on
 * a failed video-login connection builds it from a made-up map whose ec is the ErrorBean's code.
 */
public class VideoError extends Response implements Serializable {
    private String ec = "";

    public VideoError() {
        mType = Type.VERROR;
    }

    public VideoError(HashMap<String, String> map) {
        super(map);
        mType = Type.VERROR;
        MessagePack.unpack(this, map);
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    @Override
    public String toString() {
        return "VideoError{" +
                "ec=" + ec +
                '}';
    }
}
