/*
 * Shows recall records in a RecyclerView, one inflated row per record with title, date and a
 * colored status label, and tapping a row opens that record's URL through CommonBrowserActivity.
 * The adapter keeps its own list, which starts empty and changes only through setRecords.
 * setRecords replaces the list's contents and rebinds every row, and getIsIn picks the status
 * shown.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.recall.RecallResult.RecallRecord;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class CarRecallRecordsAdapter extends RecyclerView.Adapter<CarRecallRecordsAdapter.RecallRecordViewHolder> {

    private Context context;
    /**
     * Owned by the adapter; setRecords copies elements into it, so later changes to the caller's
     * list do not reach the rows until setRecords is called again.
     */
    private List<RecallRecord> records;

    public CarRecallRecordsAdapter(Context context) {
        this.context = context;
        this.records = new ArrayList<>();
    }

    /**
     * Only defers to the default, so every row shares a single view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecallRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // RecyclerView itself adds the view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_recall_record_item, parent, false);
        return new RecallRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecallRecordViewHolder holder, int position) {
        final RecallRecord record = records.get(position);
        // Both branches are needed because holders are recycled: without the else, a row with an
        // empty or null title could keep the previous record's visible title.
        if (!TextUtils.isEmpty(record.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(record.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(record.getDate())) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(record.getDate());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        // For example, getIsIn -1 shows "查询中" in common_blue, 1 shows "在召回范围内" in orange, and any
        // other value such as 0 shows "不在召回范围内" in common_blue.
        if (record.getIsIn() == -1) {
            holder.stateView.setText("查询中");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.common_blue));
        } else if (record.getIsIn() == 1) {
            holder.stateView.setText("在召回范围内");
            holder.stateView.setTextColor(Color.parseColor("#FD8800"));
        } else {
            holder.stateView.setText("不在召回范围内");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.common_blue));
        }
        // Set on every bind so a recycled holder's listener opens the URL of the record now bound,
        // captured through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBrowserActivity.startWithUrl(context, record.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the three text views once per created row so that binding does not search the view
     * tree again.
     */
    static class RecallRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView dateView;
        private TextView stateView;

        RecallRecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.recall_record_title_tv);
            dateView = itemView.findViewById(R.id.recall_record_time_tv);
            stateView = itemView.findViewById(R.id.recall_record_state_tv);
        }
    }

    /**
     * Clears before adding, so the result holds exactly the given records; a null argument makes
     * addAll throw, and notifyDataSetChanged rebinds all rows.
     */
    public void setRecords(List<RecallRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

}
