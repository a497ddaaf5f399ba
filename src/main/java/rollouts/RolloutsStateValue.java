/*
 * Immutable wrapper around a set of rollout assignments that rejects null at construction and
 * bases its text, equality and hash on that set. The set is stored exactly as passed, so later
 * changes to it by the caller show through here. equals accepts any RolloutsState and compares the
 * two sets.
 */
package rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

import java.util.Set;

public final class RolloutsStateValue extends RolloutsState {

    public RolloutsStateValue(final Set<RolloutAssignment> rolloutAssignments) {
        if (rolloutAssignments == null) {
            throw new NullPointerException("Null rolloutAssignments");
        }
        this.rolloutAssignments = rolloutAssignments;
    }

    public final Set<RolloutAssignment> rolloutAssignments;

    @Override
    public final Set<RolloutAssignment> getRolloutAssignments() {
        return this.rolloutAssignments;
    }

    @Override
    public final String toString() {
        return "RolloutsState{"
                + "rolloutAssignments=" + this.rolloutAssignments
                + "}";
    }

    @Override
    public final boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        if (that instanceof RolloutsState) {
            RolloutsState that2 = (RolloutsState) that;
            return this.rolloutAssignments.equals(that2.getRolloutAssignments());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Gives 1000003 XOR the set's hash, so equal sets give equal hashes, in step with equals.
        int h$ = 1;
        h$ *= 1_000_003;
        h$ ^= this.rolloutAssignments.hashCode();
        return h$;
    }
}
