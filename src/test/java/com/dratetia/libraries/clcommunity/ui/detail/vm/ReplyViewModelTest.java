package com.dratetia.libraries.clcommunity.ui.detail.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdoptResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReplyViewModelTest {

    /** A reply row's asker's "adopt as best answer" (checked, then set) comes back as done. */
    @Test
    public void replyIsAdopted() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        ReplyViewModel viewModel = new ReplyViewModel();
        List<AdoptResult> adoptions = new ArrayList<>();
        viewModel.observePage().observeForever(adoptions::add);

        viewModel.requestFloor("9001", "11");
        waitFor(() -> !adoptions.isEmpty());
        assertEquals(1, adoptions.get(0).getCode());
        assertEquals("11", adoptions.get(0).getPid());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
