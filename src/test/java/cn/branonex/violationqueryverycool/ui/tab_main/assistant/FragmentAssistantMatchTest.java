package cn.branonex.violationqueryverycool.ui.tab_main.assistant;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** The assistant's ask page stops under Robolectric (its status-bar colour, see the README): its match step is hosted as the page hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentAssistantMatchTest {

    /** A typed question lists the matched answers, then the matched services under their title; a service's button opens it. */
    @Test
    public void matchesAreListedAndAServiceOpens() throws InterruptedException {
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            c.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FragmentAssistantMatch.Companion.newInstance("闯红灯怎么处理")).commitNow();
            RecyclerView[] list = new RecyclerView[1];
            waitFor(() -> {
                View root = c.get().getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 2560);
                list[0] = find(root);
                return list[0] != null && list[0].getChildCount() >= 4;
            });
            View first = list[0].getChildAt(0);
            assertTrue(first.getHeight() > 0 && list[0].getChildAt(1).getTop() >= first.getBottom());
            assertEquals("闯红灯扣几分？", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
            View service = list[0].getChildAt(3);
            assertEquals("违章代缴", ((TextView) service.findViewById(R.id.tvTitle)).getText().toString());

            service.findViewById(R.id.tvDesc).performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://service.example/pay", page.getStringExtra("news_url"));
        }
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
