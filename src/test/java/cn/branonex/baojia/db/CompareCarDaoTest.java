package cn.branonex.baojia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.branonex.baojia.model.CarModelItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompareCarDaoTest {

    private static CarModelItem car(String id, String name) {
        CarModelItem car = new CarModelItem();
        car.setCar_id(id);
        car.setCar_name(name);
        car.setSeriesName("Series " + id);
        car.setSeriesLogo("logo" + id);
        return car;
    }

    @Test
    public void comparedCarsAreKeptListedAndRemoved() {
        CompareCarDao dao = new CompareCarDao(RuntimeEnvironment.getApplication());
        dao.clearCompareCars();
        dao.addCompareCar(car("11", "1.5T"));
        dao.addCompareCar(car("12", "2.0T"));

        assertTrue(dao.isInCompare("11"));
        assertEquals(2, dao.getCompareCount());
        List<CarModelItem> page = dao.getCompareCars("1", "10");
        assertEquals(1, page.size());
        List<CarModelItem> all = dao.getCompareCars("0", "-1");
        assertEquals(2, all.size());
        assertEquals("Series " + all.get(0).getCar_id(), all.get(0).getSeriesName());

        dao.removeCompareCar("11");
        assertFalse(dao.isInCompare("11"));
        assertEquals(1, dao.getCompareCount());
    }
}
