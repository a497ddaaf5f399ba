/*
 * Pairs a mutex with a session subscriber that starts as null and can be set later. equals holds
 * when both fields match under e_2.j. hashCode is the mutex hash times 31 plus the subscriber
 * hash, or 0 when there is no subscriber, so the mutex must be non-null.
 */
package sessions.dependency;

import com.bumptech.glide.e_2;
import com.google.firebase.sessions.api.SessionSubscriber;

import n9.Mutex;
import n9.MutexImpl;

public final class Dependency {
    public final Mutex mutex;
    public SessionSubscriber subscriber;

    public Dependency(MutexImpl mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Dependency)) {
            return false;
        }
        Dependency other = (Dependency) o;
        if (!e_2.j(mutex, other.mutex)) {
            return false;
        }
        if (!e_2.j(subscriber, other.subscriber)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = mutex.hashCode() * 31;
        SessionSubscriber subscriber = this.subscriber;
        return result + (subscriber == null ? 0 : subscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + mutex + ", subscriber=" + subscriber + ")";
    }
}
