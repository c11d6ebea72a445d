package cn.branonex.baojia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.branonex.baojia.model.CollectionItem;
import cn.branonex.baojia.model.DealerPriceInfo;
import cn.branonex.baojia.model.DealerQuoteInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest {

    @Test
    public void followedCarsAreKeptPerCityAndPriceChangesGoWithThem() {
        CollectionDao dao = new CollectionDao(RuntimeEnvironment.getApplication());
        dao.clearCollections();
        CollectionItem car = new CollectionItem();
        car.setCarID("2401");
        car.setCarName("1.6L 自动");
        car.setSerialID("101");
        car.setCityID("201");
        dao.addCollection(car);
        dao.addCollection(car);
        CollectionItem noCity = new CollectionItem();
        noCity.setCarID("2402");
        dao.addCollection(noCity);

        List<CollectionItem> cars = dao.getCollections();
        assertEquals(1, cars.size());
        assertEquals("2401", cars.get(0).getCarID());
        assertEquals(1, cars.get(0).getMatchStatus());

        DealerQuoteInfo dealer = new DealerQuoteInfo();
        dealer.setDealerID(8801L);
        dealer.setCarID(2401L);
        dealer.setCityID(201);
        dealer.setLastMatchPrice("11.98");
        dao.saveChangedDealer(dealer);
        List<DealerPriceInfo> changed = dao.getChangedDealers("2401", "201");
        assertEquals("8801", changed.get(0).getDealerId());
        assertEquals("11.98", changed.get(0).getLastMatchPrice());
        assertEquals(2, changed.get(0).getType());
        dao.removeChangedDealer(car);
        assertNull(dao.getChangedDealers("2401", "201"));

        dao.removeCollection(car);
        assertNull(dao.getCollections());
    }
}
