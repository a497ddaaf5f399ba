/*
 * Connects a Glide file download to a suspended coroutine. On success the target resumes the given
 * CancellableContinuation with the downloaded File, and on failure it resumes with the value built
 * from an "Image download failed" exception.
 */
package app.image;

import android.graphics.drawable.Drawable;

import kotlinx.coroutines.CancellableContinuation;

import java.io.File;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class FileDownloadTarget extends CustomTarget<File> {
    public final CancellableContinuation continuation;

    public FileDownloadTarget(CancellableContinuation continuationImpl) {
        super();
        this.continuation = continuationImpl;
    }

    /**
     * Left empty because the File is handed straight to the continuation and this target keeps no
     * reference to it.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        CancellableContinuation continuation = this.continuation;
        // The isActive check stops a cancelled or already-resumed continuation from being resumed
        // a second time, which CancellableContinuation does not allow.
        if (continuation.isActive()) {
            continuation.resumeWith(com.bumptech.glide.c_2.l(new Exception("Image download failed")));
        }
    }

    @Override
    public final void onResourceReady(File resource, Transition transition) {
        File file = (File) resource;
        CancellableContinuation continuation = this.continuation;
        // Same isActive guard as onLoadFailed, so a result that arrives after cancellation is
        // dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(file);
        }
    }
}
