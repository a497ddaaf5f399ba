/*
 * Returns each j7.r0_2 descriptor unchanged, as the mapper FilteredMemberScope.d uses.
 */
package scope.filter

object ConstructorIdentityMapper : (j7.r0_2) -> j7.r0_2 {
    override fun invoke(descriptor: j7.r0_2): j7.r0_2 {
        return descriptor
    }
}
