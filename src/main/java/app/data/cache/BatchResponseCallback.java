/*
 * Receives an API response and casts it to a login or string response type chosen by kind;
 * failures are ignored.
 */
package app.data.cache;

import com.welvibex.android.api.StringResponse;
import com.welvibex.android.api.user.LoginResponseCB;

import app.lib.task.ApiCallback;

public final class BatchResponseCallback extends ApiCallback {

    /**
     * 1 selects LoginResponseCB; any other value selects StringResponse, and a mismatched response
     * throws ClassCastException.
     */
    public final int kind;

    public BatchResponseCallback(int type) {
        super();
        kind = type;
    }

    @Override
    public final void onRequestFailure(Throwable error) {

    }

    @Override
    public final void onRequestSuccess(Object data) {
        switch (kind){
            case 1:
                final LoginResponseCB l = (LoginResponseCB)data;
                break;
            case 0:
            default:
                final StringResponse s = (StringResponse) data;
        }
    }
}
