package com.dratetia.libraries.clcommunity.ui.main.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendViewModelTest {

    /** The recommend feed's first page comes from the backend with the pinned banner moved to the head and each topic's replies after it. */
    @Test
    public void firstPagePinsTheTopBannerAndFlattensReplies() throws InterruptedException {
        // Set by support's DratetiaCourierServer at the start; the feed reads its ad slots through it.
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        RecommendViewModel viewModel = new RecommendViewModel();
        List<Resource<List<Object>>> seen = new ArrayList<>();
        viewModel.getListData().observeForever(seen::add);

        viewModel.loadData();
        for (int i = 0; i < 250 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(UiState.Status.SUCCESS, seen.get(0).getStatus());
        List<Object> items = seen.get(0).getData();
        assertEquals(3, items.size());
        assertTrue(items.get(0) instanceof BlockTopicTop);
        assertTrue(items.get(1) instanceof MainTopicModel);
        assertTrue(items.get(2) instanceof MainTopicModel.MainTopicReply);
    }
}
