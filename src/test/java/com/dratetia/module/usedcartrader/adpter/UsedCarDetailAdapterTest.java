package com.dratetia.module.usedcartrader.adpter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UsedCarDetailAdapterTest {

    /** The detail page's header shows the car; its floor-price and hotline buttons hand types 1 and 2 to the screen. */
    @Test
    public void headerShowsTheCarAndHandsPhoneTypesToTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> phoneTypes = new ArrayList<>();
        UsedCarDetailAdapter adapter = new UsedCarDetailAdapter(position -> { }, null,
                type -> { phoneTypes.add(type); return Unit.INSTANCE; }, () -> Unit.INSTANCE);
        MultiTypeList items = new MultiTypeList();
        items.add(new Gson().fromJson("{\"partner_id\":\"p1\",\"partner_car_id\":\"c1\",\"title\":\"2018款 轩逸 1.6L\","
                + "\"floor_price_url\":\"https://example.invalid/floor?id=c1\"}", UsedCarDetailModel.class));
        adapter.setItems(items);

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2018款 轩逸 1.6L", ((TextView) header.findViewById(R.id.car_name)).getText().toString());
        header.findViewById(R.id.inquiryPrice).performClick();
        header.findViewById(R.id.goTel).performClick();
        assertEquals(List.of(1, 2), phoneTypes);
    }
}
