package api.repository;

import app.lambda.ContinuationImpl;
import coroutines.Continuation2;

public final class FirstStepContinuation extends ContinuationImpl {
  public Object result;

  public int state;

  public long savedLong;

  public final ContentRepository repository;

  public FirstStepContinuation(ContentRepository repository, Continuation2 completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks this frame as resumed, so fetchClip continues from its saved state.
    this.state |= Integer.MIN_VALUE;
    return this.repository.fetchClip(0L, this);
  }
}
