/*
 * Records each value of the first combineSources source in its holder before asking the shared
 * PairEmitter to emit. Storing first is what puts the new value into the published pair.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.jvm.internal.Ref;

import androidx.lifecycle.Observer;

final class SourceValueObserver implements Observer {

    final Ref.ObjectRef ref;

    final PairEmitter emitter;

    @Override
    public final void onChanged(Object it) {
        this.ref.element = it;
        this.emitter.emitIfReady();
    }

    SourceValueObserver(Ref.ObjectRef valueA, PairEmitter emitter) {
        this.ref = valueA;
        this.emitter = emitter;
    }
}
