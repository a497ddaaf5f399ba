package app.util;

import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function4;

/**
 * Small helpers for views and for the cache files the screens keep. An instance is the callback of
 * a filter picker: onApply when the picked values are confirmed, onDismiss when the picker closes.
 */
public abstract class ViewUtils {

    public abstract void onApply();

    public abstract void onDismiss();

    /**
     * Cache files written within this time are fresh.
     */
    public static final long FRESH_MILLIS = 3600000L;

    // ---- cache files

    /**
     * Deletes the file if it exists; a failed delete is recorded.
     */
    public static void deleteFile(File file) {
        if (file.exists() && !file.delete()) {
            FirebaseCrashlytics.getInstance().recordException(
                    new IOException("Unable to delete storage file " + file.getAbsolutePath()));
        }
    }

    public static void delete(File file) {
        deleteFile(file);
    }

    /**
     * Creates the directory with its parents when missing. False when it still isn't a directory.
     */
    public static boolean ensureDirectory(File directory) {
        return directory.isDirectory() || directory.mkdirs() || directory.isDirectory();
    }

    /**
     * True while the file was written less than an hour ago.
     */
    public static boolean isFresh(File file) {
        return file.lastModified() + FRESH_MILLIS > System.currentTimeMillis();
    }

    public static boolean isReadable(File file) {
        return file.isFile() && file.canRead();
    }

    /**
     * Records that the named data could not be read back from the file.
     */
    public static void reportReadError(Exception error, File file, String name) {
        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                "Unable to restore " + name + " from storage " + file.getAbsolutePath()
                        + " (" + file.length() + ")", error));
    }

    public static void reportFileError(Exception error, File file, String name) {
        reportReadError(error, file, name);
    }

    public static void handleReadError(Exception error, File file, String name) {
        reportReadError(error, file, name);
    }

    public static void logReadError(Exception error, File file, String name) {
        reportReadError(error, file, name);
    }

    // ---- views

    /**
     * Hands the view's window insets to the listener together with the margins and paddings the
     * view had before any insets, so each pass starts again from those.
     */
    public static void applyWindowInsets(View view,
            Function4<? super View, ? super WindowInsetsCompat, ? super Rect, ? super Rect, ? extends WindowInsetsCompat> listener) {
        final Rect initialMargins = new Rect();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            initialMargins.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        final Rect initialPaddings = new Rect(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (target, insets) -> listener.invoke(target, insets, initialMargins, initialPaddings));
        if (view.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attached) {
                    attached.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(attached);
                }

                @Override
                public void onViewDetachedFromWindow(View detached) {
                    detached.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    public static boolean isTouchModeEnabled(View view) {
        return view.isInTouchMode();
    }

    /**
     * Shows the whole text of a view that was cut to a few lines.
     */
    public static void expand(TextView view) {
        view.setEllipsize(null);
        view.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * True when the laid out text does not show completely.
     */
    public static boolean isTextTruncated(TextView view) {
        Layout layout = view.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > view.getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }

    /**
     * The text field inside a NumberPicker.
     */
    public static EditText findInputField(NumberPicker picker) {
        for (int index = 0; index < picker.getChildCount(); index++) {
            View child = picker.getChildAt(index);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    /**
     * Puts the text in the value view and shows the row only when there is text.
     *
     * @return whether the row is shown
     */
    public static boolean bindRow(View label, TextView value, CharSequence text) {
        boolean visible = !TextUtils.isEmpty(text);
        value.setText(text);
        int visibility = visible ? View.VISIBLE : View.GONE;
        label.setVisibility(visibility);
        value.setVisibility(visibility);
        return visible;
    }
}
