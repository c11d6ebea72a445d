package cn.branonex.violationqueryverycool.database;

import static org.junit.Assert.assertEquals;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBAccessorTest {

    /** A car saved with the extra fields its city asks for reads back with them. */
    @Test
    public void savedCarReadsBackWithItsExtraFields() {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A12345");
        car.setCarType("02");
        Map<String, String> needs = new HashMap<>();
        needs.put("engineno", "6G7223");
        car.setNeedsVal(needs);

        long id = DBAccessor.getInstance().insertCar(car);
        BisCarInfo saved = DBAccessor.getInstance().getCarById(id);

        assertEquals("京A12345", saved.getFullCarNum());
        assertEquals("6G7223", saved.getNeedsVal().get("engineno"));
    }
}
