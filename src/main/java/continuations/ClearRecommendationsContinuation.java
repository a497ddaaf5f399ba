package continuations;

import j6.g_2;

import app.lambda.c_2;

import n9.d;

/**
 * Carries the state of a suspended clearRecommendations call and re-enters it with itself as the
 * continuation.
 */
public final class ClearRecommendationsContinuation extends c_2 {
    public RecommendationsManager repository;
    public d mutex;
    public Object result;
    public int state;
    public final RecommendationsManager owner;

    public ClearRecommendationsContinuation(RecommendationsManager recommendationsManager, g_2 continuation) {
        super(continuation);
        this.owner = recommendationsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only bit 31 and keeps the lower bits, so state 2 becomes 0x80000002.
        this.state |= Integer.MIN_VALUE;
        return this.owner.clearRecommendations(this);
    }
}
