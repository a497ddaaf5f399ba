package scope.filter

/** Identity mapper: returns the descriptor unchanged. */
object PropertyIdentityMapper : (g7.p0_2) -> g7.p0_2 {
    /**
     * Passed to k_2.x for the results of b in FilteredMemberScope.
     */
    override fun invoke(descriptor: g7.p0_2): g7.p0_2 = descriptor
}
