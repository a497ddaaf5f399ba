package com.google.android.exoplayer2.drm;

import android.content.res.Resources;

/** Resource access of API level 23 and later. */
public final class k_2 {

    private k_2() {
    }

    /** The colour of the resource id, without a theme. */
    public static int c(Resources resources, int colorId) {
        return resources.getColor(colorId, null);
    }
}
