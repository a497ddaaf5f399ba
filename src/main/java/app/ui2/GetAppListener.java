package app.ui2;

import com.welvibex.android.model.configuration.Source;

/**
 * Hears that the user chose to get a source's app in GetAppDialog (its buttons or its countdown):
 * label and action tell which title the app was asked for (its id, and "movie", "show" or "Other").
 */
public interface GetAppListener {
    void launchSource(Source source, String label, String action);
}
