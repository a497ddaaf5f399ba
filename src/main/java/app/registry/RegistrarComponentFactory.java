/*
 * One ComponentFactory class serves for many Firebase components. The id fixed at construction
 * picks which registrar's static factory method create calls with the given ComponentContainer.
 * Ids 0 through 15 each map to one fixed call. Any other id, negatives included, falls through to
 * the default FirebaseSessionsRegistrar call.
 */
package app.registry;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class RegistrarComponentFactory implements ComponentFactory {
    /**
     * This id never changes after construction, so a given factory instance takes the same switch
     * branch on every create call.
     */
    public final int factoryId;

    public RegistrarComponentFactory(int factoryId2) {
        this.factoryId = factoryId2;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Each id is tied to one specific branch, so renumbering or reordering these cases changes
        // what every factory built with that id returns.
        switch (this.factoryId) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.h(componentContainer);
            case 2:
                return ExecutorsRegistrar.a(componentContainer);
            case 3:
                return ExecutorsRegistrar.f(componentContainer);
            case 4:
                return ExecutorsRegistrar.e(componentContainer);
            case 5:
                return TransportRegistrar.a(componentContainer);
            case 6:
                return FirebaseDynamicLinkRegistrar.a(componentContainer);
            case 7:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 8:
                return FirebaseMessagingRegistrar.a(componentContainer);
            case 9:
                return FirebasePerfRegistrar.a(componentContainer);
            case 10:
                return DefaultUserAgentPublisher.a(componentContainer);
            case 11:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 12:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 13:
                return FirebaseSessionsRegistrar.d(componentContainer);
            case 14:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 15:
                return FirebaseSessionsRegistrar.c(componentContainer);
            default:
                // Any id outside 0 to 15 lands here, so an out-of-range id still returns a
                // FirebaseSessionsRegistrar result rather than throwing.
                return FirebaseSessionsRegistrar.a(componentContainer);
        }
    }
}
