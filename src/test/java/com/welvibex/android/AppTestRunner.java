package com.welvibex.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.ArrayList;

/**
 * Robolectric leaves every class of a kotlin.* package to the test's own class loader, so that the
 * Kotlin runtime is shared. Two classes of the app itself sit in kotlin.jvm.internal (k_2 and j_2,
 * where its shrinker put them) and use the app's and Android's classes; loaded outside the sandbox
 * they could not. This runner has the sandbox load those two like every other app class.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new AppClassesConfiguration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
    }

    static final class AppClassesConfiguration extends InstrumentationConfiguration {
        AppClassesConfiguration(InstrumentationConfiguration.Builder builder) {
            super(builder.classNameTranslations, builder.interceptedMethods, new ArrayList<>(builder.instrumentedPackages),
                    new ArrayList<>(builder.instrumentedClasses), builder.classesToNotAcquire, builder.packagesToNotAcquire,
                    builder.classesToNotInstrument, builder.packagesToNotInstrument, builder.classesToNotInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            if (name.startsWith("kotlin.jvm.internal.k_2") || name.startsWith("kotlin.jvm.internal.j_2")) {
                return true;
            }
            return super.shouldAcquire(name);
        }
    }
}
