/*
 * Supplies the lazy initializer for AddNewCarActivity's input tab: each invoke creates a new
 * FragmentAddCarInput, and the lazy field keeps only the first.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InputFragmentFactory extends Lambda implements Function0 {
    public static final InputFragmentFactory INSTANCE = new InputFragmentFactory();

    InputFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final FragmentAddCarInput create() {
        return new FragmentAddCarInput();
    }
}
