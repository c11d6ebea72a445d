package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.cllistfragment.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentTopicMainTest {

    /** The collected topics tab lists the user's favourite topics from the backend. */
    @Test
    public void favouriteTopicsAreListed() throws InterruptedException {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            FragmentTopicMain fragment = new FragmentTopicMain();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(com.dratetia.support.cllistfragment.R.id.mutiRecyclerView);
            ListAdapter adapter = (ListAdapter) list.getAdapter();
            for (int i = 0; i < 250 && adapter.getDataList().isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, adapter.getDataList().size());
            assertEquals("自驾川西的路况", ((MainTopicModel) adapter.getDataList().get(0)).title);
        }
    }
}
