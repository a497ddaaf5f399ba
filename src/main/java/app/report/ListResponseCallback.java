/*
 * Graph request callback that passes its stored reports list and the finished response to a
 * handler chosen by kind. Kind 0 goes to ANRHandler, and every other kind takes the
 * CrashHandler.Companion branch.
 */
package app.report;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class ListResponseCallback implements GraphRequest.Callback {
    public final int kind;
    public final List reports;

    public ListResponseCallback(List list, int kind) {
        this.kind = kind;
        this.reports = list;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        int i = this.kind;
        List reports = this.reports;
        switch (i) {
            case 0:
                ANRHandler.a(reports, response);
                return;
            default:
                ((CrashHandler.Companion) null).a(reports, response);
                return;
        }
    }
}
