/*
 * Adapter that shows the result details of a violation SMS check as rows, each with a title,
 * content, an optional coloured subtitle and an icon chosen by level. The caller hands over the
 * list through setDetails, which redraws every row. getItemCount treats a missing list as empty,
 * so the adapter can be attached before any data arrives. ResultHolder looks up the four row views
 * once, and bindRow fills them for each position.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.verify_violation_sms;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.VerifyViolationSMSResultModel;

import java.util.List;

/**
 * Declared with the raw Adapter type, so the holder RecyclerView passes back arrives as a plain
 * ViewHolder and must be cast.
 */
public class VerifyViolationSMSResultAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setDetails is called. The list is kept by reference, so later changes to it
     * appear only after a notify.
     */
    private List<VerifyViolationSMSResultModel.ResultDetail> details;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createRowHolder,
        // which only makes ResultHolder.
        bindRow((ResultHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    public ResultHolder createRowHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets the row take its layout params from the parent while
        // RecyclerView adds the row itself.
        return new ResultHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_verify_violation_sms_result_detail_item, viewGroup, false) );
    }

    public void bindRow(ResultHolder holder, int pos) {


        VerifyViolationSMSResultModel.ResultDetail detail = details.get(pos);
        holder.titleView.setText(detail.getTitle());
        holder.contentView.setText(detail.getContent());

        // Holders are reused, so every branch sets the subtitle's visibility and colour. Otherwise
        // a row would keep the subtitle of the detail it showed before.
        if (!TextUtils.isEmpty(detail.getSubTitle())) {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(detail.getSubTitle());
            if (!TextUtils.isEmpty(detail.getSubTitleColor())) {
                try {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read;
                    // for example "#FF0000" gives red, while a malformed value falls back to
                    // text_black.
                    holder.subTitleView.setTextColor(Color.parseColor(detail.getSubTitleColor()));
                } catch (Exception e) {
                    holder.subTitleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_black));
                }
            }else {
                holder.subTitleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_black));
            }
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }

        int res;
        // Levels 1, 2 and 3 pick the red warning, yellow warning and green success icons. Because
        // default sits above case 0, any other value, such as -1 or 7, also gets the gray icon.
        switch (detail.getLevel()){
            case 1:
                res = R.drawable.svg_icon_solid_warning_red;
                break;
            case 2:
                res = R.drawable.svg_icon_solid_warning_yellow;
                break;
            case 3:
                res = R.drawable.svg_icon_solid_success_green;
                break;
            default:
            case 0:
                res = R.drawable.svg_icon_solid_warning_gray;
                break;
        }
        holder.iconView.setImageResource(res);

    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from calling bindRow before setDetails.
        return details == null ? 0 : details.size();
    }

    public void setDetails(List<VerifyViolationSMSResultModel.ResultDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private TextView subTitleView;

        ResultHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.verify_violation_sms_result_detail_label_name);
            contentView = view.findViewById(R.id.verify_violation_sms_result_detail_content);
            subTitleView = view.findViewById(R.id.verify_violation_sms_result_detail_sub_content);
            iconView = view.findViewById(R.id.verify_violation_sms_result_detail_icon);
        }
    }
}
