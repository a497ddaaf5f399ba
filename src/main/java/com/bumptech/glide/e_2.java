package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.krux.androidsdk.aggregator.KruxEventAggregator;

import kotlin.UninitializedPropertyAccessException;

/**
 * Static helpers: the null checks and comparisons that Kotlin code compiles to, the audience
 * analytics calls, and the layout of the show detail floating view.
 */
public final class e_2 {

    private e_2() {
    }

    /** Throws when a parameter declared non-null is null. */
    public static void p(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Throws when the value of the given expression is null. */
    public static void o(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Throws when the value is null. */
    public static void m(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Null-safe equality. */
    public static boolean j(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Always throws: a lateinit property was read before it was set. */
    public static void W(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static int s(int first, int second) {
        return Integer.compare(first, second);
    }

    /** Starts the audience analytics with its config id and the segments callback. */
    public static void L(Context context, String configId, Object segmentsCallback) {
        KruxEventAggregator.initialize(context.getApplicationContext(), configId, segmentsCallback);
    }

    /** Sends a user event with its attributes to the audience analytics. */
    public static void C(Bundle attributes, String eventName) {
        KruxEventAggregator.fireEvent(eventName, attributes);
    }

    /** Sends a page view with page and user attributes to the audience analytics. */
    public static void Z(Bundle pageAttributes, String pageName, Bundle userAttributes) {
        KruxEventAggregator.trackPageView(pageName, pageAttributes, userAttributes);
    }

    /**
     * Lays out the floating view against the list and the backdrop: its top follows the bottom edge
     * of the anchor (the poster or parallax view), it never goes below the bottom of the content,
     * and its height is the ad height once that is known.
     */
    public static void P(Activity activity, View content, View floatingView, View anchor, int adHeight) {
        ViewGroup.LayoutParams layoutParams = floatingView.getLayoutParams();
        if (adHeight > 0 && layoutParams != null && layoutParams.height != adHeight) {
            layoutParams.height = adHeight;
            floatingView.setLayoutParams(layoutParams);
        }

        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int[] contentLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        int[] parentLocation = new int[2];
        View parent = (View) floatingView.getParent();
        if (parent != null) {
            parent.getLocationInWindow(parentLocation);
        }

        int height = adHeight > 0 ? adHeight : floatingView.getHeight();
        int top = anchorLocation[1] + anchor.getHeight();
        int lowest = contentLocation[1] + content.getHeight() - height;
        if (top > lowest) {
            top = lowest;
        }
        floatingView.setY(top - parentLocation[1]);
    }
}
