/*
 * Defines name-based lookup of a class's members. Classifiers and variables resolve to at most one
 * member per name, functions resolve to a collection, and each kind exposes its set of names.
 */
package app.scope;

import javamodel.JavaClassifierMember;
import javamodel.JavaVariableMember;
import naming.MemberName;

import java.util.Collection;
import java.util.Set;

public interface ClassMemberScope {
    public JavaClassifierMember getContributedClassifier(MemberName name);

    public Set getFunctionNames();

    public Collection getContributedFunctions(MemberName name);

    public JavaVariableMember getContributedVariable(MemberName name);

    public Set getClassifierNames();

    public Set getVariableNames();
}
