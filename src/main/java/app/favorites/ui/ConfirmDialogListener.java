/*
 * Handles a dialog click for an AddFavoritesFragment; the action fixed at construction picks the
 * branch and the which argument is ignored. Both branches do nothing unless the fragment is
 * attached and active, and each sends an analytics event first. Skip resets EventFlags and
 * HistoryLogger with the current login state and then goes back; any other action sets the
 * fragment's isAttached flag and runs its overlay click listener with a null view.
 */
package app.favorites.ui;

import android.content.DialogInterface;

import app.ads2.AnalyticsTracker;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;

import state.MovieCache;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
        // 0 - skip, anything else - continue.
        public final int action;
        public final AddFavoritesFragment fragment;

        public ConfirmDialogListener(AddFavoritesFragment fragment, int action) {
            this.action = action;
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The same boxed zero is the event value for both analytics events.
            Integer eventValue = 0;
            switch (action) {
                case 0: // skip
                    if (fragment.isAttachedAndActive()) {
                        AnalyticsTracker.sendGaEvent("Add to Watchlist", null, "Logged Out Back Dialog", "Skip Clicked", eventValue);
                        // Clear data stored for the current user, then go back.
                        MovieCache timestamps = EventFlags.INSTANCE;
                        UserStorage userStorage = StorageHolder.INSTANCE;
                        timestamps.reset(userStorage.isLoggedIn());
                        HistoryLogger.instance.reset(userStorage.isLoggedIn());

                        // Going back through the dispatcher lets registered back callbacks handle
                        // the press first.
                        fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                    return;
                default: // continue - login button clicked
                    if (fragment.isAttachedAndActive()) {
                        AnalyticsTracker.sendGaEvent("Add to Watchlist", null, "Logged Out Back Dialog", "Continue Clicked", eventValue);
                        fragment.isAttached = true;
                        fragment.overlayClickListener.onClick(null);
                    }
                    return;
            }
        }
    }
