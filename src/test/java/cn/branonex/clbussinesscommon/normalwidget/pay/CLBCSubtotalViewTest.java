package cn.branonex.clbussinesscommon.normalwidget.pay;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.model.coupon.Coupon;
import cn.branonex.clbussinesscommon.model.coupon.PriceDetail;

import com.dratetia.module.carservice.bean.PayOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CLBCSubtotalViewTest {

    /** The order page's sum: total less coupon and channel discount (not below 0), plus the extra, less the wallet. */
    @Test
    public void payableTakesOffCouponDiscountAndWalletAndKeepsTheExtra() {
        CLBCSubtotalView view = new CLBCSubtotalView(RuntimeEnvironment.getApplication());
        PriceDetail price = new PriceDetail();
        price.setTotalMoney(100);
        Coupon coupon = new Coupon();
        coupon.setMoney(20);
        price.setCLBCCoupon(coupon);
        price.setPaymentDiscount(5);
        price.setExtraMoney(10);
        PayOptions pay = new PayOptions();
        pay.setPayChannel("weixin");
        pay.setBalance(30);

        view.setPriceData(price, pay);

        TextView money = view.findViewById(R.id.clbc_subtotal_money_tv);
        TextView discount = view.findViewById(R.id.clbc_subtotal_discount_tv);
        assertEquals("微信: ¥55.00", money.getText().toString());
        assertEquals("已优惠 ¥25.00", discount.getText().toString());

        price.setTotalMoney(10);
        view.setPriceData(price, null);
        assertEquals("实付: ¥10.00", money.getText().toString());
    }
}
