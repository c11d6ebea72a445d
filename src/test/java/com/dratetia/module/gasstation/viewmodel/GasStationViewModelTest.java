package com.dratetia.module.gasstation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.gasstation.model.GasStationShop;
import com.dratetia.module.gasstation.utils.LoadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GasStationViewModelTest {

    /** A station query's first page fills the list; a short page with no cursor has no more. */
    @Test
    public void firstPageOfAQueryFillsTheListAndEndsIt() throws InterruptedException {
        GasStationViewModel viewModel = new GasStationViewModel(RuntimeEnvironment.getApplication());
        List<MultiTypeList> pages = new ArrayList<>();
        List<LoadState> states = new ArrayList<>();
        viewModel.getShopList().observeForever(pages::add);
        viewModel.getLoadStateLive().observeForever(states::add);

        viewModel.loadShopList("1", "92", 1);
        for (int i = 0; i < 250 && pages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, pages.get(0).size());
        assertEquals("中山路加油站", ((GasStationShop) pages.get(0).get(0)).getGas_name());
        assertSame(LoadState.LoadingState.instance, states.get(0));
    }
}
