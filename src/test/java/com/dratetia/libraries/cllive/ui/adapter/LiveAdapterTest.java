package com.dratetia.libraries.cllive.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dratetia.libraries.cllive.model.LiveConfig;
import com.dratetia.libraries.cllive.model.LiveVideoModel;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LiveAdapterTest {

    @Test
    public void votesWithOptionsGoToTheMultiOptionRowOthersToTheirOwn() {
        Context context = RuntimeEnvironment.getApplication();
        LiveAdapter adapter = new LiveAdapter(any -> { }, new ClVideoPlayerView(context), "room1", context);

        assertEquals(LiveConfig.class, adapter.onFlattenClass(new LiveVoteModel(Collections.emptyList(), 0L)));
        assertEquals(LiveVoteModel.class, adapter.onFlattenClass(new LiveVoteModel(null, 0L)));
        assertEquals(LiveVideoModel.class, adapter.onFlattenClass(new LiveVideoModel("https://v.example/a.mp4")));
    }
}
