/*
 * Coroutine body that decodes an image file into a Bitmap by passing the file's absolute path to
 * BitmapFactory.decodeFile.
 */
package app.data.apps;

import android.graphics.BitmapFactory;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class DecodeFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File file;

    public DecodeFileLambda(File file, Continuation completion) {
        super(2, completion);
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the file is captured, so create needs nothing else to rebuild the body.
        return new DecodeFileLambda(file, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((DecodeFileLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // that null is returned unchanged to the caller.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
