package app.filtering;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.filtering.FilterHistoryData;

import g6.o_2;

import g9.y;

import j6.g_2;

import java.io.IOException;

import app.lambda.i_2;

import r6.c_2;

import utils.ViewUtils;

/**
 * Reads the saved movies filter history. Returns null when the file is missing, unreadable, fails
 * to parse or has expired.
 */
public final class MoviesFilterHistoryLoader extends i_2 implements c_2 {
    public final FilterHistoryFiles files;

    public MoviesFilterHistoryLoader(FilterHistoryFiles filterHistoryFiles, g_2 continuation) {
        super(2, continuation);
        this.files = filterHistoryFiles;
    }

    @Override
    public final g_2 create(Object value, g_2 continuation) {
        return new MoviesFilterHistoryLoader(this.files, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MoviesFilterHistoryLoader) create((y) scope, (g_2) continuation)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        FilterHistoryData history = null;
        FilterHistoryData loaded;
        com.bumptech.glide.c_2.v(result);
        boolean expired = true;
        this.files.getClass();
        if (FilterHistoryFiles.moviesHistoryFile().exists()) {
            if (ViewUtils.isReadable(FilterHistoryFiles.moviesHistoryFile())) {
                try {
                    loaded = new ObjectMapper().readValue(FilterHistoryFiles.moviesHistoryFile(), FilterHistoryData.class);
                } catch (IOException e) {
                    ViewUtils.logReadError(e, FilterHistoryFiles.moviesHistoryFile(), "movies filter history");
                    // A file that fails to parse is deleted, so the next load does not fail the
                    // same way.
                    ViewUtils.deleteFile(FilterHistoryFiles.moviesHistoryFile());
                    loaded = null;
                }
            } else {
                // An unreadable file is also deleted instead of being left for a retry.
                ViewUtils.deleteFile(FilterHistoryFiles.moviesHistoryFile());
                loaded = null;
            }
        } else {
            loaded = null;
        }
        // Expiry is strict: a time equal to now still counts as valid. With expiration 1000, now
        // 1000 keeps the data, while now 1001 deletes the file and returns null.
        if (loaded == null || loaded.getExpirationTime() >= System.currentTimeMillis()) {
            expired = false;
        }
        if (expired) {
            ViewUtils.deleteFile(FilterHistoryFiles.moviesHistoryFile());
        } else {
            history = loaded;
        }
        return history;
    }
}
