/*
 * Receives paged cell results for a SectionState. Loaded cells are appended to the state's adapter
 * when one is set; a failure marks the section's end as reached, which stops SectionScrollListener
 * from requesting more, and then refreshes the pagination row.
 */
package app.seasons;

import com.welvibex.android.model.SectionResponse;

import java.util.ArrayList;

public final class SectionLoadCallback implements SectionResponse.SectionLoadedListener {
    public final SectionState state;

    public SectionLoadCallback(SectionState state) {
        this.state = state;
    }

    @Override
    public void OnLoaded(ArrayList cells) {
        if (state.callback != null) {
            state.callback.addItems(cells);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // The end flag is set even with no adapter set, so later scrolls do not retry the failed
        // page.
        state.section.getSection_response().markEndReached();
        if (state.callback != null) {
            state.callback.updatePaginationRow();
        }
    }
}
