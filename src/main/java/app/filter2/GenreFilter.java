/*
 * Base for genre filters: a multi-choice picker over an option list that each subclass supplies
 * through getOptions, with an empty value meaning no genre is chosen. refreshOptions rebuilds that
 * list from fresh Genre results only when it differs from the current contents, so an unchanged
 * list keeps its option objects.
 */
package app.filter2;

import app.filter.FilterView;
import app.filter.MultiChoiceFilter;

import com.welvibex.android.model.configuration.Genre;

import java.util.Iterator;
import java.util.List;

public abstract class GenreFilter extends Filter
{
    @Override
    public final FilterView createPicker(MediaType type)
    {
        return new MultiChoiceFilter(getOptions(), mode, "genre", "Genre");
    }

    @Override
    public final String describeSelection()
    {
        return summarize("Classics");
    }

    @Override
    public final String getKey()
    {
        return "genre";
    }

    @Override
    public final String getTitle()
    {
        return "Genre";
    }

    @Override
    public final boolean isDefault()
    {
        return mode == 0 && "".equals(value);
    }

    @Override
    public final void reset()
    {
        dirty = false;
        mode = 0;
        value = "";
    }

    /**
     * The list is cleared and refilled in place, so every filter sharing it sees the change. Each
     * element of result must be a Genre, and each becomes an option with its name as label and its
     * id as value.
     */
    public final void updateOptions(final List result)
    {
        List options = getOptions();
        if (options != null) {
            options.clear();
            for (Object aResult : result) {
                Genre genre = (Genre) aResult;
                options.add(new FilterOption(genre.getName(), genre.getId(), false));
            }
        }
    }

    /**
     * The list is rebuilt when the counts differ or any position has a different name; ids are not
     * compared. Example: options [Drama, Comedy] against result [Drama, Horror] differ at the
     * second entry and call updateOptions.
     */
    public final void refreshOptions(List result)
    {
        List options = getOptions();
        if (options != null) {
            if (result.size() != options.size()) {
                updateOptions(result);
            } else {
                Iterator resultIt = result.iterator();
                Iterator optionsIt = options.iterator();
                while (resultIt.hasNext() && optionsIt.hasNext()) {
                    FilterOption opt = (FilterOption) optionsIt.next();
                    Genre genre = (Genre) resultIt.next();
                    if (!opt.label.equals(genre.getName())) {
                        updateOptions(result);
                        return;
                    }
                }
                if (resultIt.hasNext() || optionsIt.hasNext()) {
                    updateOptions(result);
                }
            }
        }
    }
}
