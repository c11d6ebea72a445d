package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentRecentUseTest {

    /** The history page's first tab lists the services used lately; one opens its page, and one long-pressed (opening nothing) and confirmed is deleted. */
    @Test
    public void recentServicesAreListedOpenedAndDeleted() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://user/history"));
        try (ActivityController<RecentUseActivity> c = Robolectric.buildActivity(RecentUseActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView[] list = new RecyclerView[1];
            waitFor(() -> {
                View root = c.get().getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                View title = c.get().findViewById(R.id.tvTitle);
                list[0] = title != null && title.isShown() ? rowList(title) : null;
                return list[0] != null && list[0].getChildCount() >= 2;
            });
            View first = list[0].getChildAt(0);
            assertTrue(first.getHeight() > 0 && list[0].getChildAt(1).getTop() >= first.getBottom());
            assertEquals("违章代缴", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("足不出户缴罚款", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());

            tap(c.get().getWindow().getDecorView(), first);
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://service.example/pay", page.getStringExtra("news_url"));

            int count = list[0].getAdapter().getItemCount();
            longPress(c.get().getWindow().getDecorView(), first.findViewById(R.id.rlRoot));
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> list[0].getAdapter().getItemCount() < count);
            assertEquals(count - 1, list[0].getAdapter().getItemCount());
        }
    }

    /** Holds a finger on view past the long-press time, then lifts it; a press just before it has ended first, as with a user's hand. */
    private static void longPress(View root, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + view.getWidth() / 2f;
        float y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView rowList(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }
        return (RecyclerView) parent;
    }
}
