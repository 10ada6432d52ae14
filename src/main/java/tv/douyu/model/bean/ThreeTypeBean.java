/*
 * Carries one category id and name between Android components as a Parcelable: writeToParcel
 * flattens the two strings, and the Parcel constructor, reached through CREATOR, rebuilds them in
 * the same order.
 */
package tv.douyu.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-level category (tag child): its id and name. Passed between activities in a Parcelable
 * list.
 */
public class ThreeTypeBean implements Parcelable {

    private String id;
    private String name;

    public ThreeTypeBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping or adding
        // a field on only one side would put the name into id.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected ThreeTypeBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds single beans and
     * arrays of them from a Parcel.
     */
    public static final Creator<ThreeTypeBean> CREATOR = new Creator<ThreeTypeBean>() {
        @Override
        public ThreeTypeBean createFromParcel(Parcel source) {
            return new ThreeTypeBean(source);
        }

        @Override
        public ThreeTypeBean[] newArray(int size) {
            return new ThreeTypeBean[size];
        }
    };
}
