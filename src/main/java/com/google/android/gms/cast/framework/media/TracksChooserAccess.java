package com.google.android.gms.cast.framework.media;

import android.content.DialogInterface;

/**
 * Gives app.dialog.RateDialogListener's tracks case the chooser's own button listener, which the
 * library keeps package-private: on OK it makes the tracks picked in the audio and the text list
 * (the library's list adapters, zzbw in this version) the active tracks.
 */
public final class TracksChooserAccess {
    public static DialogInterface.OnClickListener tracksListener(TracksChooserDialogFragment fragment, Object audioTracks, Object textTracks) {
        return new zzbt(fragment, (zzbw) audioTracks, (zzbw) textTracks);
    }
}
