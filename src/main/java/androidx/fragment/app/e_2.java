package androidx.fragment.app;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.ObjectWithId;

import java.util.Arrays;

/**
 * Shared pieces of string building, formatting and error reporting, and the names of the browse
 * list item types and load states.
 */
public final class e_2 {

    private e_2() {
    }

    /** Records a non-fatal error with the given message. */
    public static void w(String message, FirebaseCrashlytics crashlytics) {
        crashlytics.recordException(new IllegalStateException(message));
    }

    public static String h(String prefix, long id) {
        return prefix + id;
    }

    /** The source's name followed by the suffix, e.g. "Netflix Clicked". */
    public static String g(ObjectWithId source, StringBuilder builder, String suffix) {
        builder.append(source.getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String k(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String j(String first, Object second, String third, Object fourth) {
        return first + second + third + fourth;
    }

    /** String.format with the first count arguments; expression names the formatted call. */
    public static String l(Object[] args, int count, String format, String expression) {
        String formatted = String.format(format, Arrays.copyOf(args, count));
        if (formatted == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return formatted;
    }

    /** A bundle holding one string. */
    public static Bundle c(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** One step of a hash code: the string's hash added to the running value, times the factor. */
    public static int b(String value, int running, int factor) {
        return (running + (value == null ? 0 : value.hashCode())) * factor;
    }

    /** The name of a browse list item type. */
    public static String A(int itemType) {
        switch (itemType) {
            case 1:
                return "VIDEO";
            case 2:
                return "PROGRESS";
            default:
                throw new IllegalArgumentException("No item type " + itemType);
        }
    }

    /** The name of a video browse load state. */
    public static String z(int loadState) {
        switch (loadState) {
            case 1:
                return "LOADING";
            case 2:
                return "CONTENT";
            case 3:
                return "FAILURE";
            case 4:
                return "RESET";
            default:
                throw new IllegalArgumentException("No load state " + loadState);
        }
    }
}
