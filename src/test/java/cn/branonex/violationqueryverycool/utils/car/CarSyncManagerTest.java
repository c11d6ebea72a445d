package cn.branonex.violationqueryverycool.utils.car;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarSyncManagerTest {

    /** A login's sync (MainActivity.onLoginEvent) pulls the user's garage, page by page until an empty one, into the local car list. */
    @Test
    public void loginPullsTheGarageCarsIntoTheLocalStore() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        CarSyncManager.INSTANCE.clearAllAndSync();
        waitFor(() -> {
            CarSyncOperationResult result = CarSyncManager.INSTANCE.getResult().getValue();
            return result != null && result.getOperationType() == OperationType.DownloadGarageCars.INSTANCE;
        });
        assertTrue(CarSyncManager.INSTANCE.getResult().getValue().isSucceed());
        List<BisCarInfo> cars = DBAccessor.getInstance().getAllCars();
        assertEquals(2, cars.size());
        BisCarInfo first = "5001".equals(cars.get(0).getGarageId()) ? cars.get(0) : cars.get(1);
        BisCarInfo second = first == cars.get(0) ? cars.get(1) : cars.get(0);
        assertEquals("沪A12345", first.getFullCarNum());
        assertEquals("5002", second.getGarageId());
        assertEquals("粤B67890", second.getFullCarNum());
    }

    /** Saving a logged-in user's car that the garage lacks (CarSyncManager.enqueueCarSave) adds it there and keeps the garage's id on the device. */
    @Test
    public void savingANewCarKeepsItsGarageId() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        BisCarInfo car = localCar("京C11111");
        CarSyncOperationResult before = CarSyncManager.INSTANCE.getResult().getValue();
        CarSyncManager.INSTANCE.enqueueCarSave(car);
        waitFor(() -> resultOf(OperationType.BindCar.INSTANCE, before) != null);
        assertTrue(resultOf(OperationType.BindCar.INSTANCE, before).isSucceed());
        assertEquals("G1001", DBAccessor.getInstance().getCarById(car.getId()).getGarageId());
    }

    /** Deleting a logged-in user's car on its edit page (EditCarInfoViewModel.startEdit) deletes its garage copy, found by plate, and its row on the device. */
    @Test
    public void deletingACarRemovesItFromTheDevice() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        BisCarInfo car = localCar("沪A12345");
        CarSyncOperationResult before = CarSyncManager.INSTANCE.getResult().getValue();
        CarSyncManager.INSTANCE.enqueueCarNumberUpdate(car);
        waitFor(() -> resultOf(OperationType.RemoveCar.INSTANCE, before) != null);
        assertTrue(resultOf(OperationType.RemoveCar.INSTANCE, before).isSucceed());
        assertNull(DBAccessor.getInstance().getCarById(car.getId()));
    }

    /** A small car (plate type 02) stored on the device only, with no garage id. */
    private static BisCarInfo localCar(String plate) {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey(plate.substring(0, 1));
        car.setCarNum(plate.substring(1));
        car.setCarType("02");
        car.setId(DBAccessor.getInstance().insertCar(car));
        return car;
    }

    /** The sync's latest result when it is a new one of that type; else null. */
    private static CarSyncOperationResult resultOf(OperationType type, CarSyncOperationResult before) {
        CarSyncOperationResult result = CarSyncManager.INSTANCE.getResult().getValue();
        return result != null && result != before && result.getOperationType() == type ? result : null;
    }
}
