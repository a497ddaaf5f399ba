/*
 * Member scope of a class that declares one function, named clone. computeDeclaredFunctions builds
 * its descriptor from the containing class: a declaration with no source element and the class's
 * receiver parameter. The remaining list arguments are empty, the return type is the built-ins'
 * default type, and the modality is OPEN with default visibility.
 */
package builtins;

import collections.EmptyList;

import descriptors.ClassDescriptor;
import descriptors.MemberKind;
import descriptors.Modality;
import descriptors.SourceElement;
import descriptors.SourceElements;
import descriptors.Visibilities;

import impl.ClassDescriptorBase;
import impl.FunctionDescriptorImpl;
import impl.ReceiverParameter;

import java.util.List;

import names.Name;

import resolve.DescriptorUtils;

import scopes.ClassMemberScope;

import storage.StorageManager;

import java.util.Collections;

public final class CloneDescriptor extends ClassMemberScope {

    public static final Name CLONE_NAME = Name.of("clone");

    public CloneDescriptor(StorageManager storageManager, ClassDescriptorBase containingClass) {
        com.bumptech.glide.e_2.p(storageManager, "storageManager");
        super(storageManager, containingClass);
    }

    @Override
    public final List computeDeclaredFunctions() {
        MemberKind kind = MemberKind.DECLARATION;
        SourceElement source = SourceElements.NONE;
        ClassDescriptor containingDeclaration = this.containingClass;
        FunctionDescriptorImpl cloneFunction = FunctionDescriptorImpl.create(containingDeclaration, CLONE_NAME, kind, source);
        ReceiverParameter receiver = containingDeclaration.getReceiverParameter();
        EmptyList empty = EmptyList.INSTANCE;
        cloneFunction.initialize(null, receiver, empty, empty, empty, DescriptorUtils.getBuiltIns(containingDeclaration).getDefaultType(), Modality.OPEN, Visibilities.DEFAULT);
        // A new descriptor is built on every call and returned in an immutable one-element list.
        return Collections.singletonList(cloneFunction);
    }
}
