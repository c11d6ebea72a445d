package cn.branonex.oilcardrecharg.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.adapter.SimpleMultiAdapter;
import cn.branonex.clbussinesscommon.ui.CitySelectActivity;
import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.model.OilPriceHistory;
import cn.branonex.oilcardrecharg.model.OilPriceModel;
import cn.branonex.oilcardrecharg.ui.provider.OilCardToolKitViewProvider;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OilCardRechargActivityTest {

    /** Opened by its link with no located city, the oil-price row's city control shows 选择城市 at a phone's size, and a tap opens the city picker. */
    @Test
    public void cityControlShowsAndOpensTheCityPicker() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(OilCardUriHandler.handleUri(caller.get(), Uri.parse("autopaiwz://toolkit/oilcard")));
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<OilCardRechargActivity> controller = Robolectric.buildActivity(OilCardRechargActivity.class, intent).setup()) {
            OilCardRechargActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.oc_recharge_list);
            waitFor(() -> list.findViewById(R.id.tv_oil_price_city) != null && list.findViewById(R.id.tv_oil_price_city).getWidth() > 0);
            TextView city = list.findViewById(R.id.tv_oil_price_city);
            assertEquals("", city.getText().toString());
            assertEquals("选择城市", city.getHint().toString());
            assertTrue(city.isShown() && city.getHeight() > 0);

            city.performClick();
            assertEquals(CitySelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** At a phone's size the card's balance figures stand under their words (余额(元), 待圈存(元)); each amount is a box with
     *  no blank line under it, the first picked with its check, and a finger's tap on 500元 moves the pick to it (each tag
     *  had an empty 41 px sub-title line and a 2 px check across it, and the figures stood bare). */
    @Test
    public void balanceIsNamedAndAFingerPicksAnAmount() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(OilCardUriHandler.handleUri(caller.get(), Uri.parse("autopaiwz://toolkit/oilcard")));
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<OilCardRechargActivity> controller = Robolectric.buildActivity(OilCardRechargActivity.class, intent).setup()) {
            OilCardRechargActivity activity = controller.get();
            android.view.View root = activity.getWindow().getDecorView();
            android.view.ViewGroup tags = activity.findViewById(R.id.fblayout);
            waitFor(() -> tags != null && tags.getChildCount() == 2 && tags.getChildAt(1).getHeight() > 0
                    && cn.branonex.violationqueryverycool.Waits.shown(root, "326.50"));
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "余额(元)"));
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "待圈存(元)"));

            android.view.View first = tags.getChildAt(0);
            android.view.View second = tags.getChildAt(1);
            assertEquals("500元", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(android.view.View.GONE, second.findViewById(R.id.tv_sub_title).getVisibility());
            assertTrue(first.findViewById(R.id.iv_select).isShown() && !second.findViewById(R.id.iv_select).isShown());

            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, second);
            assertTrue(second.findViewById(R.id.ll_content).isSelected() && second.findViewById(R.id.iv_select).isShown());
            assertTrue(!first.findViewById(R.id.ll_content).isSelected() && !first.findViewById(R.id.iv_select).isShown());
        }
    }

    /** The oil-price row says 暂时无法获取 with no prices (the page gives none), and a list of one price shows that price
     *  (each was set on the price switcher's hidden view). */
    @Test
    public void oilPriceRowShowsItsWordOrItsOnePrice() throws InterruptedException {
        try (ActivityController<OilCardRechargActivity> controller = Robolectric.buildActivity(OilCardRechargActivity.class).setup()) {
            OilCardRechargActivity activity = controller.get();
            assertTrue(cn.branonex.violationqueryverycool.Waits.waitForShown(activity, "暂时无法获取"));

            RecyclerView list = activity.findViewById(R.id.oc_recharge_list);
            OilCardToolKitViewProvider provider = new OilCardToolKitViewProvider();
            SimpleMultiAdapter adapter = new SimpleMultiAdapter();
            adapter.register(OilCardToolKitViewProvider.ToolKitItem.class, provider);
            MultiTypeList items = new MultiTypeList();
            items.add(new OilCardToolKitViewProvider.ToolKitItem());
            adapter.setItems(items);
            android.view.View row = adapter.createViewHolder(list, adapter.getItemViewType(0)).itemView;
            OilPriceModel price = new OilPriceModel();
            price.text = "92#";
            price.price = "7.85";
            OilPriceHistory history = new OilPriceHistory();
            history.prices = Collections.singletonList(price);
            provider.bindData(history, "上海");
            android.view.View shown = ((ViewSwitcher) row.findViewById(R.id.vs_view)).getCurrentView();
            assertEquals("7.85", ((TextView) shown.findViewById(R.id.tv_oil_price)).getText().toString());
        }
    }
}
