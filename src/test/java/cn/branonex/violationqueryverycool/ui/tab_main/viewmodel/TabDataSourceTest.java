package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import static org.junit.Assert.assertEquals;

import cn.branonex.violationqueryverycool.database.RecommendStore;
import cn.branonex.violationqueryverycool.model.main.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabDataSourceTest {

    /** The discover feed's last page is kept and shown again before the network answers. */
    @Test
    public void lastFeedPageShowsFromTheStore() {
        ShareContent old = new ShareContent();
        old.title = "old page";
        ShareContent last = new ShareContent();
        last.title = "高速新规";
        RecommendStore store = new RecommendStore(RuntimeEnvironment.getApplication());
        store.saveRecommends(Arrays.asList(old));
        store.saveRecommends(Arrays.asList(last, "an ad card"));

        List<Object> cards = new TabDataSource().loadCards().getValue();

        assertEquals(1, cards.size());
        assertEquals("高速新规", ((ShareContent) cards.get(0)).title);
    }
}
