package com.dratetia.module.carservice.ui.activity.telephone_top_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.module.carservice.R;
import com.dratetia.clpay.view.PayWaySelectNewDialog;
import com.dratetia.module.carservice.ui.fragment.telephone_top_up.widget.TelephonePayOptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TelephoneTopUpActivityTest {

    /** The bill page fills in the signed-in user's phone, masked, with its city, its provider's prices enabled and the membership offer to tick. */
    @Test
    public void billPageOffersThePricesForTheUsersPhone() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, "13800138000");
        try (ActivityController<TelephoneTopUpActivity> controller = Robolectric.buildActivity(TelephoneTopUpActivity.class).setup()) {
            TelephoneTopUpActivity activity = controller.get();
            TextView city = null;
            for (int i = 0; i < 250 && (city == null || city.getText().length() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                city = activity.findViewById(R.id.textview_belong_city);
            }

            assertEquals("江苏南京", city.getText().toString());
            assertEquals("138 **** 8000", ((EditText) activity.findViewById(R.id.edittext_telephone_number)).getText().toString());
            TelephonePayOptionView options = activity.findViewById(R.id.rec_pay_option);
            assertEquals(2, options.getChildCount());
            assertTrue(options.getChildAt(0).isEnabled());

            View member = activity.findViewById(R.id.clcs_preferential_be_member_cl);
            TextView memberMoney = activity.findViewById(R.id.clcs_preferential_be_member_money_tv);
            for (int i = 0; i < 250 && member.getHeight() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(member.isShown() && member.getHeight() > 0 && activity.findViewById(R.id.clcs_preferential_coupon_cl).getHeight() > 0);
            assertEquals("¥9.90", memberMoney.getText().toString());
            member.performClick();
            assertTrue(memberMoney.isSelected());
        }
    }

    /** At a phone's size the contact and clear buttons show their pictures: the first opens the contact picker, the second empties the number. */
    @Test
    public void contactAndClearButtonsShowAndWork() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, "13800138000");
        try (ActivityController<TelephoneTopUpActivity> controller = Robolectric.buildActivity(TelephoneTopUpActivity.class).setup()) {
            TelephoneTopUpActivity activity = controller.get();
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> activity.findViewById(R.id.textview_belong_city) != null
                    && ((TextView) activity.findViewById(R.id.textview_belong_city)).getText().length() > 0);
            EditText number = activity.findViewById(R.id.edittext_telephone_number);
            android.widget.ImageView contact = activity.findViewById(R.id.imageview_contact);
            android.widget.ImageView clear = activity.findViewById(R.id.imageview_clear_input);
            assertTrue(contact.isShown() && contact.getDrawable() != null && contact.getWidth() > 0 && contact.getHeight() > 0);
            assertTrue(clear.isShown() && clear.getDrawable() != null && clear.getWidth() > 0 && clear.getHeight() > 0);
            contact.performClick();
            assertEquals(android.content.Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
            clear.performClick();
            assertEquals("", number.getText().toString());
        }
    }

    /** At a phone's size the number field takes the row beside its buttons and asks for the number; a finger's tap on 50元
     *  picks it, and the subtotal at the page's foot shows its sum (less the coupon) beside 立即支付 on screen (the form was a column of
     *  wrap_content views: a 41 px field with no word, the subtotal 4 px wide under the offers, the prices last); a tap on
     *  立即支付 opens the pay dialog for that sum (the pay centre charged every order ¥12.00). */
    @Test
    public void numberRowAndPickedPriceFitThePhone() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, "13800138000");
        try (ActivityController<TelephoneTopUpActivity> controller = Robolectric.buildActivity(TelephoneTopUpActivity.class).setup()) {
            TelephoneTopUpActivity activity = controller.get();
            // the number's carrier answer (its belonging city) lays the prices out again: a tap before it is lost
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> activity.findViewById(R.id.textview_belong_city) != null
                    && ((TextView) activity.findViewById(R.id.textview_belong_city)).getText().length() > 0);
            TelephonePayOptionView options = activity.findViewById(R.id.rec_pay_option);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> options.getChildCount() == 2 && options.getChildAt(1).getHeight() > 0);
            EditText number = activity.findViewById(R.id.edittext_telephone_number);
            assertEquals("请输入手机号码", number.getHint().toString());
            assertTrue(number.getWidth() > activity.getWindow().getDecorView().getWidth() / 2);

            View root = activity.getWindow().getDecorView();
            TextView money = activity.findViewById(R.id.clcs_subtotal_money_tv);
            // the carrier's price answer lays the prices out anew; a tap on a price replaced before its click runs is
            // lost, as on a phone, and the user taps again
            for (int i = 0; i < 5 && !money.getText().toString().contains("44.80"); i++) {
                cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, options.getChildAt(1));
                cn.branonex.violationqueryverycool.Waits.waitFor(() -> money.getText().toString().contains("44.80"));
            }
            assertEquals("实付: ¥44.80", money.getText().toString());
            TextView pay = activity.findViewById(R.id.clcs_subtotal_pay_tv);
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "立即支付"));
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(pay.getGlobalVisibleRect(shown) && shown.height() == pay.getHeight() && shown.bottom <= root.getHeight());

            // 立即支付 places the order (Order/submit) and asks the pay centre for it (Order/Create): the pay dialog charges the page's sum
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, pay);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof PayWaySelectNewDialog);
            TextView charged = ShadowDialog.getLatestDialog().findViewById(com.dratetia.clpay.R.id.clpay_payway_describe);
            assertEquals("¥ 44.80", charged.getText().toString());
        }
    }

    /** With the membership offer ticked the coupon row stays locked after picking another price reloads the coupons (it took
     *  taps again, and a coupon picked there dropped the member fee while the offer still showed ticked). */
    @Test
    public void couponRowStaysLockedWhileTheMemberOfferIsTicked() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, "13800138000");
        try (ActivityController<TelephoneTopUpActivity> controller = Robolectric.buildActivity(TelephoneTopUpActivity.class).setup()) {
            TelephoneTopUpActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            View member = activity.findViewById(R.id.clcs_preferential_be_member_cl);
            TelephonePayOptionView options = activity.findViewById(R.id.rec_pay_option);
            TextView money = activity.findViewById(R.id.clcs_subtotal_money_tv);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> member.getHeight() > 0 && options.getChildCount() == 2
                    && options.getChildAt(1).getHeight() > 0 && ((TextView) activity.findViewById(R.id.textview_belong_city)).getText().length() > 0);
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, member);
            assertTrue(activity.findViewById(R.id.clcs_preferential_be_member_money_tv).isSelected());

            // 50元 less the member's 5 plus its fee of 9.90, shown once the coupons of the new price have come
            for (int i = 0; i < 5 && !money.getText().toString().contains("54.70"); i++) {
                cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, options.getChildAt(1));
                cn.branonex.violationqueryverycool.Waits.waitFor(() -> money.getText().toString().contains("54.70"));
            }
            assertEquals("实付: ¥54.70", money.getText().toString());
            assertFalse(activity.findViewById(R.id.clcs_preferential_coupon_cl).isClickable());
        }
    }
}
