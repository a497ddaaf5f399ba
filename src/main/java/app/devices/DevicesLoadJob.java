/*
 * Coroutine body that reads the cached Devices object from the devices file with Jackson. It
 * returns that object only when its version equals the version given at construction, and returns
 * null otherwise. If the file cannot be read, the error is reported and the file is deleted. A
 * file with a different version is deleted too, so each later load finds either a matching file or
 * none.
 */
package app.devices;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.configuration.Devices;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.io.IOException;

import app.lambda.ArityLambda;

import kotlin.jvm.functions.Function2;

import app.util.ViewUtils;

public final class DevicesLoadJob extends ArityLambda implements Function2<Object, Object, Object> {
    public final DevicesCache cache;
    public final long version;

    public DevicesLoadJob(DevicesCache devicesCache, long version, Continuation continuation) {
        super(2, continuation);
        this.cache = devicesCache;
        this.version = version;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The fresh copy carries the same cache and expected version but is bound to the new
        // continuation, so each run has its own state.
        return new DevicesLoadJob(this.cache, this.version, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DevicesLoadJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        com.bumptech.glide.c_2.v(objectResult);
        DevicesCache cache = this.cache;
        boolean exists = DevicesCache.getDevicesFile(cache).exists();
        Devices result = null;
        Devices loaded;
        if (exists) {
            try {
                loaded = new ObjectMapper().readValue(DevicesCache.getDevicesFile(cache), Devices.class);
            } catch (IOException e) {
                // An unreadable or corrupt file is reported and then removed, so the next load
                // does not fail on the same bad file.
                ViewUtils.reportFileError(e, DevicesCache.getDevicesFile(cache), "devices");
                ViewUtils.deleteFile(DevicesCache.getDevicesFile(cache));
                loaded = null;
            }
        } else {
            ViewUtils.deleteFile(DevicesCache.getDevicesFile(cache));
            loaded = null;
        }
        // A cached list with another version is dropped.
        if (loaded != null && loaded.getVersion() != this.version) {
            ViewUtils.deleteFile(DevicesCache.getDevicesFile(cache));
        } else {
            // This branch is reached when loaded is null or its version matches, so a null from
            // the branches above passes through as the result.
            result = loaded;
        }
        return result;
    }
}
