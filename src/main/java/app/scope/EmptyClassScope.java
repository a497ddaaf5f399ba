/*
 * Member scope with no members. Name sets and function lookups return shared empty collections,
 * and classifier and variable lookups return null. EMPTY is one shared, stateless instance that
 * any caller can reuse.
 */
package app.scope;

import collections.NoItemsList;
import collections.NoItemsSet;
import javamodel.JavaClassifierMember;
import javamodel.JavaVariableMember;
import naming.MemberName;

import java.util.Collection;
import java.util.Set;

public final class EmptyClassScope
implements ClassMemberScope {
    public static final EmptyClassScope EMPTY = new EmptyClassScope();

    /**
     * Null is the not-found answer, matching what JavaClassMemberScope gives for a missing name.
     */
    @Override
    public final JavaClassifierMember getContributedClassifier(MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
        return null;
    }

    @Override
    public final Set getFunctionNames() {
        return NoItemsSet.INSTANCE;
    }

    @Override
    public final Collection getContributedFunctions(MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
        return NoItemsList.INSTANCE;
    }

    @Override
    public final JavaVariableMember getContributedVariable(MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
        return null;
    }

    @Override
    public final Set getClassifierNames() {
        return NoItemsSet.INSTANCE;
    }

    @Override
    public final Set getVariableNames() {
        return NoItemsSet.INSTANCE;
    }
}
