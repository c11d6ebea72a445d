/*
 * A MediatorLiveData whose sources each carry an index. Their emissions pass through one
 * SequencedDispatcher, so the callbacks run in index order within a round of capacity submissions.
 */
package com.dratetia.module.usedcartrader.lifecircle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class SortMediatorLiveData<T> extends MediatorLiveData<T> {
    private int capacity;
    private final SequencedDispatcher dispatcher;

    public SortMediatorLiveData(int capacity) {
        this.capacity = capacity;
        this.dispatcher = new SequencedDispatcher(capacity);
    }

    /** Starts a new round: the values the sources gave so far are dropped. */
    public final void reset() {
        dispatcher.reset();
    }

    public final <S> void addSequencedSource(int index, LiveData<S> liveData, SequencedValueCallback<S> callback) {
        addSource(liveData, new Observer<S>() {
            @Override
            public final void onChanged(S value) {
                // Every emission counts as one submission, so a source that emits twice in a round
                // uses up two units of the capacity.
                dispatcher.submit(index, value, callback);
            }
        });
    }
}
