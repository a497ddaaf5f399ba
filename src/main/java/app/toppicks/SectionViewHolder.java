/*
 * Section holder for poster cells. It carries one ItemClickListener that dismisses items (k 0) and
 * one that opens them (k 1).
 */
package app.toppicks;

import app.binding.PanelSectionBinding;

public final class SectionViewHolder extends BaseSectionHolder {

    public final ItemClickListener dismissListener = new ItemClickListener(this, 0);
    public final ItemClickListener cellListener = new ItemClickListener(this, 1);

    public SectionViewHolder(PanelSectionBinding binding, SectionListener listener) {
        super(binding, listener);
    }

}
