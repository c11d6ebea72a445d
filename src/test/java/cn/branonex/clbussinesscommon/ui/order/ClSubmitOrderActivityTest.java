package cn.branonex.clbussinesscommon.ui.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.dratetia.libraries.clui.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ClSubmitOrderActivityTest {

    /** Leaving the checkout asks first: the dialog's two buttons stand side by side with a line between, and leave closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void backAsksAndItsLeaveButtonClosesThePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClSubmitOrderActivity.Launcher.launch(caller, 1, 1, new HashMap<>());
        try (ActivityController<ClSubmitOrderActivity> c = Robolectric.buildActivity(ClSubmitOrderActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ClSubmitOrderActivity activity = c.get();
            navigationButton(activity.findViewById(R.id.clbase_navigation_bar)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
            View root = dialog.requireView().getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

            View negative = dialog.requireView().findViewById(R.id.clui_dialog_common_negative_button);
            View divider = dialog.requireView().findViewById(R.id.clui_dialog_common_button_divider);
            View positive = dialog.requireView().findViewById(R.id.clui_dialog_common_positive_button);
            assertTrue(negative.getWidth() > 0 && Math.abs(negative.getWidth() - positive.getWidth()) <= 1);
            assertTrue(divider.getWidth() <= 2 && divider.getHeight() == negative.getHeight());
            assertTrue(negative.getRight() <= divider.getLeft() && divider.getRight() <= positive.getLeft());
            negative.performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /** The toolbar's back button, inside the page's ClToolbar. */
    private static View navigationButton(View view) {
        if (view instanceof ImageButton) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = navigationButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
