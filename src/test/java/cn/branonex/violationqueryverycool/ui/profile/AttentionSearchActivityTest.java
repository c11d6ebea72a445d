package cn.branonex.violationqueryverycool.ui.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AttentionSearchActivityTest {

    /** A user search from the follow list's search box lists the users the server finds, as rows. */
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
        }
    }

    /** Waits until a text with that content is laid out with height within the window. */
    private static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(activity.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
