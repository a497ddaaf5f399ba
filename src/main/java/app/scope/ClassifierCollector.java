/*
 * Walks class descriptors and gathers classifiers from the static scopes of every class except the
 * starting one. When a visited descriptor's static scope is a StaticClassScope, it applies filter
 * to that scope and adds the returned collection to the caller's collected set, and descent stops
 * there. Every other descriptor lets the walk continue.
 */
package app.scope;

import descriptors.ClassDescriptorNode;
import functions.ItemCallback;
import lazydescriptors.LazyClassDescriptor;
import memberscopes.MemberLookupScope;
import results.Unit;
import traversal.NodeVisitor;

import java.util.Collection;
import java.util.Set;

public final class ClassifierCollector
extends NodeVisitor {
    public final ClassDescriptorNode startDescriptor;
    public final Set collected;
    public final ItemCallback filter;

    public ClassifierCollector(LazyClassDescriptor startDescriptor, Set collected, ItemCallback filter) {
        this.startDescriptor = startDescriptor;
        this.collected = collected;
        this.filter = filter;
    }

    // Collects from static scopes of other classes and stops descending there
    @Override
    public final boolean visit(Object node) {
        ClassDescriptorNode current = (ClassDescriptorNode)node;
        com.bumptech.glide.e_2.p(current, "current");
        // The start descriptor contributes nothing, but the walk still passes through it.
        if (current == this.startDescriptor) return true;
        MemberLookupScope staticScope = current.getStaticScope();
        com.bumptech.glide.e_2.o(staticScope, "current.staticScope");
        if (!(staticScope instanceof StaticClassScope)) return true;
        Collection collection = (Collection)this.filter.invoke(staticScope);
        // Results accumulate in the caller's set across all visits.
        this.collected.addAll(collection);
        return false;
    }

    @Override
    public final Object getDefaultResult() {
        return Unit.INSTANCE;
    }
}
