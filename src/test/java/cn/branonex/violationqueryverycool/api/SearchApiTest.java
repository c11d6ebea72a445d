package cn.branonex.violationqueryverycool.api;

import static org.junit.Assert.assertEquals;

import com.dratetia.support.http.ApiClient;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.ItemList;
import cn.branonex.violationqueryverycool.model.forum.bar.ForumBar;

@RunWith(RobolectricTestRunner.class)
public class SearchApiTest {

    /** The forum search: a page of forums and the next page's position; the server's text comes as "message". */
    @Test
    public void forumSearchGivesAPageOfForums() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", "sedan");
        ApiResponse<ItemList<ForumBar>> answer =
                ApiClient.createService(SearchApi.class).forumSearch(params).execute().body();

        assertEquals(1, answer.getCode());
        assertEquals("ok", answer.getMsg());
        assertEquals(2, answer.getData().getList().size());
        assertEquals("57", answer.getData().getList().get(1).getFid());
        assertEquals("3021", answer.getData().getList().get(0).getMembers());
        assertEquals("20", answer.getData().getPos());
    }
}
