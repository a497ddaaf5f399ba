/*
 * Section holder for poster panels. It adds one listener created from this holder and the value
 * 16.
 */
package app.toppicks;

import app.binding.PanelSectionBinding;
import com.facebook.internal.h_2;

public final class PosterSectionHolder extends BaseSectionHolder {

    public static final int TYPE2 = 0;
    public final h_2 listener = new h_2(this, 16);

    public PosterSectionHolder(PanelSectionBinding binding, SectionListener adapter) {
        super(binding, adapter);
    }

}
