package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

    /** The edit screen shows the given text and limit, its clear icon beside the input empties it; leaving after an edit hands the new text back. */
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

            View clear = activity.findViewById(R.id.common_edit_clear_btn);
            View root = activity.findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            int[] clearAt = new int[2];
            int[] inputAt = new int[2];
            clear.getLocationInWindow(clearAt);
            input.getLocationInWindow(inputAt);
            assertTrue(clear.getHeight() > 0 && clearAt[1] >= inputAt[1] && clearAt[1] + clear.getHeight() <= inputAt[1] + input.getHeight());
            clear.performClick();
            assertEquals("", input.getText().toString());
            assertEquals(View.GONE, clear.getVisibility());

            input.setText("new nick");
            activity.onBackPressed();

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("new nick", shadowOf(activity).getResultIntent().getStringExtra("extrs_ret_no_confirm"));
        }
    }
}
