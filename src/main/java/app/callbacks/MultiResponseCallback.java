/*
 * Dispatches the result of one API request by an integer kind: 0 a logout, 1 loading the user's
 * sources for ConfigLoader, 2 reconciling watched flags of queued show entries with returned
 * history, 3 reading whether search history is enabled, and on failure any other kind a top-picks
 * dismissal. target and payload hold different objects per kind and are cast inside each branch.
 * Logout is finished locally whether the request succeeds or fails. The sources branch ends in
 * finishLoad on success and recoverFromError on failure, and the queue branch calls clearCurrent
 * either way.
 */
package app.callbacks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.user.LogoutResponse;
import com.welvibex.android.api.user.MySourcesResponseCB;
import com.welvibex.android.api.user.PosterHistoryResponse;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.user.MySources;
import com.welvibex.android.model.user.UserHistory;
import com.welvibex.android.view.MainActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import search.SearchFragment;

import app.config.ConfigLoader;
import app.data.cache.ActionSource;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntry;
import app.data.index.AnalyticsEvents;
import app.intro.ReferenceKind;
import app.lib.task.ApiCallback;
import app.settings2.SettingsPreferenceListener;
import app.toppicks.TopPicksFragment;

public final class MultiResponseCallback extends ApiCallback {
    public final int kind;
    /**
     * Not final: the ActionSource constructor leaves it null, yet kind 2 success casts it to the
     * list of entries, so it must be assigned before the response arrives.
     */
    public Object target;
    public final Object payload;

    public MultiResponseCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public MultiResponseCallback(Object payload, MainActivity target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public MultiResponseCallback(ActionSource payload) {
        this.kind = 2;
        this.payload = payload;
    }

    @Override
    public final void onRequestFailure(Throwable ex) {
        switch (kind) {
            case 0:
                // The failed logout is recorded, then the local session is cleared and the screen
                // reloaded exactly as on success.
                FirebaseCrashlytics.getInstance().recordException(ex);
                StorageHolder.INSTANCE.logout();
                ((SettingsPreferenceListener) payload).refreshIfAttached();
                ((MainActivity) target).reloadAfterLogin(false);
                return;

            case 1:
                ConfigLoader ld = (ConfigLoader) target;
                ld.mySourcesRequest = null;
                ConfigLoader.recoverFromError(ld, ex);
                return;

            case 2:
                ActionSource snk = (ActionSource) payload;
                snk.clearCurrent();
                return;

            // Kind 3 ignores failures; only kinds outside 0 to 3 fall through to the top-picks
            // handling below.
            case 3:
                return;
        }
        // Only a session expiry on an attached, active fragment is acted on: the session-expired
        // flow gets the payload item's id with a false flag, and other failures are dropped.
        if (((TopPicksFragment) target).isAttachedAndActive()) {
            if (ex instanceof NotLoggedInException) {
                ((TopPicksFragment) target).getMainActivity().showSessionExpired(ReferenceKind.REF_HISTORY_DISMISS, new SimpleEntityChange(((HistoryItem) payload).getId(), false));
            }
        }
    }

    @Override
    public final void onRequestSuccess(Object data) {
        switch (kind) {
            case 0:
                LogoutResponse ex = (LogoutResponse) data;
                StorageHolder.INSTANCE.logout();
                SettingsPreferenceListener syncCall = (SettingsPreferenceListener) payload;
                syncCall.refreshIfAttached();
                ((MainActivity) target).reloadAfterLogin(false);
                break;

            case 1:
                MySourcesResponseCB cb = (MySourcesResponseCB)data;
                ((ConfigLoader) target).mySourcesRequest = null;
                MySources resp = cb.getResponse();
                // When the response or its source is missing, the payload sources are saved as a
                // fallback only if the manager also has none; otherwise the existing sources are
                // kept. A valid response is timestamped with the current time before it is stored.
                if (resp == null || resp.getSource() == null) {
                    if (
                            ((ConfigLoader) target).manager.mySources == null ||
                            ((ConfigLoader) target).manager.mySources.getSource() == null
                            ) {
                        androidx.fragment.app.e_2.w("NULL mySources response: ",
                                FirebaseCrashlytics.getInstance());
                        ((ConfigLoader)target).saveSources((Sources)payload);
                    }
                } else {
                    resp.setTimestamp(System.currentTimeMillis());
                    ((ConfigLoader)target).manager.setMySources(resp);
                }
                ((ConfigLoader)target).finishLoad();
                break;

            case 2:
                PosterHistoryResponse s = (PosterHistoryResponse) data;

                @SuppressWarnings("unchecked")
                List<ShowEntry> srcData = (List<ShowEntry>) target;

                for (ShowEntry entry : srcData) {
                    long id = entry.getRootId();
                    ActionSource snk = (ActionSource) payload;
                    Collection<ShowEntry> col = snk.getQueue(id);
                    UserHistory history = s.getResponse();

                    // whether the entry's episode appears in the returned history
                    boolean watched = false;
                    if (history.getHistory() != null) {
                        Iterator historyIterator = history.getHistory().iterator();

                        while (historyIterator.hasNext()) {
                            HistoryItem item = (HistoryItem) historyIterator.next();
                            // An entry counts as watched when any history item's episode id equals
                            // the entry's id; items without an episode are skipped.
                            if (item.getEpisode() != null && entry.getId() == item.getEpisode().getId()) {
                                watched = true;
                                break;
                            }
                        }
                    }

                    // Logging goes ahead unless the queue holds a blocking item. For example, with
                    // entry id 42 and parent id 7, a depth-3 item with id 42 whose secondary flag
                    // already equals watched is removed from the queue and does not block. A
                    // depth-3 item with id 42 and a null or differing flag, or a depth-2 item with
                    // id 7, sets this to false.
                    boolean shouldLog = true;

                    if (col != null) {
                        Iterator<ShowEntry> iterator = col.iterator();

                        while (iterator.hasNext()) {
                            ShowEntry other = iterator.next();
                            // Unset items are never removed and never block logging.
                            if (other.isUnset()) {
                                continue;
                            }
                            if (other.getDepth() == 3) {
                                if (other.getId() != entry.getId()) {
                                    continue;
                                }
                                if (other.getSecondaryWatchedFlag() != null
                                        && other.getSecondaryWatchedFlag().booleanValue() == watched) {
                                    iterator.remove();
                                    continue;
                                }
                            } else if (other.getDepth() == 2 && other.getId() != entry.parent.getId()) {
                                continue;
                            }
                            // Items of any depth other than 2 or 3 also reach this line and block
                            // logging.
                            shouldLog = false;
                        }
                    }

                    // When nothing blocks, the local episode flag is written and a playback-start
                    // event posted, using the parent id narrowed to int.
                    if (shouldLog) {
                        HistoryLogger.instance.setEpisodeFlag(entry.getRootId(), (int) entry.parent.getId(), entry.getId(), watched);
                        AnalyticsEvents analytics = snk.getAnalytics();
                        analytics.postPlaybackStart((int) entry.parent.getId(), entry.getRootId(), entry.getId());
                    }
                }
                ((ActionSource) payload).clearCurrent();
                break;

            case 3:
                HashMapResponse m = (HashMapResponse) data;
                SearchFragment fragment2 = (SearchFragment)payload;
                if (fragment2.isAttachedAndActive()) {
                    HashMap<String, String> resp1 = m.getResponse();
                    // Only the exact value 1 enables history, which then triggers a history load;
                    // a missing key or any other value stores 0. Nothing changes if the fragment
                    // is no longer attached and active.
                    if (resp1.containsKey("history") && "1".equals(resp1.get("history"))) {
                        fragment2.searchHistoryEnabled = 1;
                        // all true cases are followed by user history fetch
                        fragment2.loadHistory((MainActivity)target);
                    } else {
                        fragment2.searchHistoryEnabled = 0;
                    }
                }
                break;

        }
    }
}
