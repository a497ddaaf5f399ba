/*
 * ComponentFactory that defers creation to one of two static helpers, chosen by index. The helper
 * receives the stored name and argument plus the container passed to create.
 */
package app.library;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class LibraryComponentFactory implements ComponentFactory {
    public final int index;
    public final String name;
    public final Object argument;

    public LibraryComponentFactory(final String name, final Object argument, final int index) {
        this.index = index;
        this.name = name;
        this.argument = argument;
    }

    @Override
    public Object create(final ComponentContainer componentContainer) {
        final int index = this.index;
        final String name = this.name;
        final Object argument = this.argument;
        // Index 0 casts argument to LibraryVersionComponent.VersionExtractor for
        // LibraryVersionComponent.a. Any other index casts it to Component for ComponentMonitor.a.
        // A mismatched argument type throws ClassCastException only when create runs, not at
        // construction.
        switch (index) {
            default:
                return ComponentMonitor.a(name, (Component) argument, componentContainer);
            case 0:
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor) argument, componentContainer);
        }
    }
}
