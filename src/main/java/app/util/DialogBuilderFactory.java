/*
 * Gathers static helpers that turn exceptions into Android error dialogs, report storage restore
 * problems to Crashlytics, pack tri-state flags into bytes, adapt Kotlin coroutines and
 * collections, run depth-first graph walks and probe image headers through Glide parsers. The
 * dialog helpers form one chain: buildErrorMessage builds the text, errorDialogBuilder adds the
 * error title, and buildDialogBuilder sets the OK button, which the create methods finish. The
 * graph walk starts in traverseAll, which shares a single visited set across recursive visitNode
 * calls. The stream probes mark the stream before any parser reads it, so each parser can be
 * rewound. The only mutable static state is reflectionCache, which getSealedReflection fills
 * lazily; the abstract storage methods tie a subclass's name and maximum age to a file in the
 * app's files directory.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.ImageHeaderParser;
import com.google.protobuf.ByteString;
import com.google.android.gms.internal.pal.v3_2;
import com.google.common.collect.be;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.jvm.internal.impl.utils.DFS;
import app.data.index.AnalyticsEvents;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import kotlin.internal.PlatformImplementationsKt;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import app.files.FileOps;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import kotlin.Pair;
import app.wrap.BrowserLauncher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Subclasses supply getStorageName and getMaxAgeMillis, which getStorageFile and isExpired use to
 * locate a file and judge its age; all other members are static and need no instance.
 */
public abstract class DialogBuilderFactory {

    public static final BrowserLauncher STATE_NONE = new BrowserLauncher("NONE", 5);
    public static final BrowserLauncher STATE_PENDING = new BrowserLauncher("PENDING", 5);
    public static final AnalyticsEvents sharedLock = new AnalyticsEvents();
    public static final byte[] base64Alphabet = new byte[]{
            65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80,
            81, 82, 83, 84, 85, 86, 87, 88, 89, 90,
            97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
            113, 114, 115, 116, 117, 118, 119, 120, 121, 122,
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            43, 47,
    };
    /**
     * Null until the first getSealedReflection call, which stores whichever variant it builds so
     * later calls skip the reflective lookup.
     */
    public static v3_2 reflectionCache;

    /**
     * Offset of the default time zone, including its DST savings.
     *
     * @return offset in hours
     */
    public static final int getTimeZoneOffsetHours() {
        // The current offset minus the raw offset gives the saving in effect now, which is zero
        // outside DST.
        int zoneOffset = TimeZone.getDefault().getRawOffset();
        int dstOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) - zoneOffset;

        // Integer division truncates toward zero, so half-hour zones lose the half: a raw offset
        // of 19,800,000 ms (5.5 h) with no DST gives 5, and -9.5 h gives -9.
        return (zoneOffset + dstOffset) / (60 * 60 * 1000);
    }

    /**
     * Returns null when the user's time zone text is empty or cannot be parsed as an integer. A
     * value such as "3.5" throws NumberFormatException, which is logged instead of propagated.
     */
    public static final Integer parseTimeZone(User user) {
        e_2.p(user, "user");
        try {
            String tzValue = user.getTime_zone();
            if (!TextUtils.isEmpty(tzValue)) {
                e_2.o(tzValue, "tzValue");
                return Integer.parseInt(tzValue);
            }
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
        }
        return null;
    }

    /**
     * Reads the tri-state flag stored in bits 2-3 (0: unset, 4: false, 8: true).
     */
    public static Boolean decodeFlagBits(Byte flags) {
        if (flags == null) {
            return null;
        }

        // Masking with 0xC keeps only bits 2-3, so the result is 0, 4, 8 or 12. For example 0x09
        // gives 8 and returns TRUE, while 0x0E gives 12, which reaches the default and throws.
        switch (flags.byteValue() & 0xc) {
            case 4:
                return Boolean.FALSE;
            case 8:
                return Boolean.TRUE;
            case 0:
                return null;
            default:
                throw new IllegalStateException("Unsupported watched attributes value: " + flags);
        }
    }


    /**
     * Reads the tri-state flag stored in bits 0-1 (0: unset, 1: false, 2: true).
     */
    public static Boolean decodeWatchedFlag(Byte flags) {
        if (flags == null) {
            return null;
        }
        // Masking with 3 keeps bits 0-1, so only 0-3 are possible and 3 throws. For example 0x0A
        // gives 2 and returns TRUE whatever bits 2-3 hold.
        switch (flags.byteValue() & 3) {
            case 2:
                return Boolean.TRUE;
            case 1:
                return Boolean.FALSE;
            case 0:
                return null;
            default:
                throw new IllegalStateException("Unsupported watched attributes value: " + flags);
        }
    }

    /**
     * Stores the tri-state flag in bits 2-3, keeping the other bits.
     */
    public static byte withFlagHigh(byte flags, Boolean watched) {
        // Clearing bits 2-3 first means a null flag leaves them at 0, which decodeFlagBits reads
        // back as null. For example 0x0B with FALSE becomes 0x03 and then 0x07.
        byte newFlags = (byte) (flags & ~0xc);
        if (Boolean.FALSE.equals(watched)) {
            return (byte) (newFlags | 4);
        } else if (Boolean.TRUE.equals(watched)) {
            return (byte) (newFlags | 8);
        } else {
            return newFlags;
        }
    }

    /**
     * Stores the tri-state flag in bits 0-1, keeping the other bits.
     */
    public static byte withFlagLow(byte flags, Boolean watched) {
        // Bits 0-1 are cleared before the new value is set. For example 0x0B with TRUE becomes
        // 0x08 and then 0x0A, which decodeWatchedFlag reads as TRUE while decodeFlagBits still
        // sees 8.
        byte newFlags = (byte) (flags & ~3);
        if (Boolean.FALSE.equals(watched)) {
            return (byte) (newFlags | 1);
        } else if (Boolean.TRUE.equals(watched)) {
            return (byte) (newFlags | 2);
        } else {
            return newFlags;
        }
    }

    public static final String hexIdentity(Object target) {
        // Uses the identity hash rather than hashCode, so the suffix stays the same even when the
        // class overrides hashCode or equals.
        return Integer.toHexString(System.identityHashCode(target));
    }

    /**
     * Builds a debug label of the form toString@hex. If toString throws, a helper's result for the
     * throwable is stored instead, and a second helper's check on that value switches to
     * class-name@hex. The final cast needs failure to hold a String.
     */
    public static final String toDebugString(Continuation<?> continuation) {
        Object failure;
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        } else {
            try {
                failure = continuation + "@" + hexIdentity(continuation);
            } catch (Throwable th) {
                failure = com.bumptech.glide.c_2.l(th);
            }
            if (be.a(failure) != null) {
                failure = continuation.getClass().getName() + "@" + hexIdentity(continuation);
            }
            return (String) failure;
        }
    }

    /**
     * Only ContinuationImpl offers intercepted(). Any other continuation, or a null interception
     * result, is returned unchanged, so the caller always gets a usable continuation.
     */
    public static final Continuation intercepted(Continuation continuation) {
        e_2.p(continuation, "<this>");
        ContinuationImpl interceptable;
        if (continuation instanceof ContinuationImpl) {
            interceptable = (ContinuationImpl) continuation;
        } else {
            interceptable = null;
        }
        if (interceptable != null) {
            Continuation<Object> interceptedContinuation = interceptable.intercepted();
            if (interceptedContinuation != null) {
                continuation = interceptedContinuation;
            }
        }
        return continuation;
    }

    /**
     * When the suspend function is a BaseContinuationImpl, its create builds a fresh coroutine
     * bound to receiver and completion. Either path returns a coroutine that is neither
     * intercepted nor started, so the caller must resume it.
     */
    public static final Continuation createCoroutine(Function2 suspendAction, Object receiver, Continuation completion) {
        e_2.p(suspendAction, "<this>");
        e_2.p(completion, "completion");
        if (suspendAction instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) suspendAction).create(receiver, completion);
        }
        // Any other suspend function is started by the Kotlin library, which wraps it for the
        // completion's context.
        return IntrinsicsKt.createCoroutineUnintercepted(suspendAction, receiver, completion);
    }

    public static final void addIfNotNull(Object element, AbstractCollection collection) {
        if (element != null) {
            collection.add(element);
        }
    }

    public static String buildErrorMessage(String summary,
                                                   Throwable exception) {
        StringBuilder builder = new StringBuilder();
        // An empty or null summary is skipped entirely, so the message then starts with the
        // exception text and no leading line break.
        if (summary != null && !summary.isEmpty()) {
            builder.append(summary);
        }

        String message;
        // The cause's message is preferred when it exists. For example, summary "Save failed" with
        // a cause saying "disk full" produces "Save failed\ndisk full". The exception itself must
        // be non-null because getCause is called on it.
        if (exception.getCause() != null && exception.getCause().getMessage() != null) {
            message = exception.getCause().getMessage();
        } else {
            message = exception.getMessage();
        }
        // When neither the cause nor the exception has a message, the text falls back to the app's
        // unknown_error string, read through Application.instance.
        if (message == null || message.isEmpty()) {
            message = Application.instance.getString(R.string.unknown_error);
        }

        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(message);

        return builder.toString();
    }

    public static AlertDialog createErrorDialogFor(FragmentActivity activity, Throwable exception) {
        // Passing a null summary means the dialog body is only the exception or cause message,
        // under the generic error title.
        return errorDialogBuilder(activity, buildErrorMessage(null, exception)).create();
    }

    public static AlertDialog createRetryDialog(FragmentActivity activity,
                                                        String message,
                                                        DialogInterface.OnClickListener onRetryClick,
                                                        DialogInterface.OnClickListener onSkipClick) {
        // Retry is the positive button and skip is the negative button; each button gets its own
        // listener.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.retry, onRetryClick)
                .setNegativeButton(R.string.skip, onSkipClick);

        return alertDialog.create();
    }

    public static AlertDialog createDialogWithError(FragmentActivity activity,
                                                            String title,
                                                            Throwable exception) {
        return buildDialogBuilder(activity, title, buildErrorMessage(null, exception)).create();
    }

    public static void reportRestoreFailure(IOException e,
                                                    File file,
                                                    String entityName) {
        // file.length() gives 0 for a missing file, so the recorded size still appears even when
        // the read below fails.
        StringBuilder message = new StringBuilder()
                .append("Unable to restore ")
                .append(entityName)
                .append(" from storage ")
                .append(file.getAbsolutePath())
                .append("(").append(file.length())
                .append("), file content: ");

        String fileContent;
        // Lines are joined with no separators, and only the first 80 characters are kept. If the
        // file cannot be opened or read, its content is replaced by the reason text, so reporting
        // still goes ahead.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            fileContent = content.substring(0, Math.min(80, content.length()));
        } catch (IOException ex) {
            fileContent = "not readable (" + ex.getMessage() + ")";
        }

        message.append(fileContent);

        // The original IOException becomes the cause, so Crashlytics records the restore context
        // together with the underlying failure as a non-fatal report.
        IllegalStateException restoreProblem = new IllegalStateException(message.toString(), e);
        FirebaseCrashlytics.getInstance().recordException(restoreProblem);
    }

    public static void showErrorDialog(MainActivity activity,
                                                String errorMessage,
                                                Object owner,
                                                DialogInterface.OnDismissListener onDismissListener) {
        Dialog errorDialog = errorDialogBuilder(activity, errorMessage).create();
        // The dialog is handed to InstanceIdHolder with its owner and dismiss listener before
        // show(), so the binding is already in place when the dialog appears.
        InstanceIdHolder.instance.bindDialog(errorDialog, owner, onDismissListener);
        errorDialog.show();
    }

    public static AlertDialog.Builder errorDialogBuilder(Context context,
                                                                  String message) {
        // Returns the builder rather than a dialog, so callers can add buttons or listeners before
        // calling create().
        return buildDialogBuilder(context, context.getString(R.string.error), message);
    }

    public static AlertDialog createErrorDialog(FragmentActivity activity, String summary) {
        return errorDialogBuilder(activity, summary).create();
    }

    public static AlertDialog createErrorDialogWithCause(FragmentActivity activity,
                                                                  String summary,
                                                                  Throwable cause) {
        return errorDialogBuilder(activity, buildErrorMessage(summary, cause)).create();
    }

    public static AlertDialog.Builder buildDialogBuilder(Context context,
                                                                 String title,
                                                                 String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // A null listener on the positive button means tapping OK only dismisses the dialog.
        dialogBuilder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                null);
        return dialogBuilder;
    }

    /**
     * An empty list is replaced by the shared EmptyList and a single element by an immutable
     * singleton list. Larger lists are trimmed in place and returned as the same mutable
     * ArrayList. For example, sizes 0, 1 and 5 give EmptyList, singletonList and the caller's
     * trimmed list.
     */
    public static final List compactList(ArrayList list) {
        List result = list;
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                list.trimToSize();
            } else {
                result = Collections.singletonList(CollectionsKt.first(list));
            }
        } else {
            result = EmptyList.INSTANCE;
        }
        return result;
    }

    /**
     * True while the file is younger than the maximum age.
     */
    public boolean isExpired(final File cache) {
        // For example, lastModified 1000 with a maximum age of 500 and a current time of 1400
        // gives 1500 > 1400, which is true. A missing file reports lastModified 0, so the result
        // is false once the maximum age has passed since the epoch.
        long lastModified = cache.lastModified();
        return lastModified + getMaxAgeMillis() > System.currentTimeMillis();
    }

    public abstract String getStorageName();

    public abstract long getMaxAgeMillis();

    public File getStorageFile() {
        // The file sits directly under the app's files directory as the storage name plus ".data";
        // for example "profile" becomes profile.data.
        return new File(Application.instance.getFilesDir(), getStorageName() + ".data");
    }

    public static final Map firstEntryAsMap(Map map) {
        e_2.p(map, "<this>");
        // An empty map throws NoSuchElementException here. Which entry counts as first depends on
        // the map's iteration order, and the result is an immutable one-entry map.
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map map2 = Collections.singletonMap(entry.getKey(), entry.getValue());
        e_2.o(map2, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return map2;
    }


    public static void deleteExpiredFile(File file) {
        if (file.exists()) {
            // Below API 26 a failed File.delete is recorded as a non-fatal IOException; from API
            // 26 the deletion is delegated to FileOps.delete. A file that does not exist is
            // ignored on both paths.
            if ((Build.VERSION.SDK_INT < 26)) {
                if (!(file.delete())) {
                    FirebaseCrashlytics.getInstance().recordException(new IOException
                            (String.format("Unable to delete expired storage file %s", file)));
                }
            } else {
                FileOps.delete(file);
            }
        }
    }


    /**
     * Walks from the thrown type up through its superclasses, testing each class's canonical name
     * against the named exception, so subclasses match too. The walk returns false once Object's
     * null superclass ends the loop.
     */
    public static final boolean isProcessCanceled(Throwable t) {
        Class clazz = t.getClass();
        do {
            if (e_2.j(clazz.getCanonicalName(), "com.intellij.openapi.progress.ProcessCanceledException")) {
                return true;
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null);
        return false;
    }

    /**
     * Sizes a hash table so that oldCapacity entries stay within a 0.75 load factor. For example,
     * 2 gives 3, 3 gives 5 and 12 gives 17 (17 × 0.75 = 12.75). Inputs of 2^30 or more give
     * Integer.MAX_VALUE, and negative input is returned unchanged.
     */
    public static final int expandCapacity(int oldCapacity) {
        if (oldCapacity >= 0) {
            if (oldCapacity < 3) {
                return oldCapacity + 1;
            } else if (oldCapacity < 1073741824) {
                return (int) (oldCapacity / 0.75f + 1.0f);
            } else {
                return Integer.MAX_VALUE;
            }
        } else {
            return oldCapacity;
        }
    }

    public static final Map pairToMap(Pair pair) {
        e_2.p(pair, "pair");
        // Builds an immutable one-entry map from the pair's two halves.
        Map map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        e_2.o(map, "singletonMap(pair.first, pair.second)");
        return map;
    }

    public static final String readAll(BufferedReader bufferedReader) throws IOException {
        StringWriter sw = new StringWriter();
        char[] buffer = new char[8192];

        // Reads 8192-character chunks until read returns -1. An empty reader gives "", and the
        // reader is left open for the caller to close.
        for (int numRead = bufferedReader.read(buffer); numRead >= 0; numRead = bufferedReader.read(buffer)) {
            sw.write(buffer, 0, numRead);
        }

        String result = sw.toString();
        e_2.o(result, "buffer.toString()");
        return result;
    }


    public static final void addSuppressedIfDifferent(Throwable target, Throwable exception) {
        e_2.p(target, "<this>");
        e_2.p(exception, "exception");
        // Throwable.addSuppressed throws IllegalArgumentException when a throwable suppresses
        // itself, so the identity check avoids that failure.
        if (target != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(target, exception);
        }
    }

    public static final String stackTraceToString(Exception e) {
        StringWriter errorStringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(errorStringWriter);
        e.printStackTrace(pw);
        // PrintWriter is created without autoflush, so flushing makes sure the whole trace has
        // reached the StringWriter before it is read.
        pw.flush();
        String stackTrace = errorStringWriter.toString();
        e_2.o(stackTrace, "sw.toString()");
        return stackTrace;
    }

    public static String escapeBytes(ByteString input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case 0x07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case 0x0B:
                    builder.append("\\v");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                default:
                    // Printable ASCII is copied as-is. Every other byte becomes a backslash and
                    // three octal digits, and the masks cancel sign extension: 0x01 gives \001,
                    // 0x80 (-128) gives \200 and 0xFF (-1) gives \377.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    public static void throwNotNullArgument(int i) {
        Object[] objArr = new Object[3];
        switch (i) {
            case 1:
            case 5:
            case 8:
            case 11:
            case 15:
            case 18:
            case 21:
            case 23:
                objArr[0] = "neighbors";
                break;
            case 2:
            case 12:
            case 16:
            case 19:
            case 24:
                objArr[0] = "visited";
                break;
            case 3:
            case 6:
            case 13:
            case 25:
                objArr[0] = "handler";
                break;
            case 9:
                objArr[0] = "predicate";
                break;
            case 10:
            case 14:
                objArr[0] = "node";
                break;
            case 22:
                objArr[0] = "current";
                break;
            default:
                objArr[0] = "nodes";
                break;
        }
        objArr[1] = "kotlin/reflect/jvm/internal/impl/utils/DFS";
        switch (i) {
            case 7:
            case 8:
            case 9:
                objArr[2] = "ifAny";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                objArr[2] = "dfsFromNode";
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                objArr[2] = "topologicalOrder";
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                objArr[2] = "doDfs";
                break;
            default:
                objArr[2] = "dfs";
                break;
        }
        final String formattedMessage = String.format(
                "Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
        throw new IllegalArgumentException(formattedMessage);
    }


    public static Object traverseAll(Collection nodes, DFS.Neighbors data, DFS.NodeHandler handler) {
        // One visited set is shared by every start node, so a node reachable from several starts
        // is handled only once. The handler's result is read only after all starts are done.
        DFS.Visited visited = new DFS.VisitedWithSet();

        for (Object node : nodes) {
            visitNode(node, data, visited, handler);
        }

        return handler.result();
    }

    public static Boolean findMatching(Collection nodes, DFS.Neighbors data, Function1 predicate) {
        // The Kotlin library's search stops at the first node the predicate accepts.
        return DFS.ifAny(nodes, data, predicate);
    }

    public static void visitNode(Object node,
                                          DFS.Neighbors data,
                                          DFS.Visited visited,
                                          DFS.NodeHandler handler) {
        if (node == null) {
            throwNotNullArgument(22);
            throw null;
        }
        // checkAndMarkVisited returns false for a node already seen, which stops cycles and
        // repeated visits.
        if (!visited.checkAndMarkVisited(node)) return;

        // When beforeChildren returns false, that node's neighbors are not explored and
        // afterChildren is not called for it.
        if (!handler.beforeChildren(node)) return;

        for (Object neighbor : data.getNeighbors(node)) {
            visitNode(neighbor, data, visited, handler);
        }

        // afterChildren runs only after every neighbor's subtree is finished, which gives
        // post-order callbacks.
        handler.afterChildren(node);
    }

    public static int getOrientation(ArrayPool bufferPool, InputStream is, List parsers) throws IOException {
        if (is == null) {
            return -1;
        } else {
            InputStream wrappedIs = is;
            // A stream without mark support is wrapped in a buffered stream backed by the pool, so
            // each parser can be rewound to the start.
            if (!wrappedIs.markSupported()) {
                wrappedIs = new RecyclableBufferedInputStream(wrappedIs, bufferPool);
            }

            // Sets a 5 MiB (5 × 1024 × 1024 bytes) read-ahead limit; a parser that reads further
            // than that may make the rewind fail.
            wrappedIs.mark(5242880);
            // Glide asks each parser in turn and rewinds the stream after each one.
            return ImageHeaderParserUtils.getOrientation(parsers, wrappedIs, bufferPool);
        }
    }

    public static ImageHeaderParser.ImageType getImageType(ArrayPool bufferPool, InputStream is, List parsers) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            InputStream wrappedIs = is;
            if (!wrappedIs.markSupported()) {
                wrappedIs = new RecyclableBufferedInputStream(wrappedIs, bufferPool);
            }

            wrappedIs.mark(5242880);

            int size = parsers.size();
            ImageHeaderParser.ImageType type;
            // List order sets priority, and the first parser returning a type other than UNKNOWN
            // wins; an empty list gives UNKNOWN.
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
                try {
                    type = parser.getType(wrappedIs);
                } finally {
                    // The reset is in finally so the next parser starts at the mark. An exception
                    // from a parser still propagates after the rewind.
                    wrappedIs.reset();
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }


    public static int getOrientationBy(List parsers, Function1 callback) throws IOException {
        int size = parsers.size();

        for (int i = 0; i < size; ++i) {
            // The callback runs once per parser in list order and must return a non-null Integer,
            // because the result is unboxed. The first value other than -1 is returned, and an
            // empty list gives -1.
            int orientation = (Integer) callback.invoke((ImageHeaderParser) parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List parser, ByteBuffer data) throws IOException {
        ImageHeaderParser.ImageType type = null;
        // A null buffer gives UNKNOWN without calling any parser. Otherwise each parser in order
        // gets the same buffer until one reports a known type.
        if (data == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;

        }
        for (final Object one_parser : parser) {
            type = ((ImageHeaderParser) one_parser).getType(data);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }


    public static v3_2 getSealedReflection() {
        v3_2 instance = reflectionCache;
        if (instance == null) {
            try {
                // All four Class methods are looked up together, so if any one is missing, the
                // catch builds the variant with four nulls and the same trailing 19.
                instance =
                        new v3_2(Class.class.getMethod("isSealed"),
                                Class.class.getMethod("getPermittedSubclasses"),
                                Class.class.getMethod("isRecord"),
                                Class.class.getMethod("getRecordComponents"), 19);
            } catch (NoSuchMethodException ok) {
                // The runtime lacks these reflection methods.
                instance = new v3_2(null, null, null, null, 19);
            }
            reflectionCache = instance;
        }
        return instance;
    }

}
