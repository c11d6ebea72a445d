package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import com.dratetia.architecture.state.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditCarInfoViewModelTest {

    /** Removing a car (signed out): loading first, then the car removed locally is handed back and the state is success. */
    @Test
    public void removedCarComesBackAfterLoading() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("浙");
        car.setCarNum("B24680");
        car.setCarType("02");
        car.setId(DBAccessor.getInstance().insertCar(car));
        EditCarInfoViewModel viewModel = new EditCarInfoViewModel();
        List<BisCarInfo> removed = new ArrayList<>();
        viewModel.getEditResult().observeForever(info -> {
            if (info != null) {
                removed.add(info);
            }
        });

        viewModel.startEdit(car);
        assertSame(Result.Loading.INSTANCE, viewModel.getSaveState().getValue());
        for (int i = 0; i < 250 && removed.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, removed.size());
        assertEquals(car.getId(), removed.get(0).getId());
        assertSame(Result.Success.INSTANCE, viewModel.getSaveState().getValue());
        assertNull(DBAccessor.getInstance().getCarById(car.getId()));
    }
}
