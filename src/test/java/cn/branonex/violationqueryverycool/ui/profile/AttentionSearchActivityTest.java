package cn.branonex.violationqueryverycool.ui.profile;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AttentionSearchActivityTest {

    /** A user search from the follow list's search box lists the users the server finds, as rows; its clear button empties the box and 取消 leaves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchListsTheUsersFound() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AttentionSearchActivity.start(9, caller);
        try (ActivityController<AttentionSearchActivity> c = Robolectric.buildActivity(AttentionSearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            EditText input = c.get().findViewById(R.id.search_input);
            input.setText("车友");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(waitForShown(c.get(), "北方车友"));
            assertTrue(waitForShown(c.get(), "老司机"));
            View root = c.get().getWindow().getDecorView();
            tap(root, c.get().findViewById(R.id.search_clear));
            assertEquals("", input.getText().toString());
            tap(root, shownText(root, "取消"));
            assertTrue(c.get().isFinishing());
        }
    }
}
