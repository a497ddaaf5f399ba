package shared;

import com.google.firebase.concurrent.DefaultExtras;

/**
 * Builder of the app's component graph (Application): value holds the module the graph is built
 * with; Application supplies a new module when none was set.
 */
public final class SharedObject {
    public Object value;

    /** The argument only tells this constructor apart; it is always null. */
    public SharedObject(DefaultExtras unused) {
    }
}
