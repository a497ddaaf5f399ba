/*
 * Acts as the PopupWindow dismiss callback for several screens: kind picks the class that target
 * is cast to and the field on it that is set back to null. SourceItemClickListener creates kind 0
 * with its AppManagerFragment, so clearing subscription lets the next overflow click open a new
 * popup. The target must match the kind, or the cast in onDismiss throws ClassCastException.
 */
package app.appmanager;

import android.widget.PopupWindow;

import com.bumptech.glide.e_2;
import com.welvibex.android.view.widgets.BrowseCell;

import java.util.regex.Pattern;

import app.browse.BrowseActionHandler;
import app.cells.BrowseCellEventListener;
import app.favorites.ui.WatchlistFragment;
import app.seasons.ShowDetailFragment;
import app.ui.listeners.MovieDetailFragment;
import search.SearchResultItem;
import search.SearchResultPresenter;

// Clears the popup reference held by the target selected by kind
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final Object target;

    /**
     * Kind 0 expects an AppManagerFragment, 1 a MovieDetailFragment, 2 a SearchResultItem, 3 a
     * SearchResultPresenter, 4 a ShowDetailFragment, 5 a WatchlistFragment, and any other value a
     * BrowseCell.
     */
    public DismissListener(Object target, int ordinal) {
        this.kind = ordinal;
        this.target = target;
    }

    public final int kind;

    public final void onDismiss() {
      switch (kind) {
        case 0: {
          AppManagerFragment fragment = (AppManagerFragment) this.target;
          int i = AppManagerFragment.NO_STATE;
          e_2.p(fragment, "this$0");
          // SourceItemClickListener opens the options popup only while subscription is null, so
          // without this reset a second popup could never open.
          fragment.subscription = null;
          break;
        }
        case 1: {
          MovieDetailFragment movieDetailFragment = (MovieDetailFragment) this.target;
          Pattern doubleStar = MovieDetailFragment.doubleStarPattern;
          e_2.p(movieDetailFragment, "this$0");
          movieDetailFragment.actionBarController = null;
          break;
        }
        case 2: {
          SearchResultItem searchResultItem = (SearchResultItem) this.target;
          searchResultItem.toggles = null;
          break;
        }
        case 3: {
          SearchResultPresenter searchResultPresenter = (SearchResultPresenter) this.target;
          searchResultPresenter.callback = null;
          break;
        }
        case 4: {
          ShowDetailFragment showDetailFragment = (ShowDetailFragment) this.target;
          showDetailFragment.actionDelegate = null;
          break;
        }
        case 5: {
          WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
          e_2.p(watchlistFragment, "this$0");
          watchlistFragment.loader = null;
          break;
        }
        default: {
          // Besides dropping the cell's overflow menu, this clears the browse fragment's cell
          // reference through the cell's listener when one is set; that listener must be a
          // BrowseActionHandler, or the cast fails.
          BrowseCell browseCell = (BrowseCell) this.target;
          browseCell.overflowMenu = null;
          BrowseCellEventListener browseCellEventListener = browseCell.eventListener;
          if (browseCellEventListener != null) {
            BrowseActionHandler browseActionHandler = (BrowseActionHandler) browseCellEventListener;
            browseActionHandler.browseFragment.browseCell = null;
            break;
          }
          break;
        }
      }
    }
}
