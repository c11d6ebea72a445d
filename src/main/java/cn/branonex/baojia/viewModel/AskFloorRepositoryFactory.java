/*
 * Function object with no arguments that builds a new AskFloorViewModel on each invoke; passed to
 * LazyKt.lazy, it runs at most once per lazy, and INSTANCE holds no state.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.result.askfloor.AskFloorViewModel;

final class AskFloorRepositoryFactory extends Lambda<AskFloorViewModel> implements Function0<AskFloorViewModel> {
    public static final AskFloorRepositoryFactory INSTANCE = new AskFloorRepositoryFactory();

    AskFloorRepositoryFactory() {
        super(0);
    }

    @Override
    public AskFloorViewModel invoke() {
        return createRepository();
    }

    public final AskFloorViewModel createRepository() {
        return new AskFloorViewModel();
    }
}
