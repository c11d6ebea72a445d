package cn.branonex.violationqueryverycool.ui.message.fragment;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivity;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentReplyToMeTest {

    /** The spot-comment replies channel lists the replies to the user with their authors; a reply is answered from its actions. */
    @Test
    public void repliesAreListedAndOneIsAnswered() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubMessageActivity.class).putExtra("extra_type_id", "-12");
        try (ActivityController<SubMessageActivity> c = Robolectric.buildActivity(SubMessageActivity.class, open).setup()) {
            ListView list = c.get().findViewById(R.id.tucao_list_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            int position = list.getHeaderViewsCount();
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            assertTrue(row.getHeight() > 0 && row.isShown());

            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ButtonListDialog && ShadowDialog.getLatestDialog().isShowing());

            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复");
            ((EditText) c.get().findViewById(R.id.main_tucao_detail_input)).setText("谢谢提醒");
            c.get().findViewById(R.id.main_tucao_detail_send).performClick();
            waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A reply's time from the year before, a day of the year apart from today, shows its date, not yesterday's. */
    @Test
    public void aReplyFromTheYearBeforeShowsItsDate() {
        Calendar then = Calendar.getInstance();
        int today = then.get(Calendar.DAY_OF_YEAR);
        then.add(Calendar.YEAR, -1);
        then.set(Calendar.DAY_OF_YEAR, today == 1 ? 2 : today - 1);
        long seconds = then.getTimeInMillis() / 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000)),
                TimeUtils.formatRelativeTime(seconds));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clicked = view;
            while (!clicked.hasOnClickListeners()) {
                clicked = (View) clicked.getParent();
            }
            return clicked.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
