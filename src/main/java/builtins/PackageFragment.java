/*
 * Package fragment for a given module and name; every instance returns the same shared
 * DefaultMemberScope.INSTANCE as its member scope.
 */
package builtins;

import descriptors.ModuleDescriptor;

import impl.PackageFragmentBase;

import names.FqName;

import scopes.DefaultMemberScope;
import scopes.MemberScope;

public final class PackageFragment extends PackageFragmentBase {
    public PackageFragment(ModuleDescriptor module, FqName fqName, int variant) {
        // only variant 1 validates its arguments
        if (variant == 1) {
            com.bumptech.glide.e_2.p(module, "module");
            com.bumptech.glide.e_2.p(fqName, "fqName");
        }
        super(module, fqName);
    }

    @Override
    public final MemberScope getMemberScope() {
        return DefaultMemberScope.INSTANCE;
    }
}
