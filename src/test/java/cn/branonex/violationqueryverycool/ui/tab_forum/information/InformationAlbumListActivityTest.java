package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InformationAlbumListActivityTest {

    /** An album opened by its feature link is titled and its list fills the page under the toolbar. */
    @Test
    public void albumListFillsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationAlbumListActivity.class);
        intent.putExtra("feature_id", "12");
        try (ActivityController<InformationAlbumListActivity> c = Robolectric.buildActivity(InformationAlbumListActivity.class, intent).setup()) {
            InformationAlbumListActivity page = c.get();
            assertEquals("专辑列表", page.getToolbar().getTitle().toString());
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(page.findViewById(R.id.flContent).getHeight() > 400);
        }
    }
}
