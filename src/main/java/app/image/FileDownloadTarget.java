package app.image;

import android.graphics.drawable.Drawable;

import async.ResumableContinuation;
import async.ResumableContinuationImpl;

import java.io.File;

import targets.CallbackTarget;

/**
 * Turns a callback-style file load into a resumption. Success resumes with the downloaded File,
 * and failure resumes with a result built from an exception.
 */
public final class FileDownloadTarget extends CallbackTarget {
    public final ResumableContinuation continuation;

    public FileDownloadTarget(ResumableContinuationImpl continuationImpl) {
        super(0);
        this.continuation = continuationImpl;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        ResumableContinuation continuation = this.continuation;
        // The isActive check keeps a cancelled or finished continuation from being resumed again.
        if (continuation.isActive()) {
            continuation.resumeWith(com.bumptech.glide.c_2.l(new Exception("Image download failed")));
        }
    }

    @Override
    public final void onResourceReady(Object resource) {
        File file = (File) resource;
        ResumableContinuation continuation = this.continuation;
        if (continuation.isActive()) {
            continuation.resumeWith(file);
        }
    }
}
