/*
 * Base for ResultItem scopes that cover a class's static members; it is the only scope kind
 * ClassifierCollector gathers from. It reports no companion object and adds no undeclared
 * functions. It builds each function descriptor from the method's parameters and return type, with
 * an empty list in the third position.
 */
package app.scope;

import collections.NoItemsList;
import declarations.ClassDeclaration;
import javamodel.JavaFunctionMember;
import naming.MemberName;
import types.TypeRef;

import java.util.ArrayList;
import java.util.List;

public abstract class StaticClassScope
extends ResultItem {
    public StaticClassScope(com.google.android.datatransport.runtime.scheduling.persistence.a_2 context) {
        super(context, null);
    }

    @Override
    public void addNonDeclaredFunctions(ArrayList result, MemberName name) {
        com.bumptech.glide.e_2.p(name, "name");
    }

    @Override
    public final ClassDeclaration getCompanionObject() {
        return null;
    }

    @Override
    public final SectionNameProvider createFunctionDescriptor(JavaFunctionMember method, ArrayList list, TypeRef returnType, List valueParameters) {
        com.bumptech.glide.e_2.p(method, "method");
        com.bumptech.glide.e_2.p(valueParameters, "valueParameters");
        return new SectionNameProvider(valueParameters, list, NoItemsList.INSTANCE, returnType);
    }
}
