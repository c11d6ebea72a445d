package cn.branonex.baojia.viewmodel.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompareViewModelTest {

    @Test
    public void oldAndNewSeriesOfAReplacementComeFromTheBackend() throws InterruptedException {
        LiveData<ReplaceTabIndexModel> result = new CompareViewModel().compareModels("101", "205", null, "1");
        for (int i = 0; i < 250 && result.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result.getValue());
        assertEquals("轩逸", result.getValue().getOld().getSerialName());
        assertEquals("11.98", result.getValue().getNew().getPrice());
    }
}
