package cn.branonex.baojia.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.ui.filtercar.FilterCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FilterCarActivityTest {

    /** The launch params check the server's conditions, and the list shows the cars found. */
    @Test
    public void paramsCheckTheServersConditionsAndTheCarsShow() throws InterruptedException {
        Intent intent = new Intent().putExtra("params", "{\"seat\":\"7\"}");
        try (ActivityController<FilterCarActivity> controller = Robolectric.buildActivity(FilterCarActivity.class, intent).setup()) {
            FilterCarActivity activity = controller.get();
            RecyclerView list = null;
            for (int i = 0; i < 250 && (list == null || list.getAdapter().getItemCount() < 1 || activity.getExtraConditionList() == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                list = findList(activity.findViewById(R.id.fl_list));
            }

            boolean checked = false;
            for (RankCondition condition : activity.getExtraConditionList()) {
                for (ConditionItem item : condition.getCondition_list()) {
                    checked |= item.isChecked() && "7".equals(item.getValue());
                }
            }
            assertTrue(checked);
            assertTrue(list.getAdapter().getItemCount() > 0);
        }
    }

    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
