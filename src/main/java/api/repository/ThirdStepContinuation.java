package api.repository;

import app.lambda.ContinuationImpl;
import coroutines.Continuation2;

public final class ThirdStepContinuation extends ContinuationImpl {
  public Object result;

  public int state;

  public long savedLong;

  public final ContentRepository repository;

  public ThirdStepContinuation(ContentRepository repository, Continuation2 completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks this frame as resumed, so fetchSections continues from its saved state.
    this.state |= Integer.MIN_VALUE;
    return this.repository.fetchSections(0L, null, this);
  }
}
