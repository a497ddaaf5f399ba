/*
 * Resolves transport backends by name and builds each one at most once. A factory is looked up by
 * name through TokenPair and given the context and clocks from BackendDependencies. Its result is
 * kept in a map that later lookups return directly.
 */
package app.backend;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendFactory;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import app.common.TokenPair;

import java.util.HashMap;

public final class CachingBackendRegistry implements BackendRegistry {
    public final TokenPair backendFactories;
    public final BackendDependencies dependencies;
    public final HashMap backends = new HashMap();

    public CachingBackendRegistry(Context context, BackendDependencies backendDependencies) {
        this.backendFactories = new TokenPair(context, 24);
        this.dependencies = backendDependencies;
    }

    @Override // com.google.android.datatransport.runtime.backends.BackendRegistry
    public final synchronized TransportBackend get(String backendName) {
        TransportBackend backend;
        HashMap backends = this.backends;
        // The check is containsKey rather than a null test, so a null returned by factory.create
        // is stored and returned later without calling create again.
        if (!backends.containsKey(backendName)) {
            BackendFactory factory = this.backendFactories.getFactory(backendName);
            if (factory == null) {
                // unknown backends are not cached
                return null;
            } else {
                BackendDependencies backendDependencies = this.dependencies;
                backend = factory.create(CreationContext.create(backendDependencies.appContext, backendDependencies.uptimeClock, backendDependencies.wallClock, backendName));
            }
            backends.put(backendName, backend);
        }
        return (TransportBackend) backends.get(backendName);
    }
}
