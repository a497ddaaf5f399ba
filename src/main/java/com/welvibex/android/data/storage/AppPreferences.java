package com.welvibex.android.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import app.image2.ImageCache;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.intro.IntroductionStep;
import app.callbacks.DeviceIdentifiers;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppPreferences extends ImageCache {

    /**
     * Passes the int 1 to the superclass, a different overload from AppPreferences(1), which
     * passes "local_prefs".
     */
    public AppPreferences() {
        super(1);
    }

    /**
     * @param i 1 for "local_prefs", 2 for "logged_out_premium_prefs", 3 for "subscribe_prefs",
     *          any other value for "amazon_prefs".
     */
    public AppPreferences(int i) {
        super(i == 1 ? "local_prefs"
                : i == 2 ? "logged_out_premium_prefs"
                : i == 3 ? "subscribe_prefs"
                : "amazon_prefs");
    }

    public AppPreferences(Context context, int i) {
        // Every i other than 1 selects ParcelFileDescriptor.class; only 1 selects
        // InputStream.class.
        super(context, i != 1 ? ParcelFileDescriptor.class : InputStream.class);
    }

    /**
     * Checks if the coach mark tutorial for Roku feature was shown to the user.
     * Always reports TRUE when running under Robotium tests.
     *
     * @return TRUE if the coach mark was shown or FALSE otherwise
     */
    public boolean isCoachmarkShown() {
        String androidId = DeviceIdentifiers.androidId;
        boolean isTesting;
        // The probe runs at most once per process; the lock on DeviceIdentifiers.class keeps
        // concurrent first calls from both probing.
        synchronized (DeviceIdentifiers.class) {
            if (DeviceIdentifiers.initialized == null) {
                // Detect the Robotium test runner once and cache the result.
                boolean hasSolo;
                try {
                    Class.forName("com.robotium.solo.Solo");
                    hasSolo = true;
                } catch (ClassNotFoundException e) {
                    hasSolo = false;
                }
                DeviceIdentifiers.initialized = new AtomicBoolean(hasSolo);
            }
            isTesting = DeviceIdentifiers.initialized.get();
        }
        // Test detection short-circuits, so the stored flag is not read while testing.
        return isTesting || getPrefBoolean("roku_coachmark_shown");
    }

    /**
     * Gets the stored signatures for the given qualifier.
     *
     * @param signsKey a qualifier that determines appropriate signatures.
     * @return stored signatures or an empty string.
     */
    public String getSigns(String signsKey) {
        // The qualifier gets a suffix: "main" reads the key "main_signs".
        return getPrefString(signsKey + "_signs", "");
    }

    /**
     * Gets the stored key names for the given qualifier.
     *
     * @param keysKey a qualifier that determines appropriate key names.
     * @return stored key names or an empty string.
     */
    public String getKeys(String keysKey) {
        // Same suffix rule as getSigns: "main" reads the key "main_keys".
        return getPrefString(keysKey + "_keys", "");
    }

    /**
     * Increments number of triggered qevents that is stored in the preferences. No more than 10
     * qevents can be stored.
     */
    public void incrementQeventsCount() {
        SharedPreferences prefs = getPrefs();
        int count = prefs.getInt("qevents_count", 0);
        // Once 10 is reached, the stored count no longer changes.
        if (count >= 10) {
            return;
        }

        putPrefInt("qevents_count", count + 1);
    }

    /**
     * Sets if the premium subscription has auto-renewal.
     *
     * @param isAutoRenewal TRUE for renewal subscription or FALSE otherwise.
     */
    public void setPremiumAutorenew(boolean isAutoRenewal) {
        // Stored as the string "1" or "0", not a boolean, so readers must compare strings.
        putPrefString("pref_premium_autorenew", isAutoRenewal ? "1" : "0");
    }

    /**
     * Updates current step of the introductory flow.
     *
     * @param step Current introductory flow step keeping in the storage or NULL to remove this
     *             information and reset to the default value.
     */
    public void setIntroStep(IntroductionStep step) {
        final String introStepNumberKey = "if_step_number";
        if (step != null) {
            // The enum ordinal is persisted, so reordering or inserting IntroductionStep constants
            // changes the meaning of stored values.
            int intStep = step.ordinal();

            putPrefInt(introStepNumberKey, intStep);
            // The step is already written at this point; a DRAWER step is reported to Crashlytics,
            // not rejected.
            if (step.equals(IntroductionStep.DRAWER)) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(
                    "DRAWER cannot be stored as current step"));
            }
        } else {
            // Null clears the key, so getIntroStep falls back to GET_STARTED.
            if (hasPref(introStepNumberKey)) {
                removePref(introStepNumberKey);
            }
        }
    }

    /**
     * Updates the flag indicating that the introduction flow was shown to the user.
     *
     * @param shown TRUE if the introduction flow was shown or FALSE otherwise.
     */
    public void setIntroductionShown(boolean shown) {
        putPrefBoolean("introduction_was_shown", shown);
    }

    /**
     * Updates the flag indicating that the user has finished watching the video that were shown to
     * in the introductory flow.
     *
     * @param watched TRUE if the videos were watched or FALSE otherwise.
     */
    public void setIfWatched(boolean watched) {
        putPrefInt("if_watched", watched ? 1 : 0);
    }

    /**
     * Updates the premium subscription status.
     *
     * @param isPremiumUser TRUE if user has subscription or FALSE otherwise.
     */
    public void setPremiumUser(boolean isPremiumUser) {
        // isPremiumUser treats only "1" as true.
        putPrefString("pref_premium_user", isPremiumUser ? "1" : "0");
    }

    /**
     * Persists the previous step's ordinal under its own key, or removes it on null; the same
     * ordinal rules as setIntroStep apply.
     */
    public void setPrevIntroStep(IntroductionStep prevStep) {
        final String key = "field_if_prev_step_number";
        if (prevStep != null) {
            int intStep = prevStep.ordinal();
            putPrefInt(key, intStep);
        } else {
            if (hasPref(key)) {
                removePref(key);
            }
        }
    }

    /**
     * Retrieves introduction flow step that was last shown to the user of the app.
     *
     * @return current introduction flow step or {@link IntroductionStep#GET_STARTED} if no step
     * stored before.
     */
    public IntroductionStep getIntroStep() {
        SharedPreferences prefs = getPrefs();
        int step = prefs.getInt("if_step_number", IntroductionStep.GET_STARTED.ordinal());
        // Throws ArrayIndexOutOfBoundsException if the stored ordinal is outside the current enum,
        // e.g. 7 when only 5 steps exist.
        return IntroductionStep.values()[step];
    }

    /**
     * Checks if the user has finished watching the videos in the introduction flow
     *
     * @return TRUE if the user has finished watched them or FALSE otherwise.
     */
    public boolean isWatched() {
        SharedPreferences prefs = getPrefs();
        // Any nonzero value counts as watched; setIfWatched writes only 0 or 1.
        return prefs.getInt("if_watched", 0) != 0;
    }

    /**
     * Checks if user has active premium subscription
     *
     * @return TRUE if active subscription, FALSE otherwise
     */
    public boolean isPremiumUser() {
        // A missing key defaults to "0", so absence means not premium.
        return "1".equals(getPrefString("pref_premium_user", "0"));
    }

    /**
     * Called once a login has been saved: the preferences handle is dropped, so the next read
     * opens the file again and sees what the new session wrote (the session cookie, the login
     * time). Nothing stored is removed.
     */
    public void reset() {
        cache = null;
    }

    /** The same reset, as the email login names it. */
    public void clear() {
        reset();
    }
}
