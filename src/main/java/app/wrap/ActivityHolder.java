package app.wrap;

import com.welvibex.android.view.MainActivity;

/**
 * Holds the activity a back press is carried out on (BackPressRunnable).
 */
public final class ActivityHolder {
    public final MainActivity owner;

    public ActivityHolder(MainActivity owner) {
        this.owner = owner;
    }
}
