/*
 * Wraps a binding for a favoritable browse cell: the binding's b view goes to the base holder, and
 * its c view is wired to the click and event listeners.
 */
package app.favorites.ui;

import android.view.View;

import app.browse.CellViewHolder;

import com.welvibex.android.view.widgets.BrowseFavoriteableCell;

import java.util.Objects;

import app.cells.BrowseCellEventListener;

public final class FavoriteCellHolder extends CellViewHolder {
        public final BrowseFavoriteableCell cell;

        public FavoriteCellHolder(com.google.android.gms.iid.i_2 binding,
                                  View.OnClickListener clickListener,
                                  BrowseCellEventListener browseEventListener) {
            super((BrowseFavoriteableCell) binding.b);
            // A null listener throws NullPointerException before anything is wired.
            Objects.requireNonNull(clickListener);
            Objects.requireNonNull(browseEventListener);

            cell = (BrowseFavoriteableCell) binding.c;
            cell.setEventListener(browseEventListener);
            cell.setOnClickListener(clickListener);
        }

    }
