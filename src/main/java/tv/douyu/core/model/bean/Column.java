/*
 * A bean holding a live-page column's four string fields, made Parcelable so it can be put into a
 * fragment's arguments.
 */
package tv.douyu.core.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One first-level column (tab) of the live page; passed to its fragment as a Parcelable.
 */
public class Column implements Parcelable {

    private String cate_id;
    private String cate_name;
    private String short_name;
    private String push_nearby;

    public Column() {
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that the Parcel constructor reads back in the
        // same order. Adding or moving a field means changing both places, or values land in the
        // wrong fields.
        dest.writeString(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeString(this.short_name);
        dest.writeString(this.push_nearby);
    }

    protected Column(Parcel in) {
        // Null fields survive the round trip, because writeString and readString both carry null.
        this.cate_id = in.readString();
        this.cate_name = in.readString();
        this.short_name = in.readString();
        this.push_nearby = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR. It rebuilds a Column through the Parcel constructor
     * and makes typed arrays.
     */
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel source) {
            return new Column(source);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
