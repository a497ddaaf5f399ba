package state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The saved state of one screen, kept in the FragmentStateStore and carried across activity
 * recreation in the activity's saved state.
 */
public final class FragmentState implements Parcelable {
    public final Bundle state;

    public FragmentState(Bundle state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(state);
    }

    public static final Creator<FragmentState> CREATOR = new Creator<FragmentState>() {
        @Override
        public FragmentState createFromParcel(Parcel source) {
            return new FragmentState(source.readBundle(FragmentState.class.getClassLoader()));
        }

        @Override
        public FragmentState[] newArray(int size) {
            return new FragmentState[size];
        }
    };
}
