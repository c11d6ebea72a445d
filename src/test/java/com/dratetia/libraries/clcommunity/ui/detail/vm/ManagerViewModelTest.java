package com.dratetia.libraries.clcommunity.ui.detail.vm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerViewModelTest {

    /** A moderator's delete goes to the backend and comes back as one stream of tips: submitting, then deleted (code 1002). */
    @Test
    public void deleteIsReportedWithItsCode() throws InterruptedException {
        ManagerViewModel viewModel = new ManagerViewModel(RuntimeEnvironment.getApplication());
        List<TopicActionWrapper> seen = new ArrayList<>();
        viewModel.getResults().observeForever(seen::add);

        viewModel.deleteTopic("7", "spam", 0);
        for (int i = 0; i < 250 && seen.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, seen.size());
        assertEquals("1002", seen.get(0).getType());
        assertEquals("\u6b63\u5728\u63d0\u4ea4...", seen.get(0).getMsg());
        assertEquals(UiState.Status.SUCCESS, seen.get(1).getAction().getNetworkState().getStatus());
        assertEquals("\u5220\u9664\u6210\u529f", seen.get(1).getMsg());
    }
}
