/*
 * Coroutine body that reads cached installed-app identifiers with Jackson from the file that
 * InstalledAppsFiles resolves. create binds a new job to a continuation, and invoke runs it with
 * Unit, so the caller gets back whatever invokeSuspend returns: the parsed data, or null.
 */
package app.cache;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.appmanager.InstalledAppsIdentifiersData;

import app.lambda.ArityLambda;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.io.IOException;

import app.util.ViewUtils;

public final class LoadInstalledAppsJob extends ArityLambda implements Function2<Object, Object, Object> {
    public final InstalledAppsFiles files;

    public LoadInstalledAppsJob(InstalledAppsFiles installedAppsFiles, Continuation continuation) {
        super(2, continuation);
        this.files = installedAppsFiles;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadInstalledAppsJob(this.files, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadInstalledAppsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        InstalledAppsIdentifiersData data = null;
        // Without the file no read is tried and the job returns null.
        if (InstalledAppsFiles.dataFile(this.files).exists()) {
            try {
                data = new ObjectMapper().readValue(InstalledAppsFiles.dataFile(this.files), InstalledAppsIdentifiersData.class);
                // Every record that is read successfully is flagged with setDirty(true) before it
                // is returned.
                data.setDirty(true);
            } catch (IOException e) {
                ViewUtils.reportFileError(e, InstalledAppsFiles.dataFile(this.files), "installed apps ids");
                ViewUtils.deleteFile(InstalledAppsFiles.dataFile(this.files));
            }
        }
        return data;
    }
}
