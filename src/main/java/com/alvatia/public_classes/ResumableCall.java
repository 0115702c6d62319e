/*
 * Keeps a suspended ScoreAction.execute call's locals in its fields between suspension points.
 * invokeSuspend stores the resumed result and re-enters execute with this object.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for the suspending {@link ScoreAction#execute} call. */
public final class ResumableCall extends ContinuationImpl {
    public Object stateOne;
    public Object stateTwo;
    public Object stateThree;
    public Object stateFour;
    public Object stateFive;
    public Object stateSix;
    public Integer countValue;
    public long timestamp;
    public Object result;
    public int resultState;
    public final ScoreAction owner;

    public ResumableCall(ScoreAction owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of resultState marks this continuation as being resumed, which
        // execute checks before reusing it.
        resultState |= Integer.MIN_VALUE;
        return owner.execute(null, null, false, false, this);
    }
}
