// Stand-in for the Wootric survey SDK (com.wootric:wootric-sdk-android, not served by the
// registry). No survey is shown and nothing is sent: it keeps the account, the end user and the
// properties it is given, and counts the surveys asked for.
package com.wootric.androidsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Wootric {
    private static Wootric instance;

    public Activity activity;
    public final String clientId;
    public final String accountToken;
    public String endUserEmail;
    public final Map<String, String> properties = new HashMap<>();
    public int surveysRequested;

    private Wootric(Activity activity, String clientId, String accountToken) {
        this.activity = activity;
        this.clientId = clientId;
        this.accountToken = accountToken;
    }

    /** One instance per account; a later call with the same account keeps what was set on it. */
    public static synchronized Wootric init(Activity activity, String clientId, String accountToken) {
        if (instance == null || !equal(instance.clientId, clientId) || !equal(instance.accountToken, accountToken)) {
            instance = new Wootric(activity, clientId, accountToken);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setEndUserEmail(String endUserEmail) {
        this.endUserEmail = endUserEmail;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties.clear();
        this.properties.putAll(properties);
    }

    public void survey() {
        surveysRequested++;
    }
}
