package cn.branonex.oilcardrecharg.viewmodel2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.oilcardrecharg.model.OilCardBalance;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OilCardViewModelTest {

    /** An oil card's balance is asked of the backend and handed on as it answers. */
    @Test
    public void cardBalanceComesFromTheBackend() throws InterruptedException {
        LiveData<ApiResponse<OilCardBalance>> result = new OilCardViewModel().fetchRecharge("1000113200001234567", "1");
        for (int i = 0; i < 250 && result.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        OilCardBalance balance = result.getValue().getData();
        assertEquals("326.50", balance.getCard_info().getBalance());
        assertEquals("1", balance.getIsshow());
    }
}
