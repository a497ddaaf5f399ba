/*
 * Lists onboarding steps, each optionally linked to the step before it.
 */
package com.welvibex.android.model.intro;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum IntroductionStep {
    PREMIUM_OVERLAY(null),
    GET_STARTED(null),
    ADD_FAVORITES(GET_STARTED),
    SEARCH_FAVORITES(ADD_FAVORITES),
    SAVE_FAVORITES(ADD_FAVORITES),
    SIGNUP_EMAIL(ADD_FAVORITES),
    SIGN_IN(GET_STARTED),
    DRAWER(null),
    HANG_ON(null),
    TIMEOUT_HANG_ON(null),
    GET_NOTIFIED(null);

    @Nullable
    private final IntroductionStep prev;

    IntroductionStep(@Nullable final IntroductionStep prev) {
        this.prev = prev;
    }

    /**
     * Falls back to GET_STARTED when prev is null, so the result is never null and
     * GET_STARTED.getPrev() returns GET_STARTED itself. From SEARCH_FAVORITES the chain runs
     * ADD_FAVORITES, then GET_STARTED, where it stays.
     */
    @NonNull
    public IntroductionStep getPrev() {
        return this.prev != null ? this.prev : GET_STARTED;
    }
}
