package com.dratetia.libraries.clcommunity.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.support.http.GsonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumMainListTest {

    @Test
    public void topicFeedParsesVoteTopicsApartFromPlainTopics() {
        String json = "{\"data\":[{\"tid\":\"1\",\"type\":" + (1 << 19) + "},"
                + "{\"tid\":\"2\",\"type\":8,\"title\":\"精华帖\"},{\"tid\":\"3\"}],\"pos\":12}";

        ForumMainList list = GsonProvider.getGson().fromJson(json, ForumMainList.class);

        assertEquals(3, list.getData().size());
        assertTrue(list.getData().get(0) instanceof VoteTopicModel);
        assertTrue(list.getData().get(1) instanceof MainTopicModel);
        assertTrue(!(list.getData().get(1) instanceof VoteTopicModel));
        assertEquals("精华帖", list.getData().get(1).getTitle());
        assertTrue(!(list.getData().get(2) instanceof VoteTopicModel));
        assertEquals("12", list.getPos());
    }
}
