package app.pagination;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.welvibex.android.view.widgets.PaginationProgressWrapper;
import com.welvibex.androidapp.R;

/**
 * The loading row at the end of a paged list (layout pagination_progress): a
 * PaginationProgressWrapper holding a progress bar.
 */
public final class ProgressWrapperBinding implements ViewBinding {
    public final PaginationProgressWrapper wrapper;

    public ProgressWrapperBinding(PaginationProgressWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public static ProgressWrapperBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pagination_progress, parent, false);
        return new ProgressWrapperBinding((PaginationProgressWrapper) view);
    }

    @Override
    public View getRoot() {
        return wrapper;
    }
}
