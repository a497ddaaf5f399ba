/*
 * Feeds the season list to a RecyclerView: each SeasonInfo becomes a selector row with a name, an
 * available-episode counter and a radio button, and a trailing null entry becomes a footer. The
 * owning fragment fills seasons and selectedSeason, getItemViewType picks the holder to inflate,
 * and every row shares one click listener that finds its season by layout position. Colors are
 * resolved once per adapter, so binding only chooses among them.
 */
package app.seasons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.Application;
import com.welvibex.android.model.show.SeasonInfo;
import com.welvibex.android.view.widgets.GroovyCountView;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import app.ads2.ThemeColors;
import app.binding.LinearContainerBinding;

// RecyclerView adapter implementation that is used to show list of seasons.
public final class SeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mutated by the fragment; a null is expected only as the final element, where it marks the
     * footer.
     */
    public final ArrayList<SeasonInfo> seasons = new ArrayList<>();

    public final View.OnClickListener clickListener;

    /**
     * A season number, not a list index, compared with SeasonInfo.getNumber() to decide which row
     * is checked.
     */
    public int selectedSeason;

    /**
     * Colors are read from resources once at construction; a later resource change needs a new
     * adapter to show.
     */
    public final int selectedColor = Application.instance.getResources().getColor(R.color.season_selected);
    public final int textColor = Application.instance.getResources().getColor(R.color.app_text_color);
    public final int emptyColor = Application.instance.getResources().getColor(R.color.season_empty);

    public final int availableColor;
    public final int zeroColor = Application.instance.getResources().getColor(R.color.episode_count_zero);

    public SeasonAdapter(@NonNull SeasonClickListener clickListener) {
        // Runs before accentColor is read, so the value copied into availableColor is taken after
        // loading.
        ThemeColors.ensureLoaded();
        availableColor = ThemeColors.accentColor;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only for a null at the last index: with [s1, s2, null], position 2 is the footer
        // and 0 and 1 are rows; a null anywhere else still reports type 0.
        return seasons.size() - 1 == position && seasons.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // id tracks the view being looked up, so when a child is missing the exception names the
        // first absent ID.
        switch (viewType) {
            case 0: {
                View rowView = inflater.inflate(R.layout.season_selector_row, parent, false);
                int id = R.id.seasonEpisodesCounter;
                GroovyCountView counterView = ViewBindings.findChildViewById(rowView, R.id.seasonEpisodesCounter);
                if (counterView != null) {
                    id = R.id.seasonName;
                    TextView nameView = ViewBindings.findChildViewById(rowView, R.id.seasonName);
                    if (nameView != null) {
                        id = R.id.selector;
                        RadioButton selector = ViewBindings.findChildViewById(rowView, R.id.selector);
                        if (selector != null) {
                            // All three children were found, so they are wrapped with the row root
                            // and passed to the row holder with the shared listener.
                            v3_2 rowBinding = new v3_2((FrameLayout) rowView, counterView, nameView, selector, 15);
                            return new SeasonRowHolder(rowBinding, clickListener);
                        }
                    }
                }
                String resourceName = rowView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 1: {
                View footerView = inflater.inflate(R.layout.season_selector_footer, parent, false);
                if (footerView == null) {
                    throw new NullPointerException("rootView");
                }
                LinearContainerBinding binding = new LinearContainerBinding((LinearLayout) footerView, 1);
                return new FooterHolder(binding);
            }
            default:
                throw new IllegalStateException("Unsupported view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only rows are bound; the footer carries no per-position data.
        switch (getItemViewType(position)) {
            case 0:
                SeasonInfo season = seasons.get(position);
                SeasonRowHolder rowHolder = (SeasonRowHolder) holder;
                rowHolder.nameView.setText(String.format(Application.instance.getString(R.string.season_selector_item), season.getNumber()));
                SeasonInfo info = seasons.get(position);
                // A negative count gives empty counter text instead of a number.
                int available = info == null ? -1 : info.getAvailable();
                String countText = available >= 0 ? String.valueOf(available) : "";
                rowHolder.countView.setText(countText);
                boolean checked = season.getNumber() == selectedSeason;
                rowHolder.radioButton.setChecked(checked);
                // The selected row always uses selectedColor; others get textColor when episodes
                // exist, else emptyColor (available 4 gives textColor, 0 gives emptyColor).
                if (checked) {
                    rowHolder.nameView.setTextColor(selectedColor);
                } else {
                    rowHolder.nameView.setTextColor(available > 0 ? textColor : emptyColor);
                }
                // Counter background depends only on availability, not selection; both -1 and 0
                // give zeroColor.
                rowHolder.countView.setBackgroundColor(available > 0 ? availableColor : zeroColor);
                break;
        }
    }

}
