package com.dratetia.libraries.clui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarPlateUtilsTest {

    @Test
    public void savedPhoneShowsMaskedAndIsSentWholeUntilEdited() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        CarPlateUtils.setPhone(phone, "13812345678");
        assertEquals("138****5678", phone.getText().toString());
        assertEquals("13812345678", CarPlateUtils.getPhone(phone));

        phone.setText("13900001111");
        assertEquals("13900001111", CarPlateUtils.getPhone(phone));

        assertEquals("京A·12345", CarPlateUtils.addDividerForCarNumber("京A12345"));
    }
}
