/*
 * Lazy initializer for AddNewCarActivity's scan tab: invoke returns a new FragmentScanBase, which
 * the activity's lazy field creates once and reuses.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScanFragmentFactory extends Lambda implements Function0 {
    public static final ScanFragmentFactory INSTANCE = new ScanFragmentFactory();

    ScanFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final FragmentScanBase create() {
        return new FragmentScanBase();
    }
}
