package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

/**
 * Holds the views of one pay-package row, looked up once when the row layout is inflated so that
 * MsgPayPackageProvider can fill them on each bind. Each view is fetched by id and cast to its
 * expected type. A view of another type under that id fails with a ClassCastException right here.
 * The original-price view also gets its paint flags changed once, in the constructor.
 */
public final class MsgPayPackageViewHolder extends RecyclerView.ViewHolder {
    private final ConstraintLayout payItemBase;
    private final TextView payDay;
    private final TextView payPrice;
    private final TextView payDesc;
    private final TextView originalPriceView;
    private final TextView serviceTagView;

    /**
     * A missing id gives a null field. For the original-price view, that null fails at once on the
     * paint-flag line below.
     */
    public MsgPayPackageViewHolder(View view) {
        super(view);
        View itemBaseView = view.findViewById(R.id.pay_item_base);
        this.payItemBase = (ConstraintLayout) itemBaseView;
        View dayView = view.findViewById(R.id.pay_day);
        this.payDay = (TextView) dayView;
        View priceView = view.findViewById(R.id.pay_price);
        this.payPrice = (TextView) priceView;
        View descView = view.findViewById(R.id.pay_desc);
        this.payDesc = (TextView) descView;
        View originalView = view.findViewById(R.id.pay_original_price);
        this.originalPriceView = (TextView) originalView;
        View tagView = view.findViewById(R.id.service_tag);
        this.serviceTagView = (TextView) tagView;
        // strike through the original price
        TextView strikeView = this.originalPriceView;
        // The OR keeps the view's existing paint flags and only adds this one. Doing it once here
        // means binds never need to repeat it.
        strikeView.setPaintFlags(strikeView.getPaintFlags() | 16);
    }

    /**
     * The clickable root of the row; its selected state marks the checked package.
     */
    public final ConstraintLayout getPayItemBase() {
        return this.payItemBase;
    }

    public final TextView getPayDay() {
        return this.payDay;
    }

    public final TextView getPayPrice() {
        return this.payPrice;
    }

    public final TextView getPayDesc() {
        return this.payDesc;
    }

    public final TextView getOriginalPriceView() {
        return this.originalPriceView;
    }

    public final TextView getServiceTagView() {
        return this.serviceTagView;
    }
}
