/*
 * Connects a section's paged loading to TopPicksAdapter. Loaded items are appended to the adapter.
 * A failure marks the section's response as finished, and then the adapter's pagination row is
 * refreshed.
 */
package app.ui.listeners;

import app.browse.TopPicksAdapter;

import com.bumptech.glide.e_2;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.browse.Section;

import java.util.ArrayList;

public final class SectionLoadListener implements SectionResponse.SectionLoadedListener {
    public final TopPicksAdapter callback;
    public final Section section;

    public SectionLoadListener(TopPicksAdapter topPicksAdapter, Section section) {
        this.callback = topPicksAdapter;
        this.section = section;
    }

    @Override // com.welvibex.android.model.SectionResponse.SectionLoadedListener
    public void OnLoaded(ArrayList arrayList) {
        e_2.p(arrayList, "additionals");
        // Items are added as delivered; an empty list still reaches addItems.
        this.callback.addItems(arrayList);
    }

    @Override // com.welvibex.android.model.SectionResponse.SectionLoadedListener
    public void onFailure(Throwable th) {
        e_2.p(th, "t");
        // The end is marked before updatePaginationRow runs, so the row update sees the section as
        // complete; no retry is scheduled here.
        this.section.getSection_response().markEndReached();
        this.callback.updatePaginationRow();
    }
}
