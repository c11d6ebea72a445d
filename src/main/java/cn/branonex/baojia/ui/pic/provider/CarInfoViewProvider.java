/*
 * Shows one car-model row in a multi-type list. onCreateViewHolder inflates the row layout into a
 * ViewHolder, which looks up its title and ask-price text views once. onBindViewHolder casts the
 * item to CommonCarInfo, shows the car name and attaches an InquiryClickListener to the ask-price
 * view.
 */
package cn.branonex.baojia.ui.pic.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CommonCarInfo;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 车款名称显示布局
 */
public final class CarInfoViewProvider extends ItemProvider {

    /**
     * Set on each inflateHolder call, so with several rows it refers only to the most recently
     * created holder.
     */
    private ViewHolder viewHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // Both casts assume the list maps this provider to CommonCarInfo items; a mismatched
        // holder or item throws ClassCastException before anything is shown.
        bindCarInfo((ViewHolder) viewHolder, (CommonCarInfo) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    protected ViewHolder inflateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The row is inflated with the parent's context, and attachToRoot is false because
        // RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_widget_pic_car_info, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        ViewHolder viewHolder2 = new ViewHolder(inflate);
        this.viewHolder = viewHolder2;
        if (viewHolder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("holder");
        }
        return viewHolder2;
    }

    protected void bindCarInfo(ViewHolder viewHolder2, CommonCarInfo commonCarInfo) {
        Intrinsics.checkParameterIsNotNull(viewHolder2, "infoHolder");
        Intrinsics.checkParameterIsNotNull(commonCarInfo, "it");
        TextView carTitleView = viewHolder2.getTitleView();
        Intrinsics.checkExpressionValueIsNotNull((Object) carTitleView, "infoHolder.carTitleView");
        carTitleView.setText(commonCarInfo.getCar_name());
        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // always opens the inquiry URL of the item it currently shows.
        viewHolder2.getAskPriceView().setOnClickListener(new InquiryClickListener(commonCarInfo));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView askPriceView;
        private final TextView titleView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.askPriceView = (TextView) view.findViewById(R.id.ask_price);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getAskPriceView() {
            return this.askPriceView;
        }
    }
}
