package com.dratetia.module.city.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dratetia.architecture.state.Result;
import com.dratetia.module.city.model.CLCityProvinceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityViewModelTest {

    /** The city picker's provinces come from the address service, each with its cities and districts. */
    @Test
    public void loadsProvincesWithTheirCitiesAndDistricts() throws InterruptedException {
        CityViewModel viewModel = new CityViewModel(RuntimeEnvironment.getApplication());
        List<List<CLCityProvinceModel>> lists = new ArrayList<>();
        List<Result> states = new ArrayList<>();
        viewModel.getProvinceList().observeForever(lists::add);
        viewModel.getResult().observeForever(states::add);

        viewModel.loadCityList();
        for (int i = 0; i < 250 && lists.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<CLCityProvinceModel> provinces = lists.get(0);
        assertEquals(2, provinces.size());
        assertEquals("江苏", provinces.get(0).getName());
        assertEquals("南京", provinces.get(0).getCityList().get(0).getName());
        assertEquals(2, provinces.get(0).getCityList().get(0).getDistrictList().size());
        assertSame(Result.Loading.INSTANCE, states.get(0));
        assertSame(Result.Success.INSTANCE, states.get(states.size() - 1));
    }
}
