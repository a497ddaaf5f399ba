/*
 * Forwards a view click to a Kotlin function. Each switch branch passes the clicked view to
 * handler; the branches differ only in which static constant they read before doing so.
 */
package app.browse;

import android.view.View;

import com.bumptech.glide.e_2;

import kotlin.jvm.functions.Function1;
import app.favorites.ui.AddFavoritesFragment;
import app.favorites.ui.WatchlistFragment;
import app.browse.filter.FilteredBrowseFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector set at construction; values other than 0 to 3 go to the default branch.
     */
    public final int type;
    /**
     * Receives the clicked view on every click.
     */
    public final Function1 handler;

    public ClickHandler(int i, Function1 itemCallback) {
        this.type = i;
        this.handler = itemCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                int noOffset = BaseBrowseFragment.NO_OFFSET;
                e_2.p(handler, "$tmp0");
                handler.invoke(view);
                break;
            case 1:
                int initialPosition = FilteredBrowseFragment.initialPosition;
                e_2.p(handler, "$tmp0");
                handler.invoke(view);
                break;
            case 2:
                int defaultFlag = AddFavoritesFragment.defaultFlag;
                e_2.p(handler, "$tmp0");
                handler.invoke(view);
                break;
            case 3:
                e_2.p(handler, "$tmp0");
                handler.invoke(view);
                break;
            default:
                int stateNone = WatchlistFragment.STATE_NONE;
                e_2.p(handler, "$tmp0");
                handler.invoke(view);
                break;
        }
    }
}
