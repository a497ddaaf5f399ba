/*
 * Immutable pairing of a module descriptor with a flag that says whether it is the primary one;
 * both public fields are fixed at construction.
 */
package builtins;

import descriptors.ModuleDescriptor;

public final class ModuleDescriptorHolder {
    public final ModuleDescriptor ownerModuleDescriptor;
    public final boolean isPrimary;

    public ModuleDescriptorHolder(ModuleDescriptor ownerModuleDescriptor, boolean isPrimary) {
        com.bumptech.glide.e_2.p(ownerModuleDescriptor, "ownerModuleDescriptor");
        super();
        this.ownerModuleDescriptor = ownerModuleDescriptor;
        this.isPrimary = isPrimary;
    }
}
