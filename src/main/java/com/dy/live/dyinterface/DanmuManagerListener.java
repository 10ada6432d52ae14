package com.dy.live.dyinterface;

public interface DanmuManagerListener {

    /**
     * The target is untyped, so each implementer must cast it to the object it expects.
     */
    void onDanmuEvent(int event, int code, double scale, Object target);

    void onDanmuUpdated(int event, int code, Object target);

    void onDanmuAdded(Object target);

    void onDanmuRemoved(int event, int code, Object target);

    void onDanmuClicked(Object target);

    void onDanmuError(int code);

}
