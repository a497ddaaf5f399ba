/*
 * Holds the RefreshTasks it is given as its settings source and adds no other logic.
 */
package app.settings;

import app.coroutine3.RefreshTasks;

public final class SettingsRepository2 {
    public final RefreshTasks settingsSource;

    public SettingsRepository2(RefreshTasks refreshTasks) {
        this.settingsSource = refreshTasks;
    }

}
