/*
 * Coroutine body that writes an InstalledAppsIdentifiersData snapshot as JSON to the file that
 * LoadInstalledAppsJob reads back. create copies both the files handle and the data into a new job
 * for a continuation, and invoke runs it with Unit. The job completes with Unit whether or not the
 * write happened.
 */
package app.cache;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.Application;
import com.welvibex.android.model.appmanager.InstalledAppsIdentifiersData;

import app.lambda.ArityLambda;
import app.ads2.AnalyticsTracker;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.io.File;

import app.util.ViewUtils;

public final class SaveInstalledAppsJob extends ArityLambda implements Function2<Object, Object, Object> {
    public final InstalledAppsFiles files;
    public final InstalledAppsIdentifiersData installedApps;

    public SaveInstalledAppsJob(InstalledAppsFiles installedAppsFiles, InstalledAppsIdentifiersData installedAppsIdentifiersData, Continuation continuation) {
        super(2, continuation);
        this.files = installedAppsFiles;
        this.installedApps = installedAppsIdentifiersData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveInstalledAppsJob(this.files, this.installedApps, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveInstalledAppsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        InstalledAppsFiles installedAppsFiles = this.files;
        // getClass throws NullPointerException here if files is null, before any disk work.
        installedAppsFiles.getClass();
        // The apps directory must exist before the write. If ViewUtils.ensureDirectory reports
        // failure, the job ends without writing.
        if (!ViewUtils.ensureDirectory(new File(Application.instance.getCacheDir(), "apps"))) {
            return Unit.INSTANCE;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        // Null properties are left out of the JSON rather than written as null.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            objectMapper.writeValue(InstalledAppsFiles.dataFile(this.files), this.installedApps);
            return Unit.INSTANCE;
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
            return Unit.INSTANCE;
        }
    }
}
