/*
 * Pushes a Pair of the two Ref values into the mediator only when both are non-null, and leaves
 * the mediator untouched otherwise. The source observers call combine after each update, and
 * invoke does the same when the object is used as a no-argument function.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.vm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MediatorLiveData;

final class CombineLambda extends Lambda implements Function0 {
    final MediatorLiveData result;
    final Ref.ObjectRef first;
    final Ref.ObjectRef second;

    @Override
    public Object invoke() {
        combine();
        return Unit.INSTANCE;
    }

    public final void combine() {
        Object firstValue = first.element;
        Object secondValue = second.element;
        // If a source later delivers null, its stored value becomes null, and nothing is emitted
        // until that source is non-null again.
        if (firstValue != null && secondValue != null) {
            result.setValue(new Pair<>(firstValue, secondValue));
        }
    }

    CombineLambda(MediatorLiveData result, Ref.ObjectRef first, Ref.ObjectRef second) {
        // The arity is 0, which matches Function0.
        super(0);
        this.result = result;
        this.first = first;
        this.second = second;
    }
}
