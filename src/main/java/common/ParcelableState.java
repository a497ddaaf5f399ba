package common;

import android.os.Parcel;

import android.support.v4.media.session.ParcelableVolumeInfo;

/**
 * The volume state of a media session as it travels in a parcel: the media library's
 * ParcelableVolumeInfo, read back through the shared creator (android.support.v4.media.ItemListener).
 */
public class ParcelableState extends ParcelableVolumeInfo {

    public ParcelableState(Parcel parcel) {
        super(parcel);
    }
}
