package com.dratetia.module.garage.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.module.garage.R;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.ui.widget.CLGarageCarNumberInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CLGarageEditCarActivityTest {

    /** A plate typed on the add screen is saved to the garage and handed back with the new car's id. At a phone's size the
     *  plate box asks for its province (its tap opens the province picker, whose options carry their abbreviations and
     *  whose tapped 粤 becomes the province) and its number across the row's width. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void addsACarToTheGarage() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLGarageEditCarActivity.Companion.start(caller, CLGarageType.Default, 101);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<CLGarageEditCarActivity> controller = Robolectric.buildActivity(CLGarageEditCarActivity.class, intent).setup()) {
                CLGarageEditCarActivity activity = controller.get();

                CLGarageCarNumberInputView input = activity.findViewById(R.id.clgarage_edit_car_number_input);
                TextView province = CLGarageCarNumberInputView.getProvinceAbbreviationTextView(input);
                EditText number = CLGarageCarNumberInputView.getCarPlateNumberEditText(input);
                assertEquals("归属地", province.getHint().toString());
                assertEquals("请输入车牌号码", number.getHint().toString());
                assertTrue(number.getWidth() > input.getWidth() / 2);
                View window = activity.getWindow().getDecorView();
                tap(window, province);
                Dialog provinces = ShadowDialog.getLatestDialog();
                assertTrue(provinces.isShowing());
                TextView cancel = provinces.findViewById(R.id.dialog_cance_btn);
                TextView guangdong = provinces.findViewById(R.id.widget_belong_26);
                assertEquals("取消", cancel.getText().toString());
                assertEquals("粤", guangdong.getText().toString());
                assertTrue(cancel.isShown() && cancel.getWidth() > 0 && guangdong.isShown() && guangdong.getWidth() > 0);
                tap(provinces.getWindow().getDecorView(), guangdong);
                assertFalse(provinces.isShowing());
                assertEquals("粤", province.getText().toString());
                number.setText("B12345");
                tap(window, activity.findViewById(R.id.clgarage_edit_car_save));
                for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }

                assertTrue(activity.isFinishing());
                ShadowActivity shadow = shadowOf(activity);
                assertEquals(1001, shadow.getResultCode());
                CLGarageCarModel car = shadow.getResultIntent().getParcelableExtra("car");
                assertEquals("G1001", car.getId());
                assertEquals("粤B12345", car.getCarNumber());
            }
        }
    }
}
