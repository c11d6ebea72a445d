package com.dratetia.module.garage.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratetia.module.garage.model.CarNumberType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CLGarageCarNumberInputViewTest {

    /** A Hong Kong plate passes with 粤 and a number of Z, and reads back with its 港 suffix. */
    @Test
    public void checksAndJoinsAHongKongPlate() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            CLGarageCarNumberInputView view = new CLGarageCarNumberInputView(activity);
            view.setCarNumberType(CarNumberType.HongKong);
            CLGarageCarNumberInputView.getProvinceAbbreviationTextView(view).setText("粤");
            CLGarageCarNumberInputView.getCarPlateNumberEditText(view).setText("Z1234");

            assertTrue(view.checkInput().isPassed());
            assertEquals("粤Z1234港", view.getInputCarNumber());

            CLGarageCarNumberInputView.getCarPlateNumberEditText(view).setText("A1234");
            assertFalse(view.checkInput().isPassed());
            assertEquals("请输入正确的车牌号码", view.checkInput().getErrorMessage());
        }
    }
}
