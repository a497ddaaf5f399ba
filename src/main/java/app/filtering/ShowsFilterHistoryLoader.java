/*
 * Reads the shows filter history from its cache file inside a coroutine and returns it, or null
 * when there is nothing usable. No file means null; a file that cannot be read or parsed is
 * removed and null is returned; an expired history is removed as well. create builds a new copy
 * bound to the given continuation, and invoke starts it immediately with Unit.
 */
package app.filtering;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.filtering.FilterHistoryData;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.util.ViewUtils;

public final class ShowsFilterHistoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterHistoryFiles files;

    public ShowsFilterHistoryLoader(FilterHistoryFiles filterHistoryFiles, Continuation continuation) {
        super(2, continuation);
        this.files = filterHistoryFiles;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowsFilterHistoryLoader(this.files, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowsFilterHistoryLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        FilterHistoryData history = null;
        FilterHistoryData loaded;
        com.bumptech.glide.c_2.v(result);
        boolean expired = true;
        // Serves as a null check on files; every path below comes from static methods.
        this.files.getClass();
        if (FilterHistoryFiles.showsHistoryFile().exists()) {
            if (ViewUtils.isReadable(FilterHistoryFiles.showsHistoryFile())) {
                try {
                    loaded = new ObjectMapper().readValue(FilterHistoryFiles.showsHistoryFile(), FilterHistoryData.class);
                } catch (IOException e) {
                    // Read failures are logged with the file and a label, then the file is
                    // deleted.
                    ViewUtils.logReadError(e, FilterHistoryFiles.showsHistoryFile(), "shows filter history");
                    ViewUtils.deleteFile(FilterHistoryFiles.showsHistoryFile());
                    loaded = null;
                }
            } else {
                ViewUtils.deleteFile(FilterHistoryFiles.showsHistoryFile());
                loaded = null;
            }
        } else {
            loaded = null;
        }
        // expired stays true only for non-null data whose expiration time is earlier than the
        // current time in milliseconds; an expiration equal to now still counts as valid.
        if (loaded == null || loaded.getExpirationTime() >= System.currentTimeMillis()) {
            expired = false;
        }
        if (expired) {
            ViewUtils.deleteFile(FilterHistoryFiles.showsHistoryFile());
        } else {
            history = loaded;
        }
        return history;
    }
}
