/*
 * Bundles a show with its sections, seasons, label, timestamp, version and etag for caching; the
 * superclass receives the show's id and name as its own.
 */
package com.welvibex.android.data.storage;

import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Sections;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.show.ShowSeasons;

public final class ShowCacheEntry extends ObjectWithId {
    public final String etag;
    public final Show show;
    public final Sections sections;
    public final ShowSeasons seasons;

    public final String label;
    public final long timestamp;
    /**
     * version is the only non-final field, so it can be changed after construction.
     */
    public int version;

    public ShowCacheEntry(Show show, Sections sections, ShowSeasons seasons,
                          String label, long timestamp, int version, String etag) {
        // show is dereferenced here, so a null show throws NullPointerException; sections,
        // seasons, label and etag may be null.
        super(show.getId(), show.getName());
        this.show = show;
        this.sections = sections;
        this.seasons = seasons;
        this.label = label;
        this.timestamp = timestamp;
        this.version = version;
        this.etag = etag;
    }
}
