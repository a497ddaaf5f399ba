/*
 * Coroutine body that writes the given Devices object as JSON to the devices cache file, after
 * making sure the devices folder exists. It returns Unit on every path. If the folder cannot be
 * made, it returns without writing. A write error goes to the analytics exception log instead of
 * being thrown.
 */
package app.devices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.Application;
import com.welvibex.android.model.configuration.Devices;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.io.File;

import app.lambda.ArityLambda;

import kotlin.jvm.functions.Function2;

import app.ads2.AnalyticsTracker;

import app.util.ViewUtils;

public final class DevicesSaveJob extends ArityLambda implements Function2<Object, Object, Object> {
    public final DevicesCache cache;
    public final Devices devices;

    public DevicesSaveJob(DevicesCache devicesCache, Devices devices, Continuation continuation) {
        super(2, continuation);
        this.cache = devicesCache;
        this.devices = devices;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DevicesSaveJob(this.cache, this.devices, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DevicesSaveJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        com.bumptech.glide.c_2.v(objectResult);
        DevicesCache cache = this.cache;
        // This folder is the same parent that DevicesCache.getDevicesFile uses, so the write below
        // has a directory to land in.
        boolean folderReady = ViewUtils.ensureDirectory(new File(Application.instance.getCacheDir(), "devices"));
        Unit done = Unit.INSTANCE;
        if (!folderReady) {
            return done;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL leaves null properties out of the written JSON.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            objectMapper.writeValue(DevicesCache.getDevicesFile(cache), this.devices);
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
        }
        return done;
    }
}
