package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.ads2.LinkFallback;
import app.browse.BrowseCellClickListener;
import app.browse.BrowseClickHelper;
import app.browse.TopPicksAdapter;
import app.seasons.ShowDetailFragment;
import app.data.request.SourceButtonHandler;
import app.data.request.SourceLauncher;
import app.ui.listeners.MovieDetailFragment;
import app.ui2.PlayerFragment;
import app.wrap.BrowserLauncher;

import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.PaginationProgressWrapper;
import com.welvibex.androidapp.R;

/**
 * Serves two jobs.
 * <ul>
 * <li>{@code (target, kind)}: the click action of a horizontal row. Kind 12: target is the row's
 * TopPicksAdapter; the row's cell holders read it and hand a tapped cell to that adapter's cell
 * listener, so its own onCellClick is never called. Kind 13: target is the show
 * detail screen, kind 14 the movie detail screen; a tapped cell of one of their related rows
 * opens that title. Kind 9: the link fallback of a web source opened by a source button; target
 * is the SourceButtonHandler.</li>
 * <li>{@link #inflate}: the binding of a pagination progress row; root is its wrapper.</li>
 * </ul>
 */
public final class ClickAction implements BrowseCellClickListener, ViewBinding, LinkFallback {
    public final int kind;
    public final Object target;
    public final PaginationProgressWrapper root;

    public ClickAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.root = null;
    }

    private ClickAction(PaginationProgressWrapper root) {
        this.kind = 0;
        this.target = null;
        this.root = root;
    }

    /** Inflates a pagination progress row for the parent, not attached to it. */
    public static ClickAction inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pagination_progress, parent, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ClickAction((PaginationProgressWrapper) view);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Kinds 13 and 14: open the tapped related title from the show or movie detail screen. The row's section key
     * holds the section title and its section title the source filter of the section, as the show
     * detail adapter passes them to setData.
     */
    @Override
    public void onCellClick(TopPicksAdapter adapter, BrowseCell cell, int position) {
        switch (kind) {
            case 13: {
                ShowDetailFragment fragment = (ShowDetailFragment) target;
                if (!fragment.isAttachedAndActive()) {
                    return;
                }
                String sectionTitle = adapter.sectionKey == null ? null : adapter.sectionKey.replace("*", "");
                BrowseClickHelper.onItemClicked(fragment.getMainActivity(), null, cell, fragment.getScreenId(),
                        sectionTitle, cell.getVideo(), adapter.sectionTitle, null, null, position, false);
                return;
            }
            case 14: {
                MovieDetailFragment fragment = (MovieDetailFragment) target;
                if (!fragment.isAttachedAndActive()) {
                    return;
                }
                String sectionTitle = adapter.sectionKey == null ? null : adapter.sectionKey.replace("*", "");
                BrowseClickHelper.onItemClicked(fragment.getMainActivity(), null, cell, fragment.getScreenId(),
                        sectionTitle, cell.getVideo(), adapter.sectionTitle, null, null, position, false);
                return;
            }
            default:
                throw new IllegalStateException("Click action " + kind + " does not open cells");
        }
    }

    /**
     * Kind 9: no browser with Custom Tabs is installed, so the web source opens in the browser
     * that handles the link; from a player screen it is started through that screen, which then
     * offers to mark the title watched on return. Without any browser the error dialog is shown.
     */
    @Override
    public void onFallback(Activity activity, Uri uri) {
        if (kind != 9) {
            throw new IllegalStateException("Click action " + kind + " opens no links");
        }
        SourceButtonHandler handler = (SourceButtonHandler) target;
        if (!SourceLauncher.canHandleUri(uri)) {
            new BrowserLauncher(uri.toString(), 3).onFallback(activity, uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (handler.resumeFrom == null) {
            activity.startActivity(intent);
        } else {
            ((PlayerFragment) handler.resumeFrom).startPlayerIntent(handler.activity, intent, handler.episodeId);
        }
    }

    /** Kind 9: the web source opened in a Custom Tab; the player screen records that it started. */
    @Override
    public void onSuccess() {
        if (kind != 9) {
            throw new IllegalStateException("Click action " + kind + " opens no links");
        }
        SourceButtonHandler handler = (SourceButtonHandler) target;
        if (handler.resumeFrom != null) {
            handler.resumeFrom.markPlayerStarted(handler.episodeId);
        }
    }
}
