/*
 * Pairs a section with its display title, built once in the constructor.
 */
package app.toppicks;

import android.text.SpannableString;

import com.welvibex.android.model.browse.Section;

public final class SectionTitle {

    public final com.welvibex.android.model.browse.Section section;
    public SpannableString styledTitle;

    public SectionTitle(Section section) {
        this.section = section;
        // Full-width sections, multi-title sections and sections with an empty title keep
        // styledTitle as null.
        if (section.getType() != Section.Type.full_width && !section.isMultiTitle()) {
            String title = section.getTitle();
            if (!title.isEmpty()) {
                // Double asterisks mark a piece of the title. If the marked piece is exactly
                // "Binge On", it becomes the [binge_on_image] placeholder. Otherwise only the
                // asterisks are removed, e.g. "Top **New** Shows" becomes "Top New Shows".
                String[] parts = section.getTitle().split("\\*\\*");
                if ( parts.length > 1 ) {
                    if (parts[1].equals("Binge On")) {
                        this.styledTitle = new SpannableString(section.getTitle().replaceAll("\\*\\*Binge On\\*\\*", "[binge_on_image]"));
                    } else {
                        this.styledTitle = new SpannableString(section.getTitle().replaceAll("\\*\\*", ""));
                    }
                } else {
                    this.styledTitle = new SpannableString(parts[0]);
                }
            }
        }
    }

}
