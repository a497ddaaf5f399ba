package com.welvibex.android.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

/**
 * One of the user's own sources (My Apps), by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MySource extends ObjectWithId implements Parcelable {

    public static final Parcelable.Creator<MySource> CREATOR = new Creator<MySource>() {

        @Override
        public MySource createFromParcel(Parcel source) {
            return new MySource(source.readLong(), source.readString());
        }

        @Override
        public MySource[] newArray(int size) {
            return new MySource[size];
        }
    };

    public MySource() {
        super();
    }

    public MySource(long id, String name) {
        super(id, name);
    }

    /**
     * The id: AppsRepository2 sends the My Apps list to the server as these joined with commas.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by CREATOR: id, then name.
        dest.writeLong(id);
        dest.writeString(name);
    }
}
