package app.ui2;

import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import effects.OffsetEdgeEffect;

/**
 * Creates the list's edge effects. The top one is kept on the fragment
 * so that its offset can follow the toolbar.
 */
public final class ScrollEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
  public final ScrollableFragment owner;

  public ScrollEdgeEffectFactory(ScrollableFragment owner) {
    this.owner = owner;
  }

  @Override public EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
    // Only the top effect is stored on the owner, starting at its toolbarOffset, so
    // restoreScrollPosition can move it with the toolbar. Each call replaces the stored one.
    if (DIRECTION_TOP == direction) {
      owner.edgeEffect = new OffsetEdgeEffect(view.getContext(), direction, owner.toolbarOffset);
      return owner.edgeEffect;
    }
    return new OffsetEdgeEffect(view.getContext(), direction, 0);
  }
}
