package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.welfare.Goods;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LootResultActivityTest {

    /** An unopened coupon from the welfare list offers to share its unpack link. */
    @Test
    public void unpackButtonOpensTheShareSheet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LootResultActivity.class);
        intent.putExtra("result", true);
        intent.putExtra("goods", new Goods(new JSONObject("{\"id\":3,\"name\":\"洗车券\",\"originPrice\":30}")));
        intent.putExtra("welfareId", 5L);
        intent.putExtra("needUnpack", true);
        try (ActivityController<LootResultActivity> c = Robolectric.buildActivity(LootResultActivity.class, intent).setup()) {
            c.get().findViewById(R.id.button).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
