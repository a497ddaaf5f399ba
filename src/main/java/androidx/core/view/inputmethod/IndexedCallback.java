package androidx.core.view.inputmethod;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.tasks.OnSuccessListener;
import com.welvibex.android.Application;

/**
 * A target and a kind. Kind 27 is the listener Application hands to CastContext.getSharedInstance:
 * once the Cast context is ready it registers the application's Cast session listener, which
 * opens the app's message channel for every Cast session. Kinds 28 and 29 only carry the movie
 * and show watch-state caches while Application restores them (it reads them back as target);
 * they are never handed to a task.
 */
public final class IndexedCallback implements OnSuccessListener<Object> {
    public final Object target;
    public final int kind;

    public IndexedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 27: {
                Application application = (Application) target;
                CastContext castContext = (CastContext) result;
                castContext.getSessionManager().addSessionManagerListener(application.cacheHelper, CastSession.class);
                break;
            }
        }
    }
}
