/*
 * Stores each value from the second combineSources source in its holder. It then asks the shared
 * PairEmitter to publish, which happens only if the first holder is set too.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.jvm.internal.Ref;

import androidx.lifecycle.Observer;

final class SecondSourceObserver implements Observer {
    final Ref.ObjectRef ref;
    final PairEmitter emitter;

    @Override
    public final void onChanged(Object it) {
        this.ref.element = it;
        this.emitter.emitIfReady();
    }

    SecondSourceObserver(Ref.ObjectRef ref, PairEmitter emitter) {
        this.ref = ref;
        this.emitter = emitter;
    }
}
