package x6;

import android.text.Layout;
import android.widget.TextView;

import java.io.File;

import kotlin.io.FilesKt;

/** File and text view helpers. */
public final class f0_2 {

    private f0_2() {
    }

    /** Deletes the file or the folder with everything in it. */
    public static boolean o(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** Whether the text view cuts its text short (its last line is ellipsized). */
    public static boolean t(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }
}
