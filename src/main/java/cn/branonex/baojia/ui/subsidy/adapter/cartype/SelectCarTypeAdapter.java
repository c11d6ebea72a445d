/*
 * Lists car types for the user to pick from. Each row shows four formatted lines: year and name,
 * power and gearbox, guide price, and subsidy price. A click passes that row's CarTypeModel to the
 * callback given at construction. The RecyclerView entry points delegate to onCreateItemHolder and
 * bindItemHolder. setItems copies data into an internal list, so the adapter owns its rows.
 */
package cn.branonex.baojia.ui.subsidy.adapter.cartype;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.car.CarTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SelectCarTypeAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Owned by the adapter: setItems clears and refills this same list instead of replacing it.
     */
    private List<CarTypeModel> items;
    /**
     * Called with the bound row's CarTypeModel when that row is tapped.
     */
    private final Function1<CarTypeModel, Unit> rowClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemHolder being the only place holders are created.
        bindItemHolder((ItemHolder) holder, position);
    }

    public SelectCarTypeAdapter(Context mContext, Function1<? super CarTypeModel, Unit> rowClickListener2) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(rowClickListener2, "rowClickListener");
        // Narrowed to a CarTypeModel input; it is only ever invoked with CarTypeModel values.
        this.rowClickListener = (Function1<CarTypeModel, Unit>) rowClickListener2;
        this.items = new ArrayList();
        this.context = mContext;
    }

    public ItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with the constructor's context and attachToRoot false, so parent supplies
        // layout params and RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.bj_row_car_type_info_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(mCon…fo_layout, parent, false)");
        return new ItemHolder(itemView);
    }

    public void bindItemHolder(ItemHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final CarTypeModel carType = this.items.get(position);
        TextView nameView = holder.getNameView();
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // Year and car name; for example year 2021 and name "1.5T" give "2021款 1.5T".
        String format = String.format("%s款 %s", Arrays.copyOf(new Object[]{carType.getMarketAttribute() != null ? carType.getMarketAttribute().getYear() : null, carType.getCarName()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        nameView.setText(format);
        TextView detailView = holder.getDetailView();
        StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
        // For example horsepower 150, 6 gears and transmission type "自动" give "150马力 6档自动".
        String format2 = String.format("%s马力 %s档%s", Arrays.copyOf(new Object[]{carType.getHorsePower(), carType.getGearNum(), carType.getTransType()}, 3));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        detailView.setText(format2);
        TextView guidePriceView = holder.getGuidePriceView();
        StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
        // The official reference price is inserted as is after the "指导价 " prefix.
        String format3 = String.format("指导价 %s", Arrays.copyOf(new Object[]{carType.getMarketAttribute() != null ? carType.getMarketAttribute().getOfficialReferPrice() : null}, 1));
        Intrinsics.checkNotNullExpressionValue(format3, "java.lang.String.format(format, *args)");
        guidePriceView.setText(format3);
        TextView referencePriceView = holder.getReferencePriceView();
        StringCompanionObject stringCompanionObject4 = StringCompanionObject.INSTANCE;
        // The leading space and "万起" suffix wrap the subsidy price; for example 12.5 gives "
        // 12.5万起".
        String format4 = String.format(" %s万起", Arrays.copyOf(new Object[]{carType.getMarketAttribute() != null ? carType.getMarketAttribute().getSubsidyPrice() : null}, 1));
        Intrinsics.checkNotNullExpressionValue(format4, "java.lang.String.format(format, *args)");
        referencePriceView.setText(format4);
        // A new listener on every bind replaces the old one, so a recycled row always reports the
        // car it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowClickListener.invoke(carType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setItems(List<CarTypeModel> data) {
        // A null list is ignored and the current rows stay. A non-null list is copied, so later
        // changes to the caller's list do not reach the adapter. An empty list clears all rows.
        if (data != null) {
            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the four text views once per inflated row; the null checks throw at creation if any id
     * is missing from the layout.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {
        private TextView detailView;

        public ItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.cartype_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.cartype_name)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.cartype_detail);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.cartype_detail)");
            this.detailView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.cartype_reference_price);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.….cartype_reference_price)");
            this.referencePriceView = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.cartype_guide_price);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.cartype_guide_price)");
            this.guidePriceView = (TextView) findViewById4;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        private TextView nameView;

        public final TextView getDetailView() {
            return this.detailView;
        }

        private TextView referencePriceView;

        public final TextView getReferencePriceView() {
            return this.referencePriceView;
        }

        private TextView guidePriceView;

        public final TextView getGuidePriceView() {
            return this.guidePriceView;
        }
    }
}
