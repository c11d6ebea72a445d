package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonEditActivityTest {

    /** The edit screen shows the given text and limit; leaving after an edit hands the new text back. */
    @Test
    public void editedTextIsHandedBackOnLeaving() {
        Intent intent = new Intent()
                .putExtra("extra_content", "old nick")
                .putExtra("extra_max_size", 20);
        try (ActivityController<CommonEditActivity> controller = Robolectric.buildActivity(CommonEditActivity.class, intent).setup()) {
            CommonEditActivity activity = controller.get();
            EditText input = activity.findViewById(R.id.common_edit_input);
            assertEquals("old nick", input.getText().toString());
            assertEquals("20", ((TextView) activity.findViewById(R.id.common_edit_limit_text)).getText().toString());

            input.setText("new nick");
            activity.onBackPressed();

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("new nick", shadowOf(activity).getResultIntent().getStringExtra("extrs_ret_no_confirm"));
        }
    }
}
