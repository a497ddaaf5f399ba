package app.movieinfo;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InfoTableBinding;
import app.ui2.LayoutChangeListener;

/**
 * The holder of a movie or show info cell. Each layout change of its description re-checks, after
 * the layout pass, whether the description's toggle is offered.
 */
public final class InfoCallback extends RecyclerView.ViewHolder {
    public static final int defaultMode = 0;
    public final InfoTableBinding binding;

    public InfoCallback(InfoTableBinding binding) {
        super(binding.rootLayout);
        this.binding = binding;
        binding.subtitle.addOnLayoutChangeListener(new LayoutChangeListener(this, 5));
    }
}
