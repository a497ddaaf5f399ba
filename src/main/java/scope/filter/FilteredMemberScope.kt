/*
 * Wraps an o8.m_2 scope and forwards lookups to it through DelegatingMemberScope. The results of
 * b, d and e are passed to kotlin.jvm.internal.k_2.x with an identity mapper for their element
 * type.
 */
package scope.filter

/**
 * A member scope delegate that post-processes the results of its inner scope:
 * per overridable group only the most-specific member survives.
 */
class FilteredMemberScope(val inner: o8.m_2) : DelegatingMemberScope() {

    override fun getDelegate(): o8.m_2 = inner

    override fun b(
        name: e8.f_2,
        location: n7.c_2,
    ): Collection<g7.p0_2> =
        kotlin.jvm.internal.k_2.x(
            super.b(name, location),
            PropertyIdentityMapper,
        )

    override fun d(
        name: e8.f_2,
        location: n7.c_2,
    ): Collection<j7.r0_2> =
        kotlin.jvm.internal.k_2.x(
            super.d(name, location),
            ConstructorIdentityMapper,
        )

    override fun e(
        kindFilter: o8.g_2,
        nameFilter: (e8.f_2) -> Boolean,
    ): Collection<g7.l_2> {
        val all = super.e(kindFilter, nameFilter)
        val callables = ArrayList<g7.b>()
        val rest = ArrayList<g7.l_2>()
        for (d in all) {
            if (d is g7.b) {
                callables.add(d)
            } else {
                rest.add(d)
            }
        }
        // Only g7.b members go through k_2.x; every other member is returned unchanged and listed
        // before them.
        return rest + kotlin.jvm.internal.k_2.x(callables, FunctionIdentityMapper)
    }
}
