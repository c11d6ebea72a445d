package com.dratetia.libraries.clinfo.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity;
import com.dratetia.support.cllistfragment.MultiSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /** A news category lists its articles; an atlas row opens the atlas of its topic. */
    @Test
    public void categoryListsItsNewsAndAnAtlasRowOpensTheAtlas() throws InterruptedException {
        // Set by the news courier server once the app's own module is registered (app cycle).
        InfoManager.context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("id", "9").putExtra("name", "新车");
        try (ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, intent).setup()) {
            InfoActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.info_listView);
            MultiSimpleAdapter adapter = (MultiSimpleAdapter) list.getAdapter();

            for (int i = 0; i < 250 && adapter.getDataList().size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertEquals(2, adapter.getDataList().size());
            assertEquals("新款SUV上市", ((InfoItem) adapter.getDataList().get(0)).getTitle());
            assertEquals("车展图集", ((InfoItem) adapter.getDataList().get(1)).getTitle());

            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(InfoAtlasActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("302", started.getStringExtra("tid"));
        }
    }
}
