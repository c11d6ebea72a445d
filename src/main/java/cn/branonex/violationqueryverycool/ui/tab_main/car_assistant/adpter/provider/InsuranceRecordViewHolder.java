/*
 * Holds the four child views of one insurance record row. It looks each view up by id once, when
 * the holder is built. Each later bind then reuses these references instead of searching the row's
 * view tree again.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.google.android.flexbox.FlexboxLayout;

public final class InsuranceRecordViewHolder extends RecyclerView.ViewHolder {
    private final TextView insuranceName;
    private final TextView insurancePrice;
    private final TextView insuranceRemark;
    private final FlexboxLayout insuranceTag;

    /**
     * The row must contain insurance_name, insurance_price and insurance_remark as TextViews and
     * insurance_tag as a FlexboxLayout; a view of another type throws ClassCastException in this
     * constructor.
     */
    public InsuranceRecordViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.insurance_name);
        this.insuranceName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.insurance_price);
        this.insurancePrice = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.insurance_remark);
        this.insuranceRemark = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.insurance_tag);
        this.insuranceTag = (FlexboxLayout) findViewById4;
    }

    public final TextView getInsuranceName() {
        return this.insuranceName;
    }

    public final TextView getInsurancePrice() {
        return this.insurancePrice;
    }

    public final TextView getInsuranceRemark() {
        return this.insuranceRemark;
    }

    /**
     * The binder clears this container and refills it with tag views on every bind, and the
     * FlexboxLayout arranges those tags.
     */
    public final FlexboxLayout getInsuranceTag() {
        return this.insuranceTag;
    }
}
