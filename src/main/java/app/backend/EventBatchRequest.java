/*
 * Carries a batch of events and a byte array of extras to a transport backend, with value equality
 * over both parts.
 */
package app.backend;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;

import java.util.Arrays;

public final class EventBatchRequest extends BackendRequest {
    public final Iterable<EventInternal> events;
    public final byte[] extras;

    public EventBatchRequest(Iterable<EventInternal> events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public Iterable<EventInternal> getEvents() {
        return this.events;
    }

    @Override
    public byte[] getExtras() {
        return this.extras;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendRequest)) {
            return false;
        }
        BackendRequest backendRequest = (BackendRequest) obj;
        if (!this.events.equals(backendRequest.getEvents())) {
            return false;
        }
        return Arrays.equals(this.extras, backendRequest instanceof EventBatchRequest ? ((EventBatchRequest) backendRequest).extras : backendRequest.getExtras());
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes with the constant 1000003, using Arrays.hashCode so arrays with the
        // same bytes hash alike, which keeps hashCode in line with equals.
        return ((this.events.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras);
    }

    @Override
    public String toString() {
        return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
    }
}
