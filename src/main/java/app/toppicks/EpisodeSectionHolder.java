/*
 * Section holder for episode panels. It adds a listener created from this holder on top of the
 * base section views.
 */
package app.toppicks;

import androidx.core.view.inputmethod.a_2;
import app.binding.PanelSectionBinding;

public final class EpisodeSectionHolder extends BaseSectionHolder {

    public static final int TYPE4 = 0;
    public final a_2 listener = new a_2(this, 11);

    public EpisodeSectionHolder(PanelSectionBinding binding, SectionListener adapter) {
        super(binding, adapter);
    }

}
