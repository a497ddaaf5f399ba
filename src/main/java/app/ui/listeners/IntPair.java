package app.ui.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.e_2;

import app.filter2.FilterCreator;

public final class IntPair implements Parcelable {
    /**
     * The creator must read the two ints back in the same order that writeToParcel writes them.
     */
    public static final Parcelable.Creator<IntPair> CREATOR = new FilterCreator(7);
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        e_2.p(parcel, "out");
        // first is written before second; the pair carries no other state.
        parcel.writeInt(this.first);
        parcel.writeInt(this.second);
    }
}
