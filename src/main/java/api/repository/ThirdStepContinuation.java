/*
 * Resumption frame for ContentRepository.fetchSections: invokeSuspend stores the awaited result,
 * then re-enters fetchSections with 0L, null and this same frame, which keeps state and savedLong.
 */
package api.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ThirdStepContinuation extends ContinuationImpl {
  public Object result;

  public int state;

  public long savedLong;

  public final ContentRepository repository;

  public ThirdStepContinuation(ContentRepository repository, Continuation completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets only the sign bit and leaves the lower state bits as they were.
    this.state |= Integer.MIN_VALUE;
    return this.repository.fetchSections(0L, null, this);
  }
}
