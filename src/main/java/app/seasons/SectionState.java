/*
 * Per-section state shared by ScrollRestorer, SectionScrollListener and SectionLoadCallback: the
 * loading flag, saved scroll position and offset, and the RecyclerView and adapter currently
 * showing the section. It also prepares the section title with its "**" markers removed.
 */
package app.seasons;

import android.text.SpannableString;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.TopPicksAdapter;

import com.welvibex.android.model.browse.Section;

public final class SectionState {
    public final Section section;
    /**
     * While true, scroll events are not recorded; ScrollRestorer clears it after applying the
     * saved position.
     */
    public boolean loading;
    public boolean restoring;
    public TopPicksAdapter callback;
    public RecyclerView recyclerView;
    public final ScrollRestorer restorer = new ScrollRestorer(this);
    public int scrollPosition;
    public int scrollOffset;
    public SectionScrollListener scrollListener;
    public SpannableString titleText;

    public SectionState(Section section) {
        this.section = section;

        scrollListener = new SectionScrollListener(this);

        // A title with markers, e.g. "a **b** c", splits into three parts and becomes "a b c";
        // without markers the single part is the whole title.
        String[] titleParts = section.getTitle().split("\\*\\*");
        if (titleParts.length > 1) {
            titleText = new SpannableString(section.getTitle().replaceAll("\\*\\*", ""));
        } else {
            titleText = new SpannableString(titleParts[0]);
        }
    }
}
