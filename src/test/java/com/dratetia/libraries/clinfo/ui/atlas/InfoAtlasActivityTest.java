package com.dratetia.libraries.clinfo.ui.atlas;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoAtlasActivityTest {

    /** An atlas opens on its first picture: a page per picture, then the related topics, and the picture's text. */
    @Test
    public void atlasPagesThroughThePicturesThenTheRelatedTopics() throws InterruptedException {
        // Set by the news courier server once the app's own module is registered (app cycle).
        InfoManager.context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoAtlasActivity.class).putExtra("tid", "7");
        try (ActivityController<InfoAtlasActivity> controller = Robolectric.buildActivity(InfoAtlasActivity.class, intent).setup()) {
            InfoAtlasActivity activity = controller.get();
            ViewPager pager = activity.findViewById(R.id.viewPager);

            for (int i = 0; i < 250 && pager.getAdapter().getCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("1/2", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
            assertEquals("First long drive", ((TextView) activity.findViewById(R.id.tvAtlasTitle)).getText().toString());
            assertEquals("Snow road", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());

            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("2/2", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
            assertEquals("Mountain pass", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        }
    }

    /** An atlas whose pictures were all taken down still opens its share panel from the share icon. */
    @Test
    public void atlasWithoutPicturesSharesFromTheShareIcon() throws InterruptedException {
        InfoManager.context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoAtlasActivity.class).putExtra("tid", "10");
        try (ActivityController<InfoAtlasActivity> controller = Robolectric.buildActivity(InfoAtlasActivity.class, intent).setup()) {
            InfoAtlasActivity activity = controller.get();
            ViewPager pager = activity.findViewById(R.id.viewPager);
            waitUntilTrue(() -> pager.getAdapter().getCount() > 0);

            activity.findViewById(R.id.share_icon_iv).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
