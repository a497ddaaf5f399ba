package app.tasks;

import java.util.PriorityQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.browse.DeferredAction;

/**
 * Tasks that run on executor once their delay has passed. One worker, a DeferredAction over this
 * queue, runs on executor while tasks are waiting: it asks nextDelay, which starts the tasks that
 * are due, and waits on the queue for the time returned. The worker ends when the queue is empty
 * and the next schedule starts a new one.
 */
public final class DelayedTaskQueue {

    /** Runs the worker and the tasks; idle threads end after 60 seconds. */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    private final PriorityQueue<Entry> tasks = new PriorityQueue<>();
    private long sequence;
    private boolean workerRunning;

    /** Runs task once delayNanos have passed; tasks due at the same time run in the order given. */
    public synchronized void schedule(Runnable task, long delayNanos) {
        tasks.add(new Entry(System.nanoTime() + delayNanos, sequence++, task));
        if (workerRunning) {
            // Wakes the waiting worker, so it sees a task due sooner than the one it waits for.
            notifyAll();
        } else {
            workerRunning = true;
            executor.execute(new DeferredAction(this, 8));
        }
    }

    /**
     * Starts every task due at now (a System.nanoTime value) and returns the nanoseconds until the
     * next one, or -1 when none is left, which ends the worker.
     */
    public synchronized long nextDelay(long now) {
        while (true) {
            Entry next = tasks.peek();
            if (next == null) {
                workerRunning = false;
                return -1;
            }
            long delay = next.dueNanos - now;
            if (delay > 0) {
                return delay;
            }
            tasks.poll();
            executor.execute(next.task);
        }
    }

    private static final class Entry implements Comparable<Entry> {
        final long dueNanos;
        final long order;
        final Runnable task;

        Entry(long dueNanos, long order, Runnable task) {
            this.dueNanos = dueNanos;
            this.order = order;
            this.task = task;
        }

        @Override
        public int compareTo(Entry other) {
            // nanoTime values are compared by their difference, which stays right across overflow.
            long difference = dueNanos - other.dueNanos;
            if (difference != 0) {
                return difference < 0 ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }
    }
}
