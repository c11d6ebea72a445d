package com.dratetia.libraries.clcommunity.ui.feature.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumCommonViewModelTest {

    /** The forum's common list: the first page fills the list; a pull to refresh puts a page on top and counts it. */
    @Test
    public void firstPageFillsTheListAndRefreshCountsTheNewItems() throws InterruptedException {
        ForumCommonViewModel viewModel = new ForumCommonViewModel();
        List<List<Object>> pages = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        viewModel.getData().observeForever(pages::add);
        viewModel.getTotalCount().observeForever(counts::add);

        viewModel.triggerRefresh();
        waitFor(pages);
        assertEquals(2, pages.get(0).size());
        assertTrue(pages.get(0).get(0) instanceof CommonImgModel);
        assertTrue(pages.get(0).get(1) instanceof CommonSecondCarModel);
        assertEquals("1", viewModel.getCurrentPos());

        viewModel.refresh();
        waitFor(counts);
        assertEquals(Integer.valueOf(2), counts.get(0));
        assertEquals(2, viewModel.getVideoList().getValue().size());
    }

    /** The next page holds a post without pictures (its imgs empty): the post is listed, with no picture. */
    @Test
    public void nextPageListsAPostWithoutPictures() throws InterruptedException {
        ForumCommonViewModel viewModel = new ForumCommonViewModel();
        List<List<Object>> pages = new ArrayList<>();
        List<List<Object>> nextPages = new ArrayList<>();
        viewModel.getData().observeForever(pages::add);
        viewModel.getNextData().observeForever(nextPages::add);

        viewModel.triggerRefresh();
        waitFor(pages);
        viewModel.loadMore();
        waitFor(nextPages);
        assertEquals(1, nextPages.get(0).size());
        assertNull(((CommonImgModel) nextPages.get(0).get(0)).getImg());
    }

    private static void waitFor(List<?> seen) throws InterruptedException {
        for (int i = 0; i < 250 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
