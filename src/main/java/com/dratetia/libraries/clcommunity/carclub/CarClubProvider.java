/*
 * Binds CarClubModel items to the item_car_club row layout in a RecyclerView list. The provider
 * inflates a plain view holder. On each bind it fills the avatar image, name, member count, car
 * name and city from the model. It also sets a row click listener that hands the bound model to
 * the callback given at construction.
 */
package com.dratetia.libraries.clcommunity.carclub;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.club.CarClubModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CarClubProvider extends ItemProvider<CarClubModel, CarClubProvider.VH> {
    /**
     * Called with the model of the tapped row. The constructor casts away the wildcard; the
     * function only receives models, so a consumer of any supertype still accepts them.
     */
    private final Function1<CarClubModel, Unit> onClickItem;

    public CarClubProvider(Function1<? super CarClubModel, Unit> onClickItem) {
        this.onClickItem = (Function1<CarClubModel, Unit>) onClickItem;
    }

    @Override
    protected VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent. Parent is still passed so that the row's layout params come from it.
        View view = inflater.inflate(R.layout.item_car_club, parent, false);

        return new VH(view);
    }

    @Override
    protected void onBindViewHolder(final VH holder, final CarClubModel c) {
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_av)).setImageURI(c.getPicture());
        View tvClubName = holder.itemView.findViewById(R.id.tv_club_name);
        ((TextView) tvClubName).setText(c.getName());
        View tvNumbers = holder.itemView.findViewById(R.id.tv_numbers);
        ((TextView) tvNumbers).setText("成员" + c.getMembers());
        View tvCarSet = holder.itemView.findViewById(R.id.tv_car_set);
        ((TextView) tvCarSet).setText(c.getCarName());
        View tvCity = holder.itemView.findViewById(R.id.tv_city);
        ((TextView) tvCity).setText(c.getCityName());
        // Each bind replaces the previous listener, so a recycled row reports the model it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onClickItem.invoke(c);
            }
        });
    }

    public final class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
