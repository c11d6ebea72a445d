package com.dratetia.support.toolsbox;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsBoxManagerTest {

    private static final ToolsBoxClassifier HOME = new ToolsBoxClassifier() {
        @Override
        public String classifier() {
            return "test_home_tools";
        }

        @Override
        public String channel() {
            return "10";
        }
    };

    @Test
    public void refreshStoresTheServersListAndAnOpenedEntryStaysSeen() {
        Context context = RuntimeEnvironment.getApplication();
        ToolsBoxManager manager = new ToolsBoxManager(context, HOME);

        List<ToolsBoxModel> list = manager.refresh();
        assertEquals(2, list.size());
        assertEquals("违章查询", list.get(0).getName());
        assertEquals("新", list.get(1).getCornerText());

        ToolsBoxManager.Companion.save(context, list.get(1));
        List<ToolsBoxModel> again = manager.refresh();

        assertEquals(Integer.valueOf(0), again.get(1).getIsNew());
        assertEquals(Integer.valueOf(1), again.get(0).getIsNew());
    }
}
