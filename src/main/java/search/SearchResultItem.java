/*
 * Holds one search-history row with its SearchHistoryResult and the fragment. applyToggles updates
 * the row's options popup: a null watched or favorite state dismisses it, and otherwise both
 * toggles are set, 1 for true and 0 for false.
 */
package search;

import app.popup.OptionsPopup;

import com.welvibex.android.model.search.SearchHistoryResult;
import com.welvibex.androidapp.R;

public final class SearchResultItem implements ResultsHost {
    public final SearchHistoryResult result;

    public final SearchFragment fragment;

    public final com.facebook.internal.h_2 callback;

    /**
     * applyToggles returns early while this field is null.
     */
    public OptionsPopup toggles;

    public SearchResultItem(SearchFragment fragment, SearchHistoryResult result) {
        this.fragment = fragment;
        this.result = result;
        this.callback = new com.facebook.internal.h_2(this, 12);
    }

    public static void applyToggles(SearchResultItem item, Boolean watched, Boolean favorite) {
        if (item.toggles == null)
            return;

        if (watched == null || favorite == null) {
            item.toggles.dismiss();
        } else {
            item.toggles.selectChoice(R.id.toggle_watched, watched ? 1 : 0);
            item.toggles.selectChoice(R.id.toggle_favorite, favorite ? 1 : 0);
        }
    }
}
