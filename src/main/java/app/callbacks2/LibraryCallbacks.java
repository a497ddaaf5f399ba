package app.callbacks2;

import android.util.JsonReader;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The library cases of CallbackDispatcher name callbacks that the Firebase libraries keep to
 * themselves (private methods and lambda bodies), which Java can't call by name. Each function
 * here runs the served library's own callback, found by its name in that version.
 */
public final class LibraryCallbacks {

    private LibraryCallbacks() {
    }

    /** Crashlytics' reader of one session event of a report in JSON. */
    public static Object parseSessionEvent(JsonReader reader) throws IOException {
        return callReader("parseEvent", reader);
    }

    /** Crashlytics' reader of one file of a native crash payload in JSON. */
    public static Object parseNativeFile(JsonReader reader) throws IOException {
        return callReader("parseFile", reader);
    }

    /**
     * Firebase Messaging's continuation after a message was handed to the bound messaging
     * service: the broadcast result it reports.
     */
    public static Object boundServiceResult(Task task) {
        return callTaskContinuation("lambda$bindToMessagingService$3$FcmBroadcastProcessor", task);
    }

    /**
     * Firebase Messaging's continuation after a message that could not start the service in the
     * background was handed to the bound service instead: the broadcast result it reports.
     */
    public static Object fallbackServiceResult(Task task) {
        return callTaskContinuation("lambda$startMessagingService$1$FcmBroadcastProcessor", task);
    }

    /**
     * Remote Config's continuation once in-app defaults were stored: the task it hands on.
     */
    public static Task afterDefaultsStored(ConfigContainer defaults) {
        return callConfigContinuation("lambda$setDefaultsWithStringsMapAsync$7", ConfigContainer.class, defaults);
    }

    /**
     * Remote Config's continuation once a fetch (fetch()) succeeded: the task it hands on.
     */
    public static Task afterFetch(ConfigFetchHandler.FetchResponse response) {
        return callConfigContinuation("lambda$fetch$3", ConfigFetchHandler.FetchResponse.class, response);
    }

    /**
     * Remote Config's continuation once a fetch with a minimum interval (fetch(long)) succeeded:
     * the task it hands on.
     */
    public static Task afterFetchWithInterval(ConfigFetchHandler.FetchResponse response) {
        return callConfigContinuation("lambda$fetch$4", ConfigFetchHandler.FetchResponse.class, response);
    }

    private static Task callConfigContinuation(String name, Class<?> parameterType, Object argument) {
        try {
            return (Task) call(FirebaseRemoteConfig.class, name, parameterType, argument);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        }
    }

    private static Object callReader(String name, JsonReader reader) throws IOException {
        try {
            return call(CrashlyticsReportJsonTransform.class, name, JsonReader.class, reader);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw (IOException) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        }
    }

    private static Object callTaskContinuation(String name, Task task) {
        try {
            return call(FcmBroadcastProcessor.class, name, Task.class, task);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        }
    }

    private static Object call(Class<?> owner, String name, Class<?> parameterType, Object argument)
            throws InvocationTargetException {
        try {
            Method method = owner.getDeclaredMethod(name, parameterType);
            method.setAccessible(true);
            return method.invoke(null, argument);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(owner.getName() + "." + name + " is not in this library version", e);
        }
    }
}
