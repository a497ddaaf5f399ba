/*
 * Ignores every load event: start, error and success all do nothing.
 */
package app.ui2;

import app.config.LoadCallback;

public final class EmptyBillingListener implements LoadCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess() {

    }
}
