package com.dratetia.module.usedcartrader.adpter.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;
import com.dratetia.module.usedcartrader.viewmodel.UsedCarDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The detail page's header row: the car's pictures (a pager) and title, and the floor-price and hotline
 * buttons, which hand type 1 and type 2 to the screen's phone callback (the view model the adapter
 * hands on is not read here).
 */
public final class UsedCarHeaderProvider extends ItemProvider {
    private final Function1<? super Integer, Unit> callPhone;

    public UsedCarHeaderProvider(UsedCarDetailViewModel viewModel, Function1<? super Integer, Unit> callPhone) {
        this.callPhone = callPhone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.cluct_used_car_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        HeaderViewHolder header = (HeaderViewHolder) holder;
        UsedCarDetailModel model = (UsedCarDetailModel) item;
        header.images.setAdapter(new ImagePagerAdapter(model));
        header.title.setText(model.getTitle());
        header.floorPrice.setVisibility(TextUtils.isEmpty(model.getFloor_price_url()) ? View.GONE : View.VISIBLE);
        header.floorPrice.setOnClickListener(v -> callPhone.invoke(1));
        header.hotline.setOnClickListener(v -> callPhone.invoke(2));
    }

    static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ViewPager images;
        final TextView title;
        final TextView floorPrice;
        final TextView hotline;

        HeaderViewHolder(View itemView) {
            super(itemView);
            images = itemView.findViewById(R.id.image_show);
            title = itemView.findViewById(R.id.car_name);
            floorPrice = itemView.findViewById(R.id.inquiryPrice);
            hotline = itemView.findViewById(R.id.goTel);
        }
    }
}
