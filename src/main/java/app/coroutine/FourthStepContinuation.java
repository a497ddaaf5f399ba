package app.coroutine;

import j6.g_2;

import app.lambda.c_2;

final public class FourthStepContinuation extends c_2 {

public final FilterHistoryRepository owner;

    public  Object result;
    public  int label;
    public FilterHistoryRepository pendingState;
    public n9.d pendingFlow;


    public FourthStepContinuation(FilterHistoryRepository filterHistoryRepository, g_2 continuation2) {
        super(continuation2);

        owner = filterHistoryRepository;
    }

    /**
     * Keeps the resumed value, sets label's top bit without changing the lower 31 bits, and
     * re-enters cancelPageLoads with itself.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        label |= 0x80000000;
        return owner.cancelPageLoads(this);
    }
}
