/*
 * Supplies a new CarSyncOperationFactory for CarSyncManager's lazy field, which calls it once on
 * first use to get the factory that turns queued operations into handlers.
 */
package cn.branonex.violationqueryverycool.utils.car;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SyncTaskFactoryProvider extends Lambda<CarSyncOperationFactory> implements Function0<CarSyncOperationFactory> {
    public static final SyncTaskFactoryProvider INSTANCE = new SyncTaskFactoryProvider();

    SyncTaskFactoryProvider() {
        super(0);
    }

    @Override
    public CarSyncOperationFactory invoke() {
        return createTaskFactory();
    }

    public final CarSyncOperationFactory createTaskFactory() {
        return new CarSyncOperationFactory();
    }
}
