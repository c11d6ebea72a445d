/*
 * Stores each value from the first source in the Ref shared with CombineLambda, then calls
 * combine, so the mediator receives a new pair once both sides are non-null.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.vm;

import kotlin.jvm.internal.Ref;

import androidx.lifecycle.Observer;

final class LeftSourceObserver implements Observer {
    final Ref.ObjectRef firstValue;
    final CombineLambda combiner;

    @Override
    public final void onChanged(Object value) {
        firstValue.element = value;
        combiner.combine();
    }

    LeftSourceObserver(Ref.ObjectRef firstValue, CombineLambda combiner) {
        this.firstValue = firstValue;
        this.combiner = combiner;
    }
}
