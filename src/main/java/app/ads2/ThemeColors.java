package app.ads2;

import androidx.core.content.ContextCompat;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

/**
 * The theme colours, read once per process from the colour resources, and the user agent that the
 * API requests send. BaseActivity fills the colours under the class lock on the first activity
 * start; ensureLoaded does the same for code that may run before it.
 */
public final class ThemeColors {
    public static boolean initialized;
    /** app_color: the toolbar and app bar background. */
    public static int primaryColor;
    public static int appDarkColor;
    /** app_accent: tab indicators and highlights. */
    public static int accentColor;
    public static int appOrangeColor;
    /** Set by Application.onCreate; every API request sends it. */
    public static String userAgent;

    private ThemeColors() {
    }

    public static synchronized void ensureLoaded() {
        if (!initialized) {
            primaryColor = ContextCompat.getColor(Application.instance, R.color.app_color);
            appDarkColor = ContextCompat.getColor(Application.instance, R.color.app_dark);
            accentColor = ContextCompat.getColor(Application.instance, R.color.app_accent);
            appOrangeColor = ContextCompat.getColor(Application.instance, R.color.app_orange);
            initialized = true;
        }
    }
}
