/*
 * Supplies the executor that CarSyncManager builds lazily on first use; one worker thread runs the
 * submitted sync runs one after another in submission order.
 */
package cn.branonex.violationqueryverycool.utils.car;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SingleExecutorSupplier extends Lambda<ExecutorService> implements Function0<ExecutorService> {
    public final static SingleExecutorSupplier INSTANCE = new SingleExecutorSupplier();

    SingleExecutorSupplier() {
        super(0);
    }

    @Override
    public ExecutorService invoke() {
        return createExecutor();
    }

    public final ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
