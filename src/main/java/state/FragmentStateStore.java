package state;

import android.os.Bundle;

import java.util.HashMap;

/**
 * The screens' saved states by key. The activity writes them into its saved state under "FM_" keys
 * and restores them from there after recreation; every access holds LOCK.
 */
public final class FragmentStateStore {
    public static final Object LOCK = new Object();
    private static final String KEY_PREFIX = "FM_";

    public final HashMap<String, FragmentState> states = new HashMap<>();

    public void restore(Bundle savedInstanceState) {
        synchronized (LOCK) {
            for (String key : savedInstanceState.keySet()) {
                if (key.startsWith(KEY_PREFIX)) {
                    FragmentState state = savedInstanceState.getParcelable(key);
                    if (state != null) {
                        states.put(key.substring(KEY_PREFIX.length()), state);
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (LOCK) {
            states.clear();
        }
    }
}
