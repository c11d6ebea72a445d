/*
 * Binds a CLCSInspectionOrderDetail into the header row of the upload list. The supplement message
 * is shown only when it is present, a fixed HTML tip about review time is set, and the car number
 * and paid amount are written into the subtitle.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;

public class InspectionUploadHeadAdapter extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The cast assumes this provider only receives CLCSInspectionOrderDetail items and holders
        // from createHeadViewHolder.
        bindHead((HeadViewHolder) holder, (CLCSInspectionOrderDetail) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHeadViewHolder(inflater, parent);
    }

    /**
     * An override must return a HeadViewHolder, because onBindViewHolder casts to it.
     */
    protected HeadViewHolder createHeadViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcs_row_inspection_upload_head, parent, false);
        return new HeadViewHolder(view);
    }

    protected void bindHead(HeadViewHolder holder, CLCSInspectionOrderDetail data) {
        // A null item leaves the row exactly as it was inflated or last bound.
        if (data == null) {
            return;
        }

        // The else branch hides the tip, so a reused row never shows another item's message.
        if (!TextUtils.isEmpty(data.supplement_msg)) {
            holder.tipTop.setVisibility(View.VISIBLE);
            holder.tipTop.setText(data.supplement_msg);
        } else {
            holder.tipTop.setVisibility(View.GONE);
        }

        // The font tag colors only the middle phrase of the tip.
        holder.tipBottom.setText(Html.fromHtml("无异常情况<font color='#4F91F3'> 1 个工作日内</font>审核完毕"));
        // Plain concatenation: carNumber "X" and money 100 give "X 支付金额¥100", and a null field
        // prints as "null".
        String carNumber = data.carNumber + " 支付金额¥" + data.money;
        holder.successSubtitle.setText(carNumber);
    }


    /**
     * Holds the header views; bindHead writes tipTop, tipBottom and successSubtitle.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView successTitle;
        TextView successSubtitle;

        View topBg;
        ImageView successIcon;
        TextView tipTop;
        TextView tipBottom;

        HeadViewHolder(View itemView) {
            super(itemView);
            tipTop = itemView.findViewById(R.id.tv_top_tip);
            topBg = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_top_bg);
            successIcon = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_success_icon);
            successTitle = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_success_title);
            successSubtitle = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_success_subtitle);
            tipBottom = itemView.findViewById(R.id.tv_bottom_tip);
        }
    }
}
