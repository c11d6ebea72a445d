package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.InsureType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InsuranceSelectNameActivityTest {

    /** The insurance types show as tags; the checked ones go back as their ids, comma-joined. */
    @Test
    public void checkedTypesGoBackAsIds() {
        ArrayList<InsureType> types = new ArrayList<>();
        types.add(new InsureType("jq", "交强险"));
        types.add(new InsureType("sy", "商业险"));
        types.add(new InsureType("cs", "车损险"));
        Intent intent = new Intent().putParcelableArrayListExtra("type_list", types).putExtra("selected", "jq");
        try (ActivityController<InsuranceSelectNameActivity> controller =
                Robolectric.buildActivity(InsuranceSelectNameActivity.class, intent).setup()) {
            InsuranceSelectNameActivity activity = controller.get();

            ViewGroup tags = activity.findViewById(R.id.insurance_select_type);
            assertEquals(3, tags.getChildCount());
            tags.getChildAt(2).performClick();
            activity.onBackPressed();

            assertEquals("jq,cs", shadowOf(activity).getResultIntent().getStringExtra("selected"));
        }
    }
}
