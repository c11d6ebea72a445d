package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.ShortTipsModel;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectCarTypeActivityTest {

    /** The car-type picker is titled with the series it was opened for, lists its car types a row each, and a tap picks one. */
    @Test
    public void titledWithItsSeriesAndPicksACarType() throws InterruptedException {
        SeriesDetail series = new SeriesDetail();
        series.setSerialID("2370");
        series.setAliasName("卡罗拉");
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SelectCarTypeActivity.start(caller.get(), series, "0");
            try (ActivityController<SelectCarTypeActivity> c = Robolectric.buildActivity(SelectCarTypeActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                ClToolbar toolbar = c.get().findViewById(R.id.bj_abs_toolbar);
                assertEquals("卡罗拉", toolbar.getTitle().toString());

                RecyclerView list = c.get().findViewById(R.id.bj_carinfo_main);
                waitForAdvancingClock(() -> row(list, 1) != null && row(list, 1).getHeight() > 0);
                assertTrue(row(list, 0).getHeight() > 0 && row(list, 1).getHeight() < list.getHeight() / 2);
                tap(c.get().getWindow().getDecorView(), row(list, 1).findViewById(R.id.bj_cartype_name));
                assertTrue(c.get().isFinishing());
            }
        }
    }

    /** A series with its pop-up, media links and tip strip set goes through the intent as Android parcels it. */
    @Test
    public void aSeriesWithItsPopupAndLinksPassesThroughTheIntent() {
        SeriesDetail series = new SeriesDetail();
        series.setSerialID("2370");
        series.setPopup(new SeriesDetail.OpenTextInfo());
        series.multimedia = new SeriesDetail.VideoLinks();
        series.setShorttips(new ShortTipsModel());
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SelectCarTypeActivity.start(caller.get(), series, "0");
            Parcel parcel = Parcel.obtain();
            shadowOf(caller.get()).getNextStartedActivity().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent passed = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals("2370", ((SeriesDetail) passed.getSerializableExtra("extra_string_series")).getSerialID());
        }
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
