/*
 * Creates threads named with a prefix and an increasing number, in one of three variants picked by
 * the constructor. Variants 0 and 1 wrap a default thread factory and own a counter starting at 1;
 * variant 2 takes its prefix and counter from the caller.
 */
package app.wrap;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory
{
    public final int variant;
    public final Object delegate;
    /**
     * AtomicInteger for variants 0 and 1, AtomicLong for variant 2; newThread casts it according
     * to variant.
     */
    public final Number counter;

    public NamedThreadFactory() {
        this.variant = 1;
        this.delegate = Executors.defaultThreadFactory();
        this.counter = new AtomicInteger(1);
    }

    /**
     * The argument is not stored; this constructor only selects variant 0.
     */
    public NamedThreadFactory(int ix) {
        this.variant = 0;
        this.delegate = Executors.defaultThreadFactory();
        this.counter = new AtomicInteger(1);
    }

    public NamedThreadFactory(String name, AtomicLong counter) {
        this.variant = 2;
        this.delegate = name;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int ix = this.variant;
        Number atomicId = this.counter;
        Object target = this.delegate;
        switch (ix) {
            case 0:
            {
                ThreadFactory threadFactory = (ThreadFactory) target;
                Thread thread = threadFactory.newThread(runnable);
                // getAndIncrement returns the old value, so the first thread is
                // "PlayBillingLibrary-1" and the next "PlayBillingLibrary-2".
                thread.setName("PlayBillingLibrary-" + ((AtomicInteger) atomicId).getAndIncrement());
                return thread;
            }
            case 1:
            {
                ThreadFactory threadFactory = (ThreadFactory) target;
                Thread thread = threadFactory.newThread(runnable);
                thread.setName("gads-" + ((AtomicInteger) atomicId).getAndIncrement());
                return thread;
            }
            default:
            {
                // Here delegate is the name prefix, not a factory; prefix "io-" with the counter
                // at 5 gives "io-5". Factories sharing one AtomicLong hand out distinct numbers.
                Thread thread = Executors.defaultThreadFactory().newThread(new com.google.firebase.crashlytics.internal.common.r_2(runnable));
                thread.setName(((String) target) + ((AtomicLong) atomicId).getAndIncrement());
                return thread;
            }
        }
    }
}
