package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.CollectionItem;
import cn.branonex.baojia.model.DealerPriceInfo;
import cn.branonex.baojia.model.DealerQuoteInfo;
import cn.branonex.baojia.service.CollectionCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionTaskTest {

    @Test
    public void aDealerWhosePriceMovedIsKeptWithItsLastPrice() {
        CollectionDao dao = new CollectionDao(RuntimeEnvironment.getApplication());
        CollectionItem car = new CollectionItem();
        car.setCarID("2401");
        car.setCityID("201");
        dao.addCollection(car);
        DealerQuoteInfo before = new DealerQuoteInfo();
        before.setDealerID(8801L);
        before.setCarID(2401L);
        before.setCityID(201);
        before.setCarVendorPrice(13.0f);
        dao.saveDealer(before);

        final List<Boolean> results = new ArrayList<>();
        CollectionTask task = new CollectionTask(RuntimeEnvironment.getApplication(), dao);
        task.addCallback(new CollectionCallback() {
            @Override
            public void onResult(CollectionItem result, boolean isSuccess) {
                results.add(isSuccess);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
        task.run();

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        List<DealerPriceInfo> changed = dao.getChangedDealers("2401", "201");
        assertEquals("8801", changed.get(0).getDealerId());
        assertEquals("13.0", changed.get(0).getLastMatchPrice());
        assertEquals(11.98f, dao.getDealers(car).get(0).getCarVendorPrice(), 0.001f);
    }
}
