/*
 * Favorites list adapter on top of BrowseAdapter: when any data exists it puts one sort header
 * (view type 0) before the items, binds favorites into browse cells (type 1) and leaves other view
 * types to the base class. Each favorite gets a long key that keeps movies and shows apart, and
 * the header text follows watchlistSortingOrder. Header clicks go to the supplied Function1, while
 * cells use the click and action handlers the base adapter holds.
 */
package app.favorites.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AnalyticsTracker;
import app.browse.BrowseAdapter;
import app.browse.BrowseActionHandler;
import app.browse.BrowseCellViewHolder;
import app.browse.ClickHandler;

import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Adapter for favorites content.
 */
public final class FavoritesAdapter extends BrowseAdapter {

        public static final com.google.android.gms.analytics.b sortByTitle = new com.google.android.gms.analytics.b(9);

        public static final com.google.android.gms.analytics.b sortByAddedDate = new com.google.android.gms.analytics.b(10);

        /**
         * Passed through j_2.f on bind: result 0 shows the recently added text, 1 the A-to-Z text,
         * and any other result leaves the header text as it was. A change takes effect only when
         * the header is bound again.
         */
        public int watchlistSortingOrder;

        /**
         * Required non-null; wrapped in a ClickHandler with code 3 each time a header holder is
         * created.
         */
        public final Function1 headerListener;

        public FavoritesAdapter(Resources resources,
                                ClickHandler clickListener,
                                BrowseActionHandler actionHandler,
                                Function1 headerClickListener,
                                int watchlistSortingOrder) {
            super(resources, clickListener, actionHandler, null, R.integer.browse_column_number);
            this.headerListener = Objects.requireNonNull(headerClickListener);
            this.watchlistSortingOrder = watchlistSortingOrder;
        }

        @Override
        public int getLeadingCount() {
            // Zero data items give no header row; any data gives exactly one.
            return (getDataCount() > 0) ? 1 : 0;
        }

        @Override
        public long getKey(ObjectWithId video) {
            Favorite fav = (Favorite) video;
            // Movies key on their id; everything else keys on 9223372036854775805 minus id, e.g.
            // id 7 gives 9223372036854775798, so a movie and a show sharing an id still get
            // distinct keys while ids stay small.
            if (fav.getVideoType() == Video.VideoType.movie) {
                return fav.getId();
            }
            // Shows are keyed from the top of the long range.
            return 9223372036854775805L - fav.getId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Type 0 is the sort header and 1 a browse cell; other types come from the base
            // adapter.
            switch (type) {
                case 0: {
                    View view = inflater.inflate(R.layout.favorites_header, viewGroup, false);
                    ClickHandler headerClickListener = new ClickHandler(3, headerListener);
                    return new SortOptionViewHolder(headerClickListener, view);
                }
                case 1: {
                    com.google.android.gms.iid.i_2 binding = com.google.android.gms.iid.i_2.m(
                            inflater, viewGroup);
                    return new BrowseCellViewHolder(binding, clickListener, actionHandler);
                }
                default:
                    return super.onCreateViewHolder(viewGroup, type);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (getItemViewType(position)) {
                // Set appropriate text to TextView of the correspondent header position.
                case 0: {
                    SortOptionViewHolder holder = (SortOptionViewHolder) viewHolder;
                    switch (com.bumptech.glide.j_2.f(watchlistSortingOrder)) {
                        case 0:
                            holder.textView.setText(R.string.recently_added);
                            break;
                        case 1:
                            holder.textView.setText(R.string.a_to_z);
                            break;
                    }
                    break;
                }
                case 1:
                    BrowseCellViewHolder holder = (BrowseCellViewHolder) viewHolder;
                    // Set data.
                    ObjectWithId item = getItem(position);
                    // A zero width is only logged; binding still goes ahead with it.
                    if (maxImageWidth == 0) {
                        AnalyticsTracker.logMessage("Bitmap width is not set");
                    }
                    BrowseCell cell = holder.browseCell;
                    cell.bind(item, maxImageWidth, false);
                    // Layout parameters setting.
                    ViewGroup.LayoutParams layoutParams = cell.getLayoutParams();
                    // Width is reset to cellWidth on every bind, since a recycled view may keep an
                    // earlier width.
                    layoutParams.width = cellWidth;
                    cell.setLayoutParams(layoutParams);
                    applyEntryAnimation(holder, position);
                    break;
                default:
                    super.onBindViewHolder(viewHolder, position);
                    break;
            }
        }
    }
