/*
 * Pairs an int view type with an untyped object. The adapter picks the layout from type and must
 * cast object to the matching class.
 */
package tv.douyu.core.model;

import java.io.Serializable;

/**
 * One list item for the multi-type adapters: a view type and the object (a bean or a list of
 * beans) shown with it.
 */
public class WrapperModel implements Serializable {

    private int type;
    /**
     * Serializing the model also serializes this object, so the object must itself be Serializable
     * when that happens.
     */
    private Object object;

    public WrapperModel() {
    }

    public WrapperModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
