package com.facebook.appevents;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.cache.InstalledAppsFiles;
import app.events.InsetsChangedEvent;
import events.ContentChangedEvent;
import events.MenuChangedEvent;
import events.RefreshEvent;

/**
 * A task posted to run later; kind picks what it does. None holds state, so each works through
 * the event bus or the app's files.
 */
public final class a_2 implements Runnable {
    private final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17:
                // The source list changed with the configuration: the content is reloaded.
                EventBus.getDefault().post(new RefreshEvent(true));
                break;
            case 18:
                // Internet is back: screens that failed to load try again.
                EventBus.getDefault().post(new ContentChangedEvent());
                break;
            case 19: {
                // The installed apps changed: their cached list is dropped (runs in the background).
                File dataFile = InstalledAppsFiles.dataFile(new InstalledAppsFiles());
                if (dataFile.exists() && !dataFile.delete()) {
                    dataFile.deleteOnExit();
                }
                break;
            }
            case 20:
                // A second after a refresh: the menu follows the refreshed state.
                EventBus.getDefault().post(new MenuChangedEvent());
                break;
            case 22:
                // The bottom overlay is gone: screens lay out against the new insets.
                EventBus.getDefault().post(new InsetsChangedEvent());
                break;
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
