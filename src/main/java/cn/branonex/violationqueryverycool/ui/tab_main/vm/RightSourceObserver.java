/*
 * Stores each value from the second source in its shared Ref, then calls combine, so the mediator
 * pairs it with the first source's last stored value.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.vm;

import kotlin.jvm.internal.Ref;

import androidx.lifecycle.Observer;

final class RightSourceObserver implements Observer {
    final Ref.ObjectRef secondValue;
    final CombineLambda combiner;

    @Override
    public final void onChanged(Object value) {
        secondValue.element = value;
        combiner.combine();
    }

    RightSourceObserver(Ref.ObjectRef secondValue, CombineLambda combiner) {
        this.secondValue = secondValue;
        this.combiner = combiner;
    }
}
