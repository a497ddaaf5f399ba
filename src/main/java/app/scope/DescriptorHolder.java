/*
 * Immutable value that carries one ClassDescriptorNode as a subtype of com.bumptech.glide.d.
 */
package app.scope;

import descriptors.ClassDescriptorNode;

public final class DescriptorHolder
extends com.bumptech.glide.d {
    public final ClassDescriptorNode descriptor;

    public DescriptorHolder(ClassDescriptorNode descriptor) {
        this.descriptor = descriptor;
    }
}
