package com.dratetia.libraries.clcommunity.ui.detail.vm;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;


import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdoptResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        waitUntilTrue(() -> !adoptions.isEmpty());
        assertEquals(1, adoptions.get(0).getCode());
        assertEquals("11", adoptions.get(0).getPid());
    }
}
