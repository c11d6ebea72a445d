package cn.branonex.baojia.ui.fragment.askprice;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.DealerSummary;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.SelectCarTypeActivity;
import cn.branonex.baojia.ui.fragment.ask_result.FragmentAskResult;
import cn.branonex.baojia.ui.fragment.carIntro.provider.AskTypeCarViewProvider;
import cn.branonex.baojia.utils.GsonHolder;
import com.dratetia.support.courier.CourierManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class AskFloorPriceNewActivityTest {

    /** A car row's floor-price ask, in the user's city from the city mapping, is sent and opens its result page. */
    @Test
    public void askIsSentAndItsResultPageOpens() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AskFloorPriceNewActivity.start(caller, "101", 1000, 1, "series", 0, null);
        try (ActivityController<AskFloorPriceNewActivity> c = Robolectric.buildActivity(AskFloorPriceNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AskFloorPriceNewActivity activity = c.get();
            RecyclerView list = activity.findViewById(R.id.mListView);
            waitFor(() -> list.getAdapter().getItemCount() > 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 3200);
            View car = activity.findViewById(R.id.carlist_btn);
            assertTrue(car.getHeight() > 0 && ((View) activity.findViewById(R.id.uphone).getParent()).getTop() > car.getBottom());
            car.performClick();
            assertEquals(SelectCarTypeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            ((EditText) activity.findViewById(R.id.uphone)).setText("13800000000");
            waitFor(() -> activity.urlLoaded);
            activity.findViewById(R.id.ask_price_submit_button).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(BaojiaContainerActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("11", result.getStringExtra("extra_string_city_id"));
            assertEquals("上海", result.getStringExtra("extra_string_city_name"));
            assertEquals("13800000000", result.getStringExtra("extra_string_phine"));
            try (ActivityController<BaojiaContainerActivity> page = Robolectric.buildActivity(BaojiaContainerActivity.class, result).setup()) {
                assertTrue(page.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentAskResult));
            }
        }
    }

    /** The ask-price link's form takes the user's name (the gender choice grows with it) and 女士 tapped is the sex asked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theNameIsTypedAndTheGenderPicked() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CourierManager.getInstance().handleScheme(caller, Uri.parse("autopaiwz://clchexingku/enquiry/price/101"), null));
        try (ActivityController<AskFloorPriceNewActivity> c = Robolectric.buildActivity(AskFloorPriceNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AskFloorPriceNewActivity activity = c.get();
            RecyclerView list = activity.findViewById(R.id.mListView);
            waitFor(() -> list.getAdapter().getItemCount() > 1);
            View root = activity.getWindow().getDecorView();
            activity.findViewById(R.id.uname).requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            RadioButton man = activity.findViewById(R.id.rb_man);
            RadioButton woman = activity.findViewById(R.id.rb_woman);
            assertEquals("先生", man.getText().toString());
            assertTrue(man.isChecked() && woman.getWidth() > 0 && woman.getTop() == man.getTop());
            tap(root, woman);
            assertFalse(man.isChecked());
            assertEquals(0, activity.sexType);
        }
    }

    /** The ask sent with the phone left empty says, under the phone, what is missing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anAskWithNoPhoneAsksForIt() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CourierManager.getInstance().handleScheme(caller, Uri.parse("autopaiwz://clchexingku/enquiry/price/101"), null));
        try (ActivityController<AskFloorPriceNewActivity> c = Robolectric.buildActivity(AskFloorPriceNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AskFloorPriceNewActivity activity = c.get();
            RecyclerView list = activity.findViewById(R.id.mListView);
            waitFor(() -> activity.urlLoaded && list.getAdapter().getItemCount() > 1);
            ((EditText) activity.findViewById(R.id.uphone)).setText("");
            View root = activity.getWindow().getDecorView();
            View submit = activity.findViewById(R.id.ask_price_submit_button);
            for (int i = 0; i < 20 && !submit.getGlobalVisibleRect(new Rect()); i++) {
                list.scrollBy(0, 200);
                shadowOf(Looper.getMainLooper()).idle();
            }
            tap(root, submit);
            View warning = activity.findViewById(R.id.tv_warn_tip);
            assertTrue(warning.isShown() && warning.getHeight() > 0);
            assertEquals("请输入您的手机号码", ((TextView) warning).getText().toString());
        }
    }

    /** A car type row whose market data the server leaves out shows 暂无 for both of its prices. */
    @Test
    public void aCarTypeWithoutMarketDataShowsNoPrices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AskTypeCarViewProvider provider = new AskTypeCarViewProvider();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder row = provider.onCreateViewHolder(LayoutInflater.from(activity), list);
        CarModelItem car = new CarModelItem();
        car.setCar_name("1.5T 自动");
        provider.onBindViewHolder(row, car);
        assertEquals("新款 1.5T 自动", ((TextView) row.itemView.findViewById(R.id.bj_cartype_name)).getText().toString());
        assertEquals("暂无", ((TextView) row.itemView.findViewById(R.id.bj_cartype_reference_price)).getText().toString());
        assertEquals("暂无", ((TextView) row.itemView.findViewById(R.id.bj_cartype_price)).getText().toString());
    }

    /** The page for a given dealer, as a depreciation row opens it, shows its form, and the ask is sent to that dealer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anAskForAGivenDealerIsSentToIt() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String dealers = GsonHolder.getGsonWithExclusion().toJson(Collections.singletonList(new DealerSummary("201", "4S店", "11")));
        AskFloorPriceNewActivity.startActivityForDealer(caller, "101", "11", "上海", dealers, "SelSec", 0);
        try (ActivityController<AskFloorPriceNewActivity> c = Robolectric.buildActivity(AskFloorPriceNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AskFloorPriceNewActivity activity = c.get();
            RecyclerView list = activity.findViewById(R.id.mListView);
            waitFor(() -> activity.urlLoaded && list.getAdapter().getItemCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.uphone)).setText("13800000000");
            tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.ask_price_submit_button));
            assertEquals(dealers, activity.dealerIds);
        }
    }
}
