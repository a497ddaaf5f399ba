/*
 * Adapts a one-argument function into a LiveData observer, forwarding each change to it and
 * ignoring its result.
 */
package app.appmanager

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Function observer
 */
public class FunctionObserver<T>(private val kind: Int, private val delegate: (T) -> Any?) : Observer<T>, FunctionAdapter {

  override fun onChanged(t: T) {
    delegate.invoke(t)
  }

  override fun getFunctionDelegate(): Function<*> = delegate

  /**
   * Equal to any observer adapter that wraps an equal function, so a new wrapper around the same
   * function matches this one.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return delegate.hashCode()
  }
}
