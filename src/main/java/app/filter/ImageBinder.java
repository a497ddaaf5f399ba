package app.filter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.filter2.FilterLoadTask;
import app.filter2.FilterOption;
import app.filter2.MediaType;
import app.filter2.TimestampedOption;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourceLogoHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.androidapp.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The picker of the source filter (SourceFilter.createPicker). Its groups are the source filter's
 * modes: all apps, my apps, free, and the apps picked from the list, each row showing the app's
 * logo. Only the apps that carry the browsed kind of content are listed.
 */
public final class ImageBinder extends MultiChoiceFilter {

    /**
     * Ids of the user's own apps, or null when they are not offered for this kind of content.
     */
    public final HashSet<String> mySourceIds;

    public ImageBinder(int mode, List sources, MediaType type, List mySources) {
        super(sources, mode, "source", "Apps");
        // Movies list the apps with movies, shows the apps with shows.
        Iterator<FilterOption> iterator = items.iterator();
        while (iterator.hasNext()) {
            FilterOption item = iterator.next();
            if (item instanceof TimestampedOption) {
                TimestampedOption option = (TimestampedOption) item;
                if ((type == MediaType.movie && !option.firstFlag)
                        || (type == MediaType.show && !option.secondFlag)) {
                    iterator.remove();
                }
            }
        }
        if (mySources == null) {
            mySourceIds = null;
        } else {
            mySourceIds = new HashSet<>();
            for (Object mySource : mySources) {
                mySourceIds.add(String.valueOf(((ObjectWithId) mySource).getId()));
            }
        }
    }

    @Override
    public String[] getOptions() {
        return new String[]{"All Apps", "My Apps", "Free", "Choose Apps"};
    }

    /**
     * In the "My Apps" mode nothing is picked by hand yet, so the list starts from the user's own
     * apps.
     */
    @Override
    public void applyValues(String values) {
        super.applyValues(values);
        if (selectedGroup == 1 && mySourceIds != null) {
            for (FilterOption item : items) {
                item.selected = mySourceIds.contains(item.value);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.filter_select_source;
    }

    @Override
    public void onBindView(View container, int index) {
        ImageView icon = container.findViewById(R.id.source_icon);
        Bitmap logo = null;
        try {
            Source source = SourcesStorageHolder.INSTANCE.getSourceById(Long.parseLong(items.get(index).value));
            if (SourceLogoHolder.INSTANCE.isCached(source, 0)) {
                logo = SourceLogoHolder.INSTANCE.getBitmap(source);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        icon.setImageBitmap(logo);
        icon.setVisibility(logo != null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows a logo that has finished loading in its row's icon.
     */
    public void bind(Bitmap logo, ImageView icon) {
        icon.setImageBitmap(logo);
    }

    /**
     * Choosing apps by hand needs at least one app.
     */
    @Override
    public boolean requiresSelection() {
        return selectedGroup == getOptions().length - 1;
    }
}
