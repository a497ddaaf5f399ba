/*
 * Function object that switches on kind: 0 casts the input to ResultItem and returns the
 * transform's result as a string, while any other kind returns a transformed copy of a Throwable,
 * or null.
 */
package app.mapping

class ValueMapper(val kind: Int, val transform: (Any?) -> Any) : Function1<Any?, Any?> {
        override fun invoke(e: Any?): Any? {
            when(kind) {
                0 -> return transform(e as ResultItem).toString()
                else -> {
                    // This cast sits outside the try, so a non-Throwable input throws instead of
                    // yielding null.
                    e as Throwable
                    // The copy is kept only when its message still matches the original exception.
                    val result = try {
                        val copy = transform(e) as Throwable
                        if (e.message == copy.message || copy.message == e.toString()) copy else null
                    } catch (error: Throwable) {
                        // A throw from the transform or from the cast to Throwable yields null.
                        null
                    }
                    return result
                }
            }
        }
    }
