package cn.branonex.violationqueryverycool.module.mycar;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.module.mycar.ui.valuation.FragmentCarValuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCarActivityTest {

    /** The valuation form, prefilled with the car's details, sends them and opens the backend's valuation on the page, each figure by its word, where a car condition picks its prices. */
    @Test
    public void formSendsTheCarAndShowsItsValuation() throws InterruptedException {
        ValuationData.ModifyInfoBean info = new ValuationData.ModifyInfoBean();
        info.setModelId("1001");
        info.setModelName("速腾 2019款 1.4T");
        info.setRegDate(1546344000);
        info.setMile("3.5");
        info.setZone("110100");
        info.setZone_name("北京");
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            MyCarActivity.startModifyCarInfo(caller, "京A12345", 0L, true, info);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<MyCarActivity> controller = Robolectric.buildActivity(MyCarActivity.class, intent).setup()) {
                MyCarActivity activity = controller.get();

                assertEquals("北京", ((TextView) activity.findViewById(R.id.valuation_city)).getText().toString());
                activity.findViewById(R.id.valuation_submit).performClick();
                Fragment shown = null;
                for (int i = 0; i < 250 && !(shown instanceof FragmentCarValuation); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
                }
                assertTrue(shown instanceof FragmentCarValuation);
                assertEquals("速腾 2019款 1.4T", ((TextView) activity.findViewById(R.id.car_name)).getText().toString());
                assertEquals("9.8", ((TextView) activity.findViewById(R.id.priceToPerson)).getText().toString());
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                View best = activity.findViewById(R.id.carBest);
                assertTrue(activity.findViewById(R.id.car_name).getHeight() > 0 && best.getHeight() > 0 && best.isShown());
                for (String word : new String[] {"新车落地价（万元）", "上牌城市", "上牌时间", "行驶里程（万公里）", "个人交易价（万元）", "车商收购价（万元）"}) {
                    assertTrue(word, shown(root, word));
                }
                best.performClick();
                assertEquals("10.2", ((TextView) activity.findViewById(R.id.priceToPerson)).getText().toString());
            }
        }
    }

    /** A changed car, opened without the go-top flag, fills the form with its details; a valuation of two conditions keeps its prices when the third condition is tapped. */
    @Test
    public void changedCarFillsTheFormAndTwoConditionsKeepTheirPrices() throws InterruptedException {
        ValuationData.ModifyInfoBean info = new ValuationData.ModifyInfoBean();
        info.setModelId("1002");
        info.setModelName("朗逸 2018款 1.6L");
        info.setRegDate(1514779200);
        info.setMile("5.2");
        info.setZone("110100");
        info.setZone_name("北京");
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            MyCarActivity.startModifyCarInfo(callerController.get(), "京A12345", 0L, false, info);
            Intent intent = shadowOf(callerController.get()).getNextStartedActivity();
            try (ActivityController<MyCarActivity> controller = Robolectric.buildActivity(MyCarActivity.class, intent).setup()) {
                MyCarActivity activity = controller.get();

                assertEquals("朗逸 2018款 1.6L", ((TextView) activity.findViewById(R.id.valuation_model)).getText().toString());
                activity.findViewById(R.id.valuation_submit).performClick();
                waitUntilTrue(() -> activity.findViewById(R.id.priceToPerson) != null
                        && "7.1".contentEquals(((TextView) activity.findViewById(R.id.priceToPerson)).getText()));
                activity.findViewById(R.id.carNormal).performClick();
                assertEquals("7.1", ((TextView) activity.findViewById(R.id.priceToPerson)).getText().toString());
            }
        }
    }
}
