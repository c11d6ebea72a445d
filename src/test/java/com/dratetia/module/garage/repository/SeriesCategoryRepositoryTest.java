package com.dratetia.module.garage.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dratetia.module.garage.model.CLGarageCarBrandCategory;
import com.dratetia.module.garage.model.CLGarageCarSeriesCategoryList;
import com.dratetia.module.garage.plate.CarTypeListCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeriesCategoryRepositoryTest {

    /** The garage's car types come from the service and are kept in the cache for the next start. */
    @Test
    public void loadsCarTypesFromTheServiceAndKeepsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<CLGarageCarBrandCategory> brands = new SeriesCategoryRepository(app).getSeriesCategories();

        assertEquals(2, brands.size());
        assertEquals("奥迪A4L", brands.get(0).getProductLines().get(0).getCarSeriesList().get(0).getSeriesName());
        CLGarageCarSeriesCategoryList kept = (CLGarageCarSeriesCategoryList) new CarTypeListCache(app).read();
        assertEquals(Long.valueOf(1700000000L), kept.getUpdateTime());
        assertEquals("宝马", kept.getList().get(1).getBrandName());
    }
}
