package app.holder;

import delegate.Delegate;
import delegate.DelegateImpl;

public final class DelegateHolder {
    public final Delegate delegate;

    public DelegateHolder(DelegateImpl delegateImpl) {
        this.delegate = delegateImpl;
    }
}
