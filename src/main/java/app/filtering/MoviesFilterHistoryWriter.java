package app.filtering;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.filtering.FilterHistoryData;

import g6.o_2;

import g9.y;

import j6.g_2;

import java.io.File;

import app.lambda.i_2;

import r6.c_2;

import app.ads2.AnalyticsTracker;

import utils.ViewUtils;

/**
 * Saves the movies filter history. A null history deletes the saved file instead of writing one.
 */
public final class MoviesFilterHistoryWriter extends i_2 implements c_2 {
    public final FilterHistoryData history;
    public final FilterHistoryFiles files;

    public MoviesFilterHistoryWriter(FilterHistoryData filterHistoryData, FilterHistoryFiles filterHistoryFiles, g_2 continuation) {
        super(2, continuation);
        this.history = filterHistoryData;
        this.files = filterHistoryFiles;
    }

    @Override
    public final g_2 create(Object value, g_2 continuation) {
        return new MoviesFilterHistoryWriter(this.history, this.files, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MoviesFilterHistoryWriter) create((y) scope, (g_2) continuation)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.v(result);
        o_2 unit = o_2.a;
        FilterHistoryData filterHistoryData = this.history;
        FilterHistoryFiles filterHistoryFiles = this.files;
        if (filterHistoryData == null) {
            filterHistoryFiles.getClass();
            File moviesHistoryFile = FilterHistoryFiles.moviesHistoryFile();
            ViewUtils.deleteFile(moviesHistoryFile);
        } else {
            filterHistoryFiles.getClass();
            File cacheDirectory = FilterHistoryFiles.cacheDirectory();
            // If the filtering cache directory cannot be created, the save is skipped without any
            // report.
            if (!ViewUtils.ensureDirectory(cacheDirectory)) {
                return unit;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            // Null fields are left out of the JSON rather than written as null.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            try {
                objectMapper.writeValue(FilterHistoryFiles.moviesHistoryFile(), filterHistoryData);
            } catch (Exception e) {
                AnalyticsTracker.logException(e);
            }
        }
        return unit;
    }
}
