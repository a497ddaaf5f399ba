package com.google.android.gms.internal.pal;

import retrofit2.Call;

/**
 * The tag an API call is reported under: the path of its request (o5_2.e does the same for the
 * app's ApiCall).
 */
public final class CallTags {

    private CallTags() {
    }

    /** The path of the call's request, e.g. "/user/devicetoken/add". */
    public static String tagFor(Call<?> call) {
        return call.request().url().encodedPath();
    }
}
