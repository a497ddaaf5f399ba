/*
 * Immutable value for one Firebase Remote Config rollout assignment: five fields set once in the
 * constructor, returned by the getters and compared in equals and hashCode. equals accepts any
 * RolloutAssignment and compares it through its getters. The constructor does not check for null,
 * but equals and hashCode dereference the four strings, so they must not be null.
 */
package rollouts;

import app.strings.StringHelper;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;

public final class RolloutAssignmentValue extends RolloutAssignment {

    public RolloutAssignmentValue(final String rolloutId, final String variantId, final String parameterKey, final String parameterValue, final long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    @Override
    public final String getRolloutId() {
        return this.rolloutId;
    }

    @Override
    public final String getVariantId() {
        return this.variantId;
    }

    @Override
    public final String getParameterKey() {
        return this.parameterKey;
    }

    @Override
    public final String getParameterValue() {
        return this.parameterValue;
    }

    @Override
    public final long getTemplateVersion() {
        return this.templateVersion;
    }

    @Override
    public final String toString() {
        // Produces text such as RolloutAssignment{rolloutId=r, variantId=v, parameterKey=k,
        // parameterValue=p, templateVersion=7}, with the version and closing brace added by
        // StringHelper.appendTail.
        return StringHelper.appendTail(new StringBuilder("RolloutAssignment{rolloutId=").append(rolloutId)
                .append(", variantId=").append(variantId)
                .append(", parameterKey=").append(parameterKey)
                .append(", parameterValue=").append(parameterValue)
                .append(", templateVersion="), templateVersion, "}");
    }

    @Override
    public final boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        // Any RolloutAssignment implementation is equal when all four strings match and the long
        // versions are equal.
        if (that instanceof RolloutAssignment) {
            RolloutAssignment that2 = (RolloutAssignment) that;
            return (this.rolloutId.equals(that2.getRolloutId()))
                    && (this.variantId.equals(that2.getVariantId()))
                    && (this.parameterKey.equals(that2.getParameterKey()))
                    && (this.parameterValue.equals(that2.getParameterValue()))
                    && (this.templateVersion == that2.getTemplateVersion());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1, and for each field multiplies by 1000003 and then XORs in the field's hash,
        // letting int overflow wrap.
        int h$ = 1;
        h$ *= 1_000_003;
        h$ ^= this.rolloutId.hashCode();
        h$ *= 1_000_003;
        h$ ^= this.variantId.hashCode();
        h$ *= 1_000_003;
        h$ ^= this.parameterKey.hashCode();
        h$ *= 1_000_003;
        h$ ^= this.parameterValue.hashCode();
        h$ *= 1_000_003;

        long templateVersion = this.templateVersion;
        // Folds the long by XORing its high 32 bits into it, and the compound assignment keeps
        // only the low 32 bits; for example, version 5 gives 0 ^ 5 = 5.
        h$ ^= (templateVersion >>> 32) ^ templateVersion;

        return h$;
    }
}
