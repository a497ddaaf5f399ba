/*
 * Wraps a VideoDataRepository and exposes it only as its Delegate type, fixed when the holder is
 * built.
 */
package app.holder;

import delegate.Delegate;
import repository.VideoDataRepository;

public final class DelegateHolder {
    public final Delegate delegate;

    public DelegateHolder(VideoDataRepository delegateImpl) {
        this.delegate = delegateImpl;
    }
}
