package com.dratetia.module.carservice.ui.activity.yearly_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CarServiceRegionModel;
import com.dratetia.module.carservice.bean.RegionCity;
import com.dratetia.module.carservice.util.JsonFileCache;
import com.dratetia.module.carservice.util.RegionAllListCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SelectRegionActivityTest {

    /** The region picker lists the provinces of the region service, each a row across the page; a finger's tap hands the province back. Opened for the remote inspection's cities, it lists the online cities' provinces, then a province's cities, and hands the city back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void picksAProvinceFromTheRegionService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRegionActivity.class)
                .putExtra("extraLevel", 0);
        try (ActivityController<SelectRegionActivity> controller = Robolectric.buildActivity(SelectRegionActivity.class, intent).setup()) {
            SelectRegionActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getAdapter().getItemCount());

            // At a phone's size each province is a row across the page that a finger taps (the list wrapped its words: rows 3 px wide).
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> list.findViewHolderForAdapterPosition(1) != null
                    && list.findViewHolderForAdapterPosition(1).itemView.getHeight() > 0);
            android.view.View row = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals(activity.getWindow().getDecorView().getWidth(), row.getWidth());
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(activity.getWindow().getDecorView(), row);

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            CarServiceRegionModel province = shadowOf(activity).getResultIntent().getParcelableExtra("selectedProvince");
            assertEquals("北京市", province.getName());
        }
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SelectRegionActivity.start(caller.get(), 2, 2, 0xfe);
            Intent cities = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<SelectRegionActivity> controller = Robolectric.buildActivity(SelectRegionActivity.class, cities).setup()) {
                SelectRegionActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.recyclerview);
                for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(2, list.getAdapter().getItemCount());
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                list.findViewHolderForAdapterPosition(1).itemView.performClick();
                assertEquals(2, list.getAdapter().getItemCount());
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                list.findViewHolderForAdapterPosition(0).itemView.performClick();

                assertTrue(activity.isFinishing());
                CarServiceRegionModel city = shadowOf(activity).getResultIntent().getParcelableExtra("selectedCity");
                assertEquals("南京市", city.getName());
            }
        }
    }

    /** The region list that the picker keeps on the device reads back whole: Chinese names that cross the file's 1024-byte reads keep every character. */
    @Test
    public void theKeptRegionListReadsBackWhole() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        StringBuilder json = new StringBuilder("{\"code\":0,\"updateTime\":7,\"data\":[");
        for (int i = 0; i < 100; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"name\":\"黑龙江省\"}");
        }
        File kept = new RegionAllListCache(app) {
            File file() {
                return getFile(app);
            }
        }.file();
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), json.append("]}").toString().getBytes(StandardCharsets.UTF_8));

        AtomicReference<RegionCity> read = new AtomicReference<>();
        new RegionAllListCache(app).load(new JsonFileCache.ReadCallback<RegionCity>() {
            @Override
            public void onSuccess(RegionCity list) {
                read.set(list);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> read.get() != null);
        assertEquals(100, read.get().getData().size());
        for (CarServiceRegionModel province : read.get().getData()) {
            assertEquals("黑龙江省", province.getName());
        }
    }
}
