/*
 * Maps a selected car to sync results for CarGarageViewModel: each input queues a car number
 * update on the CarSyncManager singleton and returns its shared result LiveData, so every call
 * yields the same stream and callers filter by car.
 */
package cn.branonex.violationqueryverycool.viewModel.mycar;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

 final class CarInfoSwitch<I, O> implements Function {
   public static final   CarInfoSwitch INSTANCE = new CarInfoSwitch();

   @Override
   public Object apply(Object input) {
     return this.loadCarOperations((BisCarInfo) input);
   }

   public final LiveData<CarSyncOperationResult> loadCarOperations(BisCarInfo it) {
     CarSyncManager manager = CarSyncManager.INSTANCE;
     Intrinsics.checkExpressionValueIsNotNull(it, "it");
     manager.enqueueCarNumberUpdate(it);
     return CarSyncManager.INSTANCE.getResult();
   }

}
