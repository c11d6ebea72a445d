/*
 * Shows a list of MainHotCarModel rows in a RecyclerView: each row gets the model's title, a car
 * logo loaded through ImageUtils with a placeholder, and an optional tag. setData swaps in a new
 * list and redraws every row. onCreateViewHolder inflates bj_row_car_info into a Holder, which
 * finds its three views once, so onBindViewHolder only reads them through getters. Binding reads
 * items by position, so the list must not change between setData calls without another notify.
 */
package cn.branonex.baojia.ui.subsidy.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.car.CarInfoModel;
import cn.branonex.baojia.model.car.MainHotCarModel;
import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.baojia.utils.ViewUtilsKt;

import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public final class MainCarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setData. setData keeps the caller's list itself
     * rather than a copy.
     */
    private List<MainHotCarModel> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new Holder(ViewUtilsKt.inflateWithDefaults(parent, R.layout.bj_row_car_info, false, 2, null));
    }

    /**
     * Finds the name, logo and tag views once per inflated row; each null check throws at creation
     * if the layout lacks that id.
     */
    public final class Holder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView logoView;

        public Holder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.tvCarName);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tvCarName)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.ivCarLogo);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.ivCarLogo)");
            this.logoView = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvTag);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tvTag)");
            this.tagView = (TextView) findViewById3;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getLogoView() {
            return this.logoView;
        }

        private TextView tagView;

        public final TextView getTagView() {
            return this.tagView;
        }
    }

    public final void setData(List<MainHotCarModel> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Replaces the whole list and redraws every row; an empty list clears the view.
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        Intrinsics.checkNotNullParameter(holder2, "holder");
        // The cast relies on onCreateViewHolder creating only Holder instances.
        Holder holder = (Holder) holder2;
        MainHotCarModel model = this.items.get(position);
        holder.getNameView().setText(model.getTitle());
        CarInfoModel car = model.getCarInfo();
        // With no car info the logo is reset and the tag hidden, so a recycled row does not show
        // the previous car's logo and tag.
        if (car != null) {
            // Uses the same placeholder drawable that the no-car branch sets directly.
            ImageUtils.loadImage(holder.getLogoView(), car.getImage(), new ImageRequest.ImageRequestBuilder().placeholder(R.drawable.bj_car_type_holder));
            CharSequence tag = car.getTag();
            // A null, empty or whitespace-only tag hides the view; for example "  " counts as
            // blank and is not shown.
            if (tag == null || StringsKt.isBlank(tag)) {
                holder.getTagView().setVisibility(View.GONE);
            } else {
                holder.getTagView().setVisibility(View.VISIBLE);
                holder.getTagView().setText(car.getTag());
            }
        } else {
            holder.getLogoView().setImageResource(R.drawable.bj_car_type_holder);
            holder.getTagView().setVisibility(View.GONE);
            // Also drops any click listener left on the recycled row.
            holder2.itemView.setOnClickListener(null);
        }
    }
}
