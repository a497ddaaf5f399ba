/*
 * Dismisses an options popup once its vertical offset passes threshold minus margin.
 */
package search;

import app.popup.OptionsPopup;

public final class ScrollThresholdCallback implements ResultCallback {
    public final int margin;

    public final int threshold;

    public ScrollThresholdCallback(int threshold, int margin) {
        this.threshold = threshold;
        this.margin = margin;
    }

    @Override
    public final void accept(OptionsPopup popup) {
        int index = SearchFragment.DEFAULT_INDEX;
        // With threshold 500 and margin 100, a yOffset of 401 or more dismisses the popup, while
        // 400 keeps it.
        int limit = threshold - margin;

        if (popup.yOffset > limit)
            popup.dismiss();
    }
}
