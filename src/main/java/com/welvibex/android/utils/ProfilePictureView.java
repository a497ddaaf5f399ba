package com.welvibex.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * Profile picture view that does not keep its bitmap in the saved state
 * and asks for a refresh when the state is restored.
 */
public class ProfilePictureView  extends com.facebook.login.widget.ProfilePictureView {
    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();

        // Only a Bundle state is edited; any other state type is returned unchanged, with no
        // refresh flag.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Without the bitmap the restored view has no picture, so the refresh flag below is
            // what gets it loaded again.
            bundle.remove("ProfilePictureView_bitmap");
            bundle.putBoolean("ProfilePictureView_refresh", true);
        }
        return state;
    }
}
