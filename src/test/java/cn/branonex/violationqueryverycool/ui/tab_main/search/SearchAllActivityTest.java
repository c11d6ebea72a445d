package cn.branonex.violationqueryverycool.ui.tab_main.search;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultSubList;

import com.dratetia.support.http.GsonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {

    /**
     * The community's search, opened as the forum tab's search icon opens it: the bar holds its search picture, input and
     * 取消 on one line; a hot word searches, and the topic found reads its forum, likes and comments by their words on one
     * line, and opens.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aHotWordFindsTopicsThatOpen() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAllActivity.launcher.startWithTypes(caller, "3,4,5,6");
        try (ActivityController<SearchAllActivity> controller =
                     Robolectric.buildActivity(SearchAllActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SearchAllActivity activity = controller.get();
            View page = activity.getWindow().getDecorView();
            waitForAdvancingClock(() -> shown(page, "雪地链条"));
            View icon = activity.findViewById(R.id.search_icon);
            View input = activity.findViewById(R.id.search_input);
            assertTrue(icon.getHeight() > 0 && icon.getTop() == (input.getHeight() - icon.getHeight()) / 2 + input.getTop());
            assertTrue(shown(page, "取消"));

            tap(page, shownText(page, "保养"));
            waitForAdvancingClock(() -> shown(page, "保养后装上了雪地链条"));
            View footer = (View) shownText(page, "9").getParent();
            int[] last = null;
            for (String word : new String[] {"自驾游", "赞", "9", "评论", "4"}) {
                int[] at = new int[2];
                shownText(footer, word).getLocationInWindow(at);
                assertTrue(word, last == null || (at[0] > last[0] && at[1] == last[1]));
                last = at;
            }
            assertTrue(shown(page, "保养交流"));

            tap(page, shownText(page, "保养后装上了雪地链条"));
            assertEquals("https://chelun.example/topic/901", shadowOf(activity).getNextStartedActivity().getStringExtra("news_url"));
        }
    }

    /** A result group whose 更多 link comes as JSON null keeps its rows; it is not dropped whole. */
    @Test
    public void aGroupWithANullMoreLinkKeepsItsRows() {
        SearchResultSubList group = GsonProvider.getGsonInstance().fromJson("{\"searchResultType\":\"5\",\"title\":\"车友会\","
                + "\"showLoadMoreUrl\":null,\"lists\":[{\"fid\":\"12\",\"name\":\"保养交流\"}]}", SearchResultSubList.class);

        assertEquals("车友会", group.getTitle());
        assertEquals(1, group.getLists().size());
    }
}
