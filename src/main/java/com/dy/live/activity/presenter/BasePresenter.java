/*
 * Holds one view reference that subclasses use until detachView sets it back to null.
 */
package com.dy.live.activity.presenter;

public class BasePresenter<T> {

    protected T view;

    public void setView(T view) {
        this.view = view;
    }


    public void detachView() {
        this.view = null;
    }


}
