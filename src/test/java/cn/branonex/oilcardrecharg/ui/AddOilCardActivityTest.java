package cn.branonex.oilcardrecharg.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddOilCardActivityTest {

    /** My oil cards lists the user's cards from the oil-card service, the number grouped in fours; the add page's close icon leaves it, its field is named 油卡卡号 and a number short of its length wrong, a card typed in it is added, and a card picked by its check box, uncovered in edit mode, is deleted. */
    @Test
    public void listsTheUsersOilCards() throws InterruptedException {
        try (ActivityController<AddOilCardActivity> controller = Robolectric.buildActivity(AddOilCardActivity.class).setup()) {
            AddOilCardActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recyclerview_oil_card);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);

            assertEquals(1, list.getAdapter().getItemCount());
            TextView number = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_card_number);
            assertEquals("1000 1132 0000 1234 567", number.getText().toString());

            activity.findViewById(R.id.textview_add_oil_card).performClick();
            Intent add = shadowOf(activity).getNextStartedActivity();
            try (ActivityController<AddOilCardSingleActivity> closing = Robolectric.buildActivity(AddOilCardSingleActivity.class, add).setup()) {
                View close = closing.get().findViewById(R.id.iv_close);
                assertTrue(close.getWidth() > 0 && close.getHeight() > 0 && close.getGlobalVisibleRect(new Rect()));
                close.performClick();
                assertTrue(closing.get().isFinishing());
            }
            try (ActivityController<AddOilCardSingleActivity> adding = Robolectric.buildActivity(AddOilCardSingleActivity.class, add).setup()) {
                TextView tip = adding.get().findViewById(R.id.tv_tip);
                assertTrue(tip.isShown() && "油卡卡号".contentEquals(tip.getText()));
                assertEquals("请输入油卡卡号", ((TextView) adding.get().findViewById(R.id.ev_card)).getHint().toString());
                // A Sinopec number (leading 1) short of its 19 digits is named wrong.
                ((TextView) adding.get().findViewById(R.id.ev_card)).setText("10001132");
                assertEquals("卡号不正确，请重新输入", tip.getText().toString());
                ((TextView) adding.get().findViewById(R.id.ev_card)).setText("1000113200001234568");
                TextView confirm = adding.get().findViewById(R.id.button_right);
                assertEquals("确认", confirm.getText().toString());
                assertTrue(confirm.getWidth() > 0 && confirm.getHeight() > 0 && confirm.getGlobalVisibleRect(new Rect()));
                confirm.performClick();
                waitFor(adding.get()::isFinishing);
                assertTrue(adding.get().isFinishing());
            }

            View delete = activity.findViewById(R.id.textview_delete_oil_card);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            CheckBox pick = row.findViewById(R.id.checkbox);
            assertFalse(pick.getGlobalVisibleRect(new Rect()));
            activity.findViewById(android.R.id.text1).performClick();
            waitForAdvancingClock(() -> row.getTranslationX() == pick.getWidth());
            assertEquals(View.VISIBLE, delete.getVisibility());
            assertFalse(delete.isEnabled());
            Rect shown = new Rect();
            assertTrue(pick.getHeight() > 0 && pick.getGlobalVisibleRect(shown) && shown.width() == pick.getWidth());
            pick.performClick();
            assertTrue(delete.isEnabled());
            delete.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("promptFragment");
            prompt.getView().findViewById(R.id.button_confirm).performClick();
            waitFor(() -> delete.getVisibility() == View.GONE);
            assertEquals(View.GONE, delete.getVisibility());
        }
    }
}
