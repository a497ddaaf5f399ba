package attributes;

import com.amplitude.api.Amplitude;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps the analytics user attributes (such as "premium") up to date: each update sets the given
 * attributes on the analytics user.
 */
public final class AttributeSync {
    public static final AttributeSync instance = new AttributeSync();

    private AttributeSync() {
    }

    public void update(Map<String, Object> attributes) {
        try {
            Amplitude.getInstance().setUserProperties(new JSONObject(attributes));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
