package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.utils.UsedCarUriRouter;
import com.dratetia.module.usedcartrader.views.CutPriceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UsedCarDetailActivityTest {

    /**
     * A car with an offer shows its 砍价 row; the price and phone sent from its dialog ask for an SMS code, which
     * is sent for the image code; with it the offer is taken and the dialog closes. A signed-in user's 收藏 turns
     * to 已收藏.
     */
    @Test
    public void haggleOfferIsSentAndTheCarCollected() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            AccountManager.save(caller.get(), "42", "user42", null, null);
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/cardetail?partnerId=7&pCarId=1001")));
            try (ActivityController<UsedCarDetailActivity> c = Robolectric.buildActivity(UsedCarDetailActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = c.get().findViewById(R.id.rv_used_car_detail);
                waitFor(() -> list.getAdapter().getItemCount() > 3);
                list.scrollToPosition(3);
                shadowOf(Looper.getMainLooper()).idle();
                View offer = list.findViewHolderForAdapterPosition(3).itemView;
                assertEquals("出个价，商家30分钟内回复", ((TextView) offer.findViewById(R.id.desc)).getText().toString());
                assertTrue(offer.getHeight() > 0);

                offer.findViewById(R.id.go).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog instanceof CutPriceDialog && dialog.isShowing());
                ((EditText) dialog.findViewById(R.id.cut_price_input)).setText("7.8");
                ((EditText) dialog.findViewById(R.id.cut_phone_input)).setText("13800000000");
                dialog.findViewById(R.id.cut_price_submit).performClick();
                View dialogRoot = dialog.getWindow().getDecorView();
                waitUntilTrue(() -> shown(dialogRoot, "获取验证码"));
                assertTrue(dialog.isShowing());

                ((EditText) dialog.findViewById(R.id.captcha_input)).setText("k7m2");
                dialog.findViewById(R.id.code_get).performClick();
                waitUntilTrue(() -> !dialog.findViewById(R.id.code_get).isEnabled());
                ((EditText) dialog.findViewById(R.id.code_input)).setText("246810");
                dialog.findViewById(R.id.cut_price_submit).performClick();
                waitFor(() -> !dialog.isShowing());
                assertFalse(dialog.isShowing());

                TextView collect = c.get().findViewById(R.id.collectionText);
                assertEquals("收藏", collect.getText().toString());
                c.get().findViewById(R.id.collectionBase).performClick();
                waitFor(() -> "已收藏".contentEquals(collect.getText()));
                assertEquals("已收藏", collect.getText().toString());
            }
        }
    }

    /** A car whose detail gives no hotline asks the server for one when its 电话咨询 is tapped, and dials it. */
    @Test
    public void aCarWithoutItsHotlineAsksForOneAndDialsIt() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/cardetail?partnerId=7&pCarId=1002")));
            try (ActivityController<UsedCarDetailActivity> c = Robolectric.buildActivity(UsedCarDetailActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitUntilTrue(() -> shown(root, "大众 朗逸 2017款 1.6L 自动舒适版"));
                View hotline = c.get().findViewById(R.id.goTelBase);
                assertTrue(shown(hotline, "电话咨询"));
                hotline.performClick();
                waitUntilTrue(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
                assertEquals("tel:4000000000", shadowOf(c.get()).getNextStartedActivity().getDataString());
            }
        }
    }

    /**
     * The bar's 分享 opens the sheet with the car's channels, and 微信 goes to its SDK, whose answer (WeChat is not on the
     * phone) the page tells: 分享失败.
     */
    @Test
    public void shareInTheBarGoesToWechat() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/cardetail?partnerId=7&pCarId=1001")));
            try (ActivityController<UsedCarDetailActivity> c = Robolectric.buildActivity(UsedCarDetailActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitUntilTrue(() -> shown(root, "日产 轩逸 2018款 1.6XV CVT智享版"));
                ArrayList<View> share = new ArrayList<>();
                root.findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                assertEquals(1, share.size());
                tap(root, share.get(0));
                Dialog sheet = ShadowDialog.getLatestDialog();
                assertTrue(sheet != null && sheet.isShowing());
                View sheetRoot = sheet.getWindow().getDecorView();
                tap(sheetRoot, shownText(sheetRoot, "微信"));
                waitUntilTrue(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(sheet.isShowing());
            }
        }
    }
}
