/*
 * Forwards tab setup, pull-to-refresh, setting changes and menu choices to the target given at
 * construction. Each interface method switches on kind, and a kind it has no case for throws
 * IllegalStateException, so a kind only works with the listener roles its cases cover. The tab and
 * menu cases read state from their targets (pager adapter, cell video and listeners). The setting
 * case starts a server request.
 */
package androidx.core.view.inputmethod;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.pal.o5_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.LogoutResponse;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.MovieBrowse;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import java.util.HashMap;
import java.util.List;

import app.ads2.VideoUtils;
import app.browse.BrowseActionHandler;
import app.browse.BrowseClickHelper;
import app.browse.SourcePagerAdapter;
import app.browse.SourcesFragment;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.popup.OptionSelectedListener;
import app.prefitems.CheckableItem;
import app.prefitems.SettingCallback;
import app.prefitems.SettingItem;
import app.settings2.EmailSettingsFragment;
import app.ui2.BaseListFragment;
import app.ui2.MainTabsFragment;
import roku.BackKeyListener;
import search.SearchRequestCallback;

/**
 * Holds a target (b_2) and serves several listener interfaces; kind picks what each call does.
 * Kinds 0, 4 and 11 only hold their target for the code that reads b_2, and kind 9 marks the Roku
 * search field's owner, which the field itself calls back. Kind 12 holds the movie detail screen's
 * size function for its AdvScrollView, which reads b_2 when its size changes.
 */
public final class a_2 implements TabLayoutMediator.TabConfigurationStrategy,
        SwipeRefreshLayout.OnRefreshListener,
        BackKeyListener,
        SettingCallback,
        OptionSelectedListener,
        panel.SizeChangeListener {

    /**
     * Typed only as Object. Each case casts it to the type that case expects, so the wrong target
     * for a kind fails with ClassCastException.
     */
    public final Object b_2;
    private final int kind;

    public a_2(Object target, int kind) {
        this.b_2 = target;
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (kind) {
            case 2: {
                // Main tabs: each tab shows its page's icon.
                MainTabsFragment fragment = (MainTabsFragment) b_2;
                tab.setIcon(fragment.adapter.tabIcons[position]);
                break;
            }
            case 6: {
                // A source's tabs: movies and shows, in the order the pager has them.
                SourcesFragment fragment = (SourcesFragment) b_2;
                SourcePagerAdapter adapter = (SourcePagerAdapter) ((ViewPager2) fragment.getAdView()).getAdapter();
                // Position 0 shows movies exactly when moviesFirst is true, and any other position
                // shows the opposite. With moviesFirst false, position 0 gets the shows title and
                // position 1 the movies title.
                boolean movies = position == 0 ? adapter.moviesFirst : !adapter.moviesFirst;
                tab.setText(movies ? R.string.movies_title : R.string.tvshows_title);
                break;
            }
            default:
                throw new IllegalStateException("No tabs for kind " + kind);
        }
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 3:
                // Pulled to refresh: the list reloads its content.
                ((BaseListFragment) b_2).startRefresh();
                break;
            default:
                throw new IllegalStateException("No refresh for kind " + kind);
        }
    }

    @Override
    public boolean onItemChanged(SettingItem settingItem) {
        switch (kind) {
            case 10: {
                // An e-mail setting was switched: the item is locked until the server has the
                // new value ("1" or "0").
                EmailSettingsFragment fragment = (EmailSettingsFragment) b_2;
                CheckableItem checkableItem = (CheckableItem) settingItem;
                // The item is disabled and redrawn before the request is built, so it can't be
                // switched again while the change is in flight.
                checkableItem.enabled = false;
                checkableItem.refresh();
                // The item's value must hold a Boolean; the cast unboxes it, so null or another
                // type throws.
                String value = (boolean) checkableItem.value ? "1" : "0";
                // The request sends a map with one entry, keyed by the item's key. For example,
                // switching an item on sends {key: "1"}.
                HashMap<String, String> settings = new HashMap<>();
                settings.put(checkableItem.key, value);
                // The callback gets the fragment, the item and the sent value, so the response can
                // be matched to this item.
                ApiCallback callback = new SearchRequestCallback(fragment, checkableItem, value, 1);
                ApiCall<LogoutResponse> call = Application.instance.api.editEmailSettings(settings);
                // The callback is prepared with the call before the call is enqueued, so it is set
                // up before any response arrives.
                callback.prepare(o5_2.e(call));
                call.enqueue(callback);
                // Returning true reports the change as handled.
                return true;
            }
            default:
                throw new IllegalStateException("No setting callback for kind " + kind);
        }
    }

    @Override
    public void onOptionSelected(int optionId) {
        switch (kind) {
            case 12: {
                // The overflow menu of a browse cell.
                BrowseCell cell = (BrowseCell) b_2;
                // Every branch below acts on this one video and the cell's user attributes.
                ObjectWithId video = cell.getVideo();
                if (R.id.toggle_favorite == optionId) {
                    cell.eventListener.toggleFavorite(video, cell.userAttributes);
                } else if (R.id.toggle_watched == optionId) {
                    cell.eventListener.toggleWatched(video, cell.userAttributes);
                } else if (R.id.watch_trailer == optionId) {
                    // The trailer option assumes the cell's video is a MovieBrowse. When no
                    // trailer qualifies, nothing is played.
                    Clip trailer = firstPlayableTrailer((MovieBrowse) video);
                    if (trailer != null) {
                        BrowseClickHelper.playClip(activityOf(cell), video.getName(), cell, 33, trailer);
                    }
                } else if (R.id.more_info == optionId) {
                    long id = VideoUtils.getShowOrVideoId(video);
                    // Only the movie type opens movie info. Every other type opens show info with
                    // the same id.
                    if (VideoUtils.getVideoType2(video) == Video.VideoType.movie) {
                        BrowseActionHandler.openMovieInfo(id, activityOf(cell), video.getName());
                    } else {
                        BrowseActionHandler.openShowInfo(id, activityOf(cell), video.getName());
                    }
                }
                // Reached for every option, including ids matched by no branch, so the menu closes
                // and the cell redraws whatever was picked.
                if (cell.overflowMenu != null) {
                    cell.overflowMenu.dismiss();
                }
                cell.invalidate();
                break;
            }
            default:
                throw new IllegalStateException("No option handler for kind " + kind);
        }
    }

    /**
     * The cell must be shown inside a MainActivity; any other context makes the cast throw.
     */
    private static MainActivity activityOf(BrowseCell cell) {
        Context context = cell.getContext();
        return (MainActivity) context;
    }

    /** The first trailer whose first source has an Android link, or null. */
    private static Clip firstPlayableTrailer(MovieBrowse movie) {
        List<Clip> trailers = movie.getClips();
        // A movie without a clip list has no playable trailer.
        if (trailers == null) {
            return null;
        }
        // Trailers are tried in list order, and the first one that qualifies wins.
        for (Clip trailer : trailers) {
            List<Source> sources = trailer.getSource();
            // A trailer with no sources is skipped rather than failing on get(0).
            if (sources == null || sources.isEmpty()) {
                continue;
            }
            // Only the first source counts. Sources [android_url "", android_url "x"] skip the
            // trailer even though the second source has a link.
            String link = sources.get(0).getAndroid_url();
            if (link != null && !link.isEmpty()) {
                return trailer;
            }
        }
        return null;
    }
}
