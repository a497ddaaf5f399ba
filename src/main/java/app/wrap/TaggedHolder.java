/*
 * Serves as one adapter for many unrelated interfaces: loader and encoder hooks, Guava splitting,
 * Firebase component discovery, reflective field writes, and Play services cast, task and
 * lifecycle callbacks. Each instance fills one role, chosen by the constructor that sets kind and
 * payload. Most methods ignore kind and simply cast payload to the type their role needs, so
 * calling such a method on an instance built for another role fails with ClassCastException. Only
 * createDelegate, toString and zza(Bitmap) branch on kind, and among the methods only
 * zzc(ListenerHolder) replaces payload after construction.
 */
package app.wrap;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.cast.framework.media.internal.zza;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.iid.zzaj;
import com.google.android.gms.internal.cast.zzbw;
import com.google.android.gms.internal.cast.zzbz;
import com.google.android.gms.internal.location.zzcs;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.base.b1_2;
import com.google.common.base.c2_2;
import com.google.common.base.f2_2;
import com.google.common.base.h0_2;
import com.google.firebase.components.e_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import app.bytes.ByteArrayPool;
import app.defer.DeferredCallback;
import app.digest.CallbackWrapper;
import app.digest.DigestWrapper;
import app.encode.EncodeOptions;
import app.encode.Loader;
import app.fragment.Fragment2;
import app.fragment.FragmentHost;
import app.fragment.SupportFragment;
import app.image2.CachingUrlLoader;
import app.loaders.Decoder;
import app.loaders.DecoderFactory;
import app.loaders.Listener;
import app.loaders.ModelLoaderFactory;
import app.loaders.ModelLoaderRegistry;
import app.pool.PoolFactory;

public final class TaggedHolder implements PoolFactory, Listener, ModelLoaderFactory, Loader, FragmentHost, zza, zzan, zaj, OnDelegateCreatedListener, zzaj, zzcs, OnSuccessListener, OnTokenCanceledListener, f2_2, e_2, Continuation
{
    /**
     * Role tag set by the constructors, for example 24 for a matcher, 26 for a field, 22 for a
     * token-cancel listener and 8 for the no-arg form; only a few methods read it.
     */
    public int kind;
    /**
     * The collaborator for the chosen role; its real type must match what the called method casts
     * it to.
     */
    public Object payload;

    // Decodes the base64 payload of a "data:image/...;base64," URL.
    public static ByteArrayInputStream decodeImageDataUrl(String dataUrl) {
        // For "data:image/png;base64,<payload>" the comma is at index 21, the prefix
        // "data:image/png;base64" ends with ";base64", and everything after the comma is decoded.
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // 44 is the character code of ',', and indexOf finds the first one, so only the header
        // before it is checked.
        int commaIndex = dataUrl.indexOf(44);
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // Flag 0 is Base64.DEFAULT; input that is not valid base64 makes decode throw
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(dataUrl.substring(commaIndex + 1), 0);
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public Object create() {
        // Every Java platform must provide SHA-256, so the catch only turns an unexpected checked
        // exception into an unchecked one; each call returns a new digest.
        try {
            return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public c2_2 b(Splitter splitter, CharSequence sequence) {
        // payload must be a b1_2; the matcher over the input is wrapped in a new kind-24 holder
        // and passed with the splitter and sequence to c2_2.
        b1_2 pattern = (b1_2) (h0_2) payload;
        return new c2_2(splitter, sequence, new TaggedHolder(pattern.a.matcher(sequence)));
    }

    /**
     * payload must be the Class of a service declared in the manifest; its meta-data entries name
     * the registrars to load.
     */
    public List discoverComponentRegistrars(Object contextObject) {
        BaseBundle bundle;
        Context context = (Context) contextObject;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
                bundle = null;
            } else {
                // 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData would not
                // be filled in.
                ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, (Class) payload), 128);
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", ((Class) payload) + " has no service info.");
                    bundle = null;
                } else {
                    bundle = serviceInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ComponentDiscovery", "Application info not found.");
            bundle = null;
        }
        if (bundle == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
            // Each lookup failure ends here with an empty, unmodifiable list rather than an
            // exception.
            return Collections.emptyList();
        }
        ArrayList registrars = new ArrayList();
        for (String key : bundle.keySet()) {
            // A key "com.google.firebase.components:a.b.Reg" whose value is the registrar marker
            // yields "a.b.Reg", since the prefix is 31 characters long; keys with other values are
            // skipped.
            if ("com.google.firebase.components.ComponentRegistrar".equals(bundle.get(key)) && key.startsWith("com.google.firebase.components:")) {
                registrars.add(key.substring(31));
            }
        }
        return registrars;
    }

    public void setFieldValue(Object target, Object value) {
        // The constructor already made the field accessible, so an IllegalAccessException is not
        // expected and is rethrown as an AssertionError.
        try {
            ((Field) payload).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Object get() {
        return payload;
    }

    @Override
    public Decoder createDelegate(ModelLoaderRegistry modelLoaderRegistry) {
        // Both branches cast payload to TaggedHolder; kind 7 builds a DecoderFactory with tag 1,
        // and every other kind a CachingUrlLoader.
        switch (kind) {
            case 7:
                return new DecoderFactory((TaggedHolder) payload, 1);
            default:
                return new CachingUrlLoader((TaggedHolder) payload);
        }
    }

    @Override
    public boolean writeStreamToFile(Object data, File file, EncodeOptions encodeOptions) {
        InputStream inputStream = (InputStream) data;
        // A 64 KiB buffer is borrowed from the pool in payload and handed back in the finally
        // block on every path.
        byte[] buffer = (byte[]) ((ByteArrayPool) payload).get(65536, byte[].class);
        boolean success = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Closing inside the try means a failed flush or close leaves success false; the close
            // in finally covers the exception path, and a second close of a closed stream has no
            // effect.
            fileOutputStream.close();
            success = true;
        } catch (IOException e) {
            // 3 is Log.DEBUG; failures are only logged when that level is enabled, and the method
            // reports them by returning false instead of throwing.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            ((ByteArrayPool) payload).put(buffer);
        }
        return success;
    }

    @Override
    public boolean isConnected() {
        return ((zabe) payload).isConnected();
    }

    @Override
    public void onCanceled() {
        TaskCompletionSource.zza((TaskCompletionSource) payload).c();
    }

    @Override
    public void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
        // The delegate is stored before the pending callbacks run, so they act on it; the list is
        // cleared only after the loop, since removing during iteration would break the iterator.
        DeferredLifecycleHelper.zac((DeferredLifecycleHelper) payload, lifecycleDelegate);
        Iterator it = DeferredLifecycleHelper.zab((DeferredLifecycleHelper) payload).iterator();
        while (it.hasNext()) {
            DeferredCallback deferredCallback = (DeferredCallback) it.next();
            DeferredLifecycleHelper.zaa((DeferredLifecycleHelper) payload);
            deferredCallback.zab();
        }
        DeferredLifecycleHelper.zab((DeferredLifecycleHelper) payload).clear();
        DeferredLifecycleHelper.zad((DeferredLifecycleHelper) payload, null);
    }

    @Override
    public void onSuccess(Object result) {
        ((OnTokenCanceledListener) payload).onCanceled();
    }

    @Override
    public Object then(Task task) {
        // The continuation ignores the task and always yields null.
        return null;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 11:
                // Kinds 11 and 12 append the wrapped fragment; other kinds use the default
                // identity string.
                return super.toString() + "{fragment=" + ((Fragment2) payload) + "}";
            case 12:
                return super.toString() + "{fragment=" + ((SupportFragment) payload) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public synchronized ListenerHolder zza_4() {
        return (ListenerHolder) payload;
    }

    @Override
    public void zzb() {
    }

    @Override
    public void zzc() {
        RemoteMediaPlayer.zze((RemoteMediaPlayer) payload);
    }

    @Override
    public void zzd() {
        RemoteMediaPlayer.zzf((RemoteMediaPlayer) payload);
    }

    @Override
    public void zze(int[] itemIds) {
    }

    @Override
    public void zzf(int[] itemIds, int i) {
    }

    @Override
    public void zzg(MediaQueueItem[] items) {
    }

    @Override
    public void zzh(int[] itemIds) {
    }

    @Override
    public void zzi(List list, List list2, int i) {
    }

    @Override
    public void zzj(int[] itemIds) {
    }

    @Override
    public void zzk() {
        RemoteMediaPlayer.zzg((RemoteMediaPlayer) payload);
    }

    @Override
    public void zzl() {
    }

    @Override
    public void zzm() {
        RemoteMediaPlayer.zzh((RemoteMediaPlayer) payload);
    }

    @Override
    public void zza() {
    }

    @Override
    public void zzb(MediaError mediaError) {
    }

    @Override
    public synchronized void zzc(ListenerHolder listenerHolder) {
        ListenerHolder currentHolder = (ListenerHolder) payload;
        // Passing the current holder again does nothing; a different one clears the old holder
        // before taking its place.
        if (currentHolder != listenerHolder) {
            currentHolder.clear();
            payload = listenerHolder;
        }
    }

    @Override
    public void zza(Bitmap bitmap) {
        // A null bitmap is ignored in every branch; kind 13 targets an expanded controller screen,
        // kind 18 a zzbw, and any other kind a zzbz.
        switch (kind) {
            case 13:
                if (bitmap != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE: the first view is hidden and the image
                    // view shown with the bitmap.
                    if (ExpandedControllerActivity.zzb((ExpandedControllerActivity) payload) != null) {
                        ExpandedControllerActivity.zzb((ExpandedControllerActivity) payload).setVisibility(8);
                    }
                    if (ExpandedControllerActivity.zza((ExpandedControllerActivity) payload) != null) {
                        ExpandedControllerActivity.zza((ExpandedControllerActivity) payload).setVisibility(0);
                        ExpandedControllerActivity.zza((ExpandedControllerActivity) payload).setImageBitmap(bitmap);
                        return;
                    }
                    return;
                }
                return;
            case 18:
                if (bitmap != null) {
                    zzbw.zza((zzbw) payload).setImageBitmap(bitmap);
                    return;
                }
                return;
            default:
                if (bitmap != null) {
                    if (zzbz.zza((zzbz) payload) != null) {
                        // 4 is View.INVISIBLE, which hides the first view but keeps its layout
                        // space, unlike GONE in the kind-13 branch.
                        zzbz.zza((zzbz) payload).setVisibility(4);
                    }
                    zzbz.zzb((zzbz) payload).setVisibility(0);
                    zzbz.zzb((zzbz) payload).setImageBitmap(bitmap);
                    if (zzbz.zzc((zzbz) payload) != null) {
                        zzbz.zzc((zzbz) payload).zza();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public TaggedHolder(int i) {
        this.kind = i;
        // Kind 10 gets a new kind-8 holder as payload; any other kind gets a kind-6 holder that
        // wraps this instance.
        switch (i) {
            case 10:
                payload = new TaggedHolder();
                return;
            default:
                payload = new TaggedHolder(this, 6);
                return;
        }
    }

    public TaggedHolder(Object obj) {
        // Sets kind to 0 and leaves payload null; the argument is not used.
        this.kind = 0;
    }

    public TaggedHolder(Class cls) {
        this(cls, 27);
    }

    public TaggedHolder(Field field, int i) {
        // The int is not used; the result is always a kind-26 field holder.
        this(field);
    }

    public TaggedHolder(Field field) {
        this.kind = 26;
        this.payload = field;
        // Making the field accessible here lets setFieldValue write private fields without access
        // checks later.
        field.setAccessible(true);
    }

    public TaggedHolder(Boolean bool) {
        this(bool, 17);
    }

    public TaggedHolder(OnTokenCanceledListener onTokenCanceledListener) {
        this.kind = 22;
        this.payload = onTokenCanceledListener;
    }

    public TaggedHolder() {
        this.kind = 8;
        // The CallbackWrapper receives this holder while it is still being built.
        this.payload = new CallbackWrapper(this);
    }

    public TaggedHolder(Matcher matcher) {
        this.kind = 24;
        // checkNotNull throws NullPointerException for a null matcher, so a kind-24 holder always
        // has one.
        this.payload = (Matcher) Preconditions.checkNotNull(matcher);
    }

    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }
}
