/*
 * Shows insurance record items as list rows. onCreateViewHolder inflates the row layout and wraps
 * it in an InsuranceRecordViewHolder. onBindViewHolder fills that holder's name, price, remark and
 * tag views from an InsuranceRecordItemModel. The car number and extra info given at construction
 * are shared by every row. When a row is clicked, they are passed to InsuranceRecordActivity
 * together with that row's insurance id.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.InsuranceRecordActivity;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;

public final class InsuranceRecordBinder extends ItemProvider {
    private final String carNumber;
    private final String extraInfo;

    public InsuranceRecordBinder(String str, String str2) {
        this.carNumber = str;
        this.extraInfo = str2;
    }

    public final String getCarNumber() {
        return this.carNumber;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume the holder came from createViewHolder and the item is an
        // InsuranceRecordItemModel; any other type throws ClassCastException here.
        bindViewHolder((InsuranceRecordViewHolder) holder, (InsuranceRecordItemModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected InsuranceRecordViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.insurance_item_view, viewGroup, false);
        return new InsuranceRecordViewHolder(inflate);
    }

    protected void bindViewHolder(InsuranceRecordViewHolder insuranceRecordViewHolder, InsuranceRecordItemModel insuranceRecordItemModel) {
        TextView insuranceName = insuranceRecordViewHolder.getInsuranceName();
        String title = insuranceRecordItemModel.getTitle();
        // A null title, like a null remark below, is shown as empty text instead of being passed
        // to setText.
        if (title == null) {
            title = "";
        }
        insuranceName.setText(title);
        TextView insurancePrice = insuranceRecordViewHolder.getInsurancePrice();
        // Concatenating with an empty string turns whatever getCost returns into its default
        // string form, so a cost of 1200 is shown as "1200".
        insurancePrice.setText(insuranceRecordItemModel.getCost() + "");
        TextView insuranceRemark = insuranceRecordViewHolder.getInsuranceRemark();
        String remarks = insuranceRecordItemModel.getRemarks();
        if (remarks == null) {
            remarks = "";
        }
        insuranceRemark.setText(remarks);
        bindTags(insuranceRecordViewHolder, insuranceRecordItemModel.getTags());
        // The listener is set again on every bind, so a recycled row opens the insurance id of the
        // item it shows now, not one it showed before.
        insuranceRecordViewHolder.itemView.setOnClickListener(view -> {
            Context context = view.getContext();
            InsuranceRecordActivity.companion.launch(context, getCarNumber(), getExtraInfo(),
                    insuranceRecordItemModel.getInsurance_id());
            EventLogger.logEventWithKey(view.getContext(), "", "");
        });
    }

    /* Replaces the tag views with one inflated view per tag. */
    private void bindTags(InsuranceRecordViewHolder holder, List<String> list) {
        // Clearing first matters because holders are recycled; without it, tags from an earlier
        // item would stay and the new tags would be added after them.
        holder.getInsuranceTag().removeAllViews();
        // A null tag list leaves the tag area empty.
        if (list != null) {
            for (String s : list) {
                View view = LayoutInflater.from(ViewExtKt.getContext(holder))
                        .inflate(R.layout.insurance_item_tag, null);
                View tagText = view.findViewById(R.id.insurance_tag_text);
                ((TextView) tagText).setText(s);
                holder.getInsuranceTag().addView(view);
            }
        }
    }
}
