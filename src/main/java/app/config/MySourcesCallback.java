package app.config;

import app.lib.task.ApiCallback;
import com.welvibex.android.api.user.MySourcesResponseCB;
import com.welvibex.android.model.user.MySources;

/**
 * ApiCallback for DataManager to receive 'my sources' list
 */
public final class MySourcesCallback extends ApiCallback {

    public final DataManager owner;

    public MySourcesCallback(DataManager owner) {

        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // We got response from server
        MySourcesResponseCB response = (MySourcesResponseCB)result;

        MySources mySources = response.getResponse();
        // Sources are stored only when both the response and its list are present. Otherwise the
        // previously stored sources stay.
        if (mySources != null && mySources.getSource() != null) {
            // The timestamp is in milliseconds, taken when the response arrives.
            mySources.setTimestamp(System.currentTimeMillis());
            // Save sources list
            owner.setMySources(mySources);
        }

    }

    /**
     * On failure, any sources stored earlier stay in place.
     */
    @Override
    public void onRequestFailure(Throwable serviceException) {
        // Failures are ignored
    }

}
