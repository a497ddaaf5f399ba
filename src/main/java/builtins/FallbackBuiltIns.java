/*
 * A BuiltIns set with its own storage manager, set up during construction, that takes class
 * descriptor factories from a shared provider; INSTANCE is created when the class is first
 * initialized.
 */
package builtins;

import core.BuiltIns;

import factories.FactoryProvider;

import shared.SharedInstances;

import storage.DefaultStorageManager;

public final class FallbackBuiltIns extends BuiltIns {

    public static final FallbackBuiltIns INSTANCE;

    @Override
    public final FactoryProvider getClassDescriptorFactories() {
        return SharedInstances.FACTORY_PROVIDER;
    }

    /**
     * Public, so further instances can exist, each with a new storage manager.
     */
    public FallbackBuiltIns() {
        super(new DefaultStorageManager("FallbackBuiltIns"));
        setUp(true);
    }

    static {
        FallbackBuiltIns instance = new FallbackBuiltIns();
        INSTANCE = instance;
    }
}
