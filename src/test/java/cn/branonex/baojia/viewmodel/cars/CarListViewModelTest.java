package cn.branonex.baojia.viewmodel.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.baojia.model.RecomTypeCarListModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarListViewModelTest {

    @Test
    public void rankListsComeFromTheBackend() throws InterruptedException {
        LiveData<List<RecomTypeCarListModel>> lists = new CarListViewModel().loadCarList();
        for (int i = 0; i < 250 && lists.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(lists.getValue());
        RecomTypeCarListModel sales = lists.getValue().get(0);
        assertEquals("销量榜", sales.getSection_info().getSection_name());
        assertEquals("轩逸", sales.getLists().get(0).getSeries_name());
    }
}
