package cn.branonex.baojia.result.askfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.DealerQuoteInfo;
import cn.branonex.baojia.model.PopupResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AskFloorViewModelTest {

    @Test
    public void dealersOfTheCarComeWithTheirPromotionPrice() throws InterruptedException {
        LiveData<CarPriceInquiryResponse> info = new AskFloorViewModel().loadCarInfo("101", "2401");
        for (int i = 0; i < 250 && info.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(info.getValue());
        DealerQuoteInfo dealer = info.getValue().data.list.get(0).getDealerModel();
        assertEquals(8801L, dealer.getDealerID());
        assertEquals("沪东4S店", dealer.getDealerName());
        assertEquals(11.98f, dealer.getCarVendorPrice(), 0.001f);
    }

    /** Params sent before the view model's own session start has answered still get their pop-up. */
    @Test
    public void paramsSentBeforeTheSessionOpensGetTheirPopup() throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("carid", "101");
        LiveData<PopupResponse> popup = new AskFloorViewModel().fetchParams(params);
        for (int i = 0; i < 250 && popup.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(popup.getValue());
        assertEquals("经销商将尽快联系您", popup.getValue().data.from_tips);
    }
}
