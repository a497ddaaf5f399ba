/*
 * Links one search result to its owning SearchFragment and to the options popup opened for it. The
 * two change callbacks keep that popup's toggles in step, or close it when a state is unknown.
 */
package search;

import com.welvibex.android.model.search.SearchResult;
import com.welvibex.androidapp.R;

import app.popup.OptionsPopup;

public final class SearchResultPresenter implements ResultsHost {
    public final SearchFragment owner;
    public final SearchResult result;
    public final com.facebook.internal.h_2 observer;
    /**
     * Set from outside once a popup is opened. While it is null, both change methods do nothing.
     */
    public OptionsPopup callback;

    public SearchResultPresenter(SearchFragment owner, SearchResult result){
        this.owner = owner;
        this.result = result;
        observer = new com.facebook.internal.h_2(this, 13);
    }


    public final void onFavoriteChanged(Boolean isFavorite){
        OptionsPopup pd = callback;
        if(null == pd){
            return;
        }

        // A null state means it could not be determined, so the popup is closed rather than
        // showing a guess.
        if(null == isFavorite){
            pd.dismiss();
            return;
        }

        // true selects choice 1 and false selects choice 0 of the favourite toggle.
        pd.selectChoice(R.id.toggle_favorite, isFavorite ? 1 : 0);
    }


    public final void onWatchedChanged(Boolean isWatched){
        OptionsPopup pd = callback;
        if(null == pd){
            return;
        }

        if(null == isWatched){
            pd.dismiss();
            return;
        }

        // Mark watched state
        pd.selectChoice(R.id.toggle_watched, isWatched ? 1 : 0);
    }
}
