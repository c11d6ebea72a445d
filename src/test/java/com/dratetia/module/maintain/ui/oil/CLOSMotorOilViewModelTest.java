package com.dratetia.module.maintain.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.architecture.state.Result;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CLOSMotorOilViewModelTest {

    /** A motor-oil search lists the oils the maintenance service offers for the car; a short page ends the list. */
    @Test
    public void searchListsTheOilsForTheCar() throws InterruptedException {
        CLOSMotorOilViewModel viewModel = new CLOSMotorOilViewModel(RuntimeEnvironment.getApplication());
        List<List<CLOSMotorOilModel>> pages = new ArrayList<>();
        List<Result> moreStates = new ArrayList<>();
        viewModel.getSearchResults().observeForever(pages::add);
        viewModel.getSearchState().observeForever(state -> { });
        viewModel.getLoadMoreState().observeForever(moreStates::add);

        viewModel.search("G1001", "朗逸", new HashMap<>());
        for (int i = 0; i < 250 && pages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, pages.get(0).size());
        assertEquals("全合成机油 5W-30 4L", pages.get(0).get(0).getTitle());
        assertEquals("299.00", pages.get(0).get(0).getSalePrice());
        assertSame(Result.Loading.INSTANCE, moreStates.get(moreStates.size() - 1));
    }
}
