package cn.branonex.baojia.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.repository.askprice.AskFloorDialogRepository;

/**
 * This is the initializer for the lazy repository. It runs once per ViewModel, on first access.
 */
final class AskFloorRepositoryFactory extends Lambda implements Function0<AskFloorDialogRepository> {
    public static final AskFloorRepositoryFactory INSTANCE = new AskFloorRepositoryFactory();

    AskFloorRepositoryFactory() {
        super(0);
    }

    @Override
    public AskFloorDialogRepository invoke() {
        return createRepository();
    }

    public final AskFloorDialogRepository createRepository() {
        return new AskFloorDialogRepository();
    }
}
