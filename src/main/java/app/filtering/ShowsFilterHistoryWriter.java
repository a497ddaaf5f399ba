/*
 * Writes or removes the shows filter history file inside a coroutine. Passing null deletes the
 * file; otherwise the cache folder is created if needed and the history is serialized to JSON
 * without null properties. Exceptions from the write are reported to AnalyticsTracker instead of
 * propagating, and Unit is returned on every path shown.
 */
package app.filtering;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.filtering.FilterHistoryData;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.io.File;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.ads2.AnalyticsTracker;

import app.util.ViewUtils;

public final class ShowsFilterHistoryWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null; null selects deletion instead of writing.
     */
    public final FilterHistoryData history;
    public final FilterHistoryFiles files;

    public ShowsFilterHistoryWriter(FilterHistoryData filterHistoryData, FilterHistoryFiles filterHistoryFiles, Continuation continuation) {
        super(2, continuation);
        this.history = filterHistoryData;
        this.files = filterHistoryFiles;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowsFilterHistoryWriter(this.history, this.files, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowsFilterHistoryWriter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.v(result);
        Unit unit = Unit.INSTANCE;
        FilterHistoryData filterHistoryData = this.history;
        FilterHistoryFiles filterHistoryFiles = this.files;
        // A null history means clear: the file is deleted and nothing is written.
        if (filterHistoryData == null) {
            filterHistoryFiles.getClass();
            File showsHistoryFile = FilterHistoryFiles.showsHistoryFile();
            ViewUtils.deleteFile(showsHistoryFile);
        } else {
            filterHistoryFiles.getClass();
            File cacheDirectory = FilterHistoryFiles.cacheDirectory();
            // Returns early when the folder is missing and cannot be created; this path logs
            // nothing.
            if (!ViewUtils.ensureDirectory(cacheDirectory)) {
                return unit;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            try {
                objectMapper.writeValue(FilterHistoryFiles.showsHistoryFile(), filterHistoryData);
            } catch (Exception e) {
                AnalyticsTracker.logException(e);
            }
        }
        return unit;
    }
}
