package app.seasons;

import margins.MarginsProvider;

/**
 * Margins of the show detail rows, kept clear of the system gesture areas that the fragment
 * reports through the adapter's paddingStart and paddingEnd. Kind 0 serves the related-show rows,
 * which scroll sideways to the right edge and so keep only the start margin; kind 1 serves every
 * other row and keeps both.
 */
public final class AdapterMarginsProvider implements MarginsProvider {
    public final ShowDetailAdapter adapter;
    public final int kind;

    public AdapterMarginsProvider(ShowDetailAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public int getLeftMargin() {
        return adapter.paddingStart;
    }

    @Override
    public int getRightMargin() {
        switch (kind) {
            case 0:
                return 0;
            case 1:
                return adapter.paddingEnd;
            default:
                throw new IllegalStateException("No margins of kind " + kind);
        }
    }
}
