/*
 * Returns each g7.b unchanged, as the mapper FilteredMemberScope.e passes to k_2.x.
 */
package scope.filter

object FunctionIdentityMapper : (g7.b) -> g7.b {
    override fun invoke(descriptor: g7.b): g7.b {
        return descriptor
    }
}
