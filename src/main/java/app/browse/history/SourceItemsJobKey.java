/*
 * Immutable value that pairs a source id with a coroutine Job and can serve as a map key or set
 * entry; two keys are equal only when the ids match and the jobs are equal.
 */
package app.browse.history;

import java.util.Objects;

import kotlinx.coroutines.Job;

public final class SourceItemsJobKey {
    public final long sourceId;
    public final Job job;

    public SourceItemsJobKey(long sourceId, Job job) {
        this.sourceId = sourceId;
        this.job = job;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SourceItemsJobKey)) return false;

        SourceItemsJobKey other = (SourceItemsJobKey) obj;
        if (this.sourceId != other.sourceId) return false;
        if (!Objects.equals(this.job, other.job)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        long value = this.sourceId;
        // Folds the 64-bit id into 32 bits by XORing its halves, multiplies by 31 and adds the
        // job's hash; sourceId 1 gives 31 + job.hashCode().
        return this.job.hashCode() + ((int) (value ^ (value >>> 32))) * 31;
    }

    @Override
    public String toString() {
        return "SourceItemsJob(sourceId=" + this.sourceId + ", job=" + this.job + ')';
    }
}
