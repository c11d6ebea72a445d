/*
 * Publishes a Pair of the two latest source values to the target MediatorLiveData once both
 * holders are non-null. combineSources shares the holders with two observers, which store each new
 * value and then call emitIfReady. invoke lets the emitter also run as a no-argument function.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MediatorLiveData;

final class PairEmitter extends Lambda implements Function0 {

    final MediatorLiveData target;

    final Ref.ObjectRef firstRef;

    final Ref.ObjectRef secondRef;

    @Override
    public Object invoke() {
        emitIfReady();
        return Unit.INSTANCE;
    }

    PairEmitter(MediatorLiveData result, Ref.ObjectRef valueA, Ref.ObjectRef valueB) {
        super(0);
        this.target = result;
        this.firstRef = valueA;
        this.secondRef = valueB;
    }

    public final void emitIfReady() {
        Object valueA = this.firstRef.element;
        Object valueB = this.secondRef.element;
        // If a source later sends null, emission stops until that source sends a non-null value
        // again.
        if (valueA != null && valueB != null) {
            this.target.setValue(new Pair(valueA, valueB));
        }

    }

}
