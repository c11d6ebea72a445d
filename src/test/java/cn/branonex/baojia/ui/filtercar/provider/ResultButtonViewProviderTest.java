package cn.branonex.baojia.ui.filtercar.provider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.model.RankCondition;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResultButtonViewProviderTest {

    /** The result row is laid out in its list, and a tap on its button runs the action the list gave it. */
    @Test
    public void tapOnTheResultButtonRunsTheListsAction() {
        boolean[] tapped = {false};
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            BaseMultiAdapter<Object> adapter = new BaseMultiAdapter<Object>() {
            };
            adapter.register(ResultButtonViewProvider.ResultData.class, new ResultButtonViewProvider(() -> {
                tapped[0] = true;
                return Unit.INSTANCE;
            }));
            adapter.setItems(Collections.singletonList(new ResultButtonViewProvider.ResultData(
                    new ArrayList<RankCondition>(), new ArrayList<RankCondition>())));
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();

            View button = ((ResultButtonViewProvider.ViewHolder) list.getChildViewHolder(list.getChildAt(0))).getNumberView();
            assertTrue(button.getHeight() > 0);
            button.performClick();
            assertTrue(tapped[0]);
        }
    }
}
