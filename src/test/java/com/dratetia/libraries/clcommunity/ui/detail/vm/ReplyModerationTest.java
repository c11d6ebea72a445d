package com.dratetia.libraries.clcommunity.ui.detail.vm;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;


import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.detail.action.PostAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplyModerationTest {

    /** A reply menu's delete (one's own, and a moderator's with a reason) and a moderator's "fine reply" each end in success. */
    @Test
    public void replyIsDeletedAndMarkedFine() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        ManagerViewModel viewModel = new ManagerViewModel(RuntimeEnvironment.getApplication());
        List<PostAction> deletes = new ArrayList<>();
        List<PostAction> fines = new ArrayList<>();
        viewModel.getTopicState().observeForever(deletes::add);
        viewModel.getForumState().observeForever(fines::add);

        viewModel.deleteOwnPost("9001", "11");
        waitUntilTrue(() -> done(deletes));
        deletes.clear();
        viewModel.deletePost("9001", "11", 0, "广告");
        waitUntilTrue(() -> done(deletes));
        viewModel.setWonderPost("9001", "11");
        waitUntilTrue(() -> done(fines));
        assertEquals("11", fines.get(fines.size() - 1).getPid());
    }

    private static boolean done(List<PostAction> actions) {
        return !actions.isEmpty() && actions.get(actions.size() - 1).getNetworkState().getStatus() == UiState.Status.SUCCESS;
    }
}
