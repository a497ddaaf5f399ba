package com.google.android.gms.iid;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.androidapp.R;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.data.storage.ShowDiskCache;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.LiveStreamCell;

import java.io.File;

import app.ads2.AnalyticsTracker;
import app.ads2.DialogDismissHandler;
import app.data.request.BufferingPlayer;
import app.ui2.PlayerFragment;

/**
 * Serves several jobs; the constructor used tells which one an instance does.
 * <ul>
 * <li>{@code (kind, root, child)}: a view binding of a root (b) and one part (c); kind names the
 * layout. Kind 16 holds a poster transition: b the transition source, c the tapped cell. h(), i()
 * and j() return the root as the layout type its screen uses.</li>
 * <li>{@code (target, argument, kind)}: kind 12 plays a source once its link is checked (n()),
 * with c the player and b the source; kind 15 is the owner of the mark-watched dialog (o()), with c
 * the player fragment and b its activity.</li>
 * <li>{@code (Object)}: the dialog manager. b is the dialog shown now, c its owner.</li>
 * <li>{@code ()}: the show data cache. b is the in-memory cache of entries by show id; g() is the
 * cache on disk.</li>
 * <li>{@code (context, stateListener, purchasesListener)}: the billing connection. b is the state
 * listener, c the billing client; u() connects.</li>
 * </ul>
 */
public class i_2 {
    public final int kind;
    public Object b;
    public Object c;
    private final ShowDiskCache disk;

    /** A view binding of a root and a part, or (kind 16) a pair of values. */
    public i_2(int kind, Object b, Object c) {
        this.kind = kind;
        this.b = b;
        this.c = c;
        this.disk = null;
    }

    /** A deferred action on the target with its argument. */
    public i_2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.c = target;
        this.b = argument;
        this.disk = null;
    }

    /** The dialog manager, with no dialog shown yet. */
    public i_2(Object unused) {
        this.kind = 0;
        this.disk = null;
    }

    /** The show data cache. */
    public i_2() {
        this.kind = 0;
        this.b = new LruCache<Long, ShowCacheEntry>(10);
        this.disk = new ShowDiskCache();
    }

    /** The billing connection of the activity; purchases are reported to purchasesListener. */
    public i_2(Context context, BillingClientStateListener stateListener, PurchasesUpdatedListener purchasesListener) {
        this.kind = 0;
        this.b = stateListener;
        this.c = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
        this.disk = null;
    }

    // region view binding

    /**
     * A live stream cell for the parent (layout live_stream_cell): root is the frame the lists size
     * to the column, c the cell in it.
     */
    public static i_2 l(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.live_stream_cell, parent, false);
        LiveStreamCell cell = root.findViewById(R.id.live_stream_cell);
        return new i_2(19, root, cell);
    }

    /** A browse cell for the parent (layout browse_video_cell): root and c are the cell. */
    public static i_2 m(LayoutInflater inflater, ViewGroup parent) {
        BrowseCell cell = (BrowseCell) inflater.inflate(R.layout.browse_video_cell, parent, false);
        return new i_2(20, cell, cell);
    }

    /** Binds a progress layout: root and c are the layout. */
    public static i_2 b(View view) {
        return new i_2(26, (RelativeLayout) view, view);
    }

    public View h() {
        return (View) b;
    }

    public LinearLayout i() {
        return (LinearLayout) b;
    }

    public RelativeLayout j() {
        return (RelativeLayout) b;
    }

    // endregion

    // region deferred actions

    /** Kind 12: the checked link is in the source now; the player plays it on the main thread. */
    public void n() {
        final BufferingPlayer player = (BufferingPlayer) c;
        final Source source = (Source) b;
        Application.instance.post(() -> BufferingPlayer.runDashPlayback(player, source));
    }

    /**
     * Kind 15: the mark-watched or watch-next dialog was closed without its main action. The
     * watching mark set when playback started is taken back (for a logged-in user whose video was
     * not watched before), and the dismissal is reported.
     */
    public void o(boolean hasNextVideo) {
        PlayerFragment player = (PlayerFragment) c;
        if (StorageHolder.INSTANCE.isLoggedIn() && !player.videoAlreadyWatched) {
            player.setPlayState(0, false);
        }
        String dialogName = hasNextVideo ? "Watch Next Episode Dialog" : "Mark as Watched Dialog";
        AnalyticsTracker.sendGaEvent("Show Detail", null, dialogName, "Dialog Dismissed", 0);
    }

    // endregion

    // region dialog manager

    /**
     * Makes the dialog the one shown now, for its owner (a screen or a tag): a dialog shown before
     * is dismissed, and when the new one is dismissed the listener hears of it and the manager
     * forgets it.
     */
    private void manage(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        Dialog shown = (Dialog) b;
        if (shown != null && shown != dialog) {
            shown.dismiss();
        }
        b = dialog;
        c = owner;
        dialog.setOnDismissListener(new DialogDismissHandler(this, listener));
    }

    public void bindDialog(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void configure(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void logDialog(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void prepareDialog(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void registerDialog(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void showDialog(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void register(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void q(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    public void r(Dialog dialog, Object owner, DialogInterface.OnDismissListener listener) {
        manage(dialog, owner, listener);
    }

    /** Dismisses the dialog shown now, if any, and forgets it. */
    public void pause() {
        Dialog shown = (Dialog) b;
        if (shown != null) {
            shown.dismiss();
        }
        b = null;
        c = null;
    }

    /** Dismisses the dialog shown now, if any, and forgets it. */
    public void unregister() {
        pause();
    }

    // endregion

    // region show data cache

    /**
     * The cached data of the show, or null. The entry must be at least as new as minTimestamp,
     * and, when a key is given, cached under that key.
     */
    @SuppressWarnings("unchecked")
    public ShowCacheEntry e(long showId, long minTimestamp, String key) {
        LruCache<Long, ShowCacheEntry> memory = (LruCache<Long, ShowCacheEntry>) b;
        ShowCacheEntry entry = memory.get(showId);
        if (entry == null) {
            entry = read(showId);
            if (entry != null) {
                memory.put(showId, entry);
            }
        }
        if (entry == null || entry.timestamp < minTimestamp) {
            return null;
        }
        if (key != null && !key.equals(entry.label)) {
            return null;
        }
        return entry;
    }

    /** The entry stored on disk for the show, or null; an unreadable file is dropped. */
    private ShowCacheEntry read(long showId) {
        String fileName = disk.memoryCache.get(showId);
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        File file = new File(disk.cacheDir, fileName);
        if (!file.exists()) {
            disk.memoryCache.remove(showId);
            return null;
        }
        try {
            return new ObjectMapper().readValue(file, ShowCacheEntry.class);
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
            disk.memoryCache.remove(showId);
            return null;
        }
    }

    /** Stores the show data, in memory and on disk. */
    @SuppressWarnings("unchecked")
    public void p(ShowCacheEntry entry) {
        ((LruCache<Long, ShowCacheEntry>) b).put(entry.getId(), entry);
        disk.store(entry);
    }

    /** Drops the data of the show, in memory and on disk. */
    @SuppressWarnings("unchecked")
    public void t(long showId) {
        ((LruCache<Long, ShowCacheEntry>) b).remove(showId);
        disk.memoryCache.remove(showId);
    }

    /** The cache on disk. */
    public ShowDiskCache g() {
        return disk;
    }

    // endregion

    /**
     * Connects the billing client; its state goes to the state listener, which is marked ready
     * here (attached) so it takes the results, until the activity detaches it in onDestroy.
     */
    public void u() {
        ((app.ui2.BillingResultListener) b).ready = true;
        ((BillingClient) c).startConnection((BillingClientStateListener) b);
    }
}
