/*
 * Shows nearby violation spots as list rows, with each row's views found through the annotated
 * fields of NearbyViewHolder. Each row shows a level icon, the location title, and the visit and
 * complaint counts, with the numbers coloured through HTML. Tapping the go view logs an event and
 * opens the complaint screen for that spot.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.BisNearbyViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;

public class NearbyViolationAdapter extends AnnotatedListAdapter {

    Context context;

    public NearbyViolationAdapter(Context context) {
        super(context, NearbyViewHolder.class);
        this.context = context;
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        populateRow(position, convertView, parent, (BisNearbyViolation) item, (NearbyViewHolder) holder);
    }

    public void populateRow(int position, View convertView, ViewGroup parent, final BisNearbyViolation item, NearbyViewHolder holder) {
        // Only levels 0, 1 and 2 set an icon; any other level leaves whatever image the recycled
        // view last had.
        if (item.getLevel() == 0) {
            holder.icon.setImageResource(R.drawable.main_nearby_violation_level_0);
        } else if (item.getLevel() == 1) {
            holder.icon.setImageResource(R.drawable.main_nearby_violation_level_1);
        } else if (item.getLevel() == 2) {
            holder.icon.setImageResource(R.drawable.main_nearby_violation_level_2);
        }
        holder.location.setText(item.getTitle());
        // Html.fromHtml draws the label plainly and the number in red; times 12 shows "人次"
        // followed by a red 12.
        holder.times.setText(Html.fromHtml("人次  <font color='#f46467'>" + item.getTimes()));
        holder.tucaoNum.setText(Html.fromHtml("吐槽  <font color='#f46467'>" + item.getComms()));

        // The listener is replaced on each bind and captures the current item, so the event log
        // and the opened screen match the row that was tapped.
        holder.goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithKey(getContext(), "582_tucao", "附近违章进入");
                ViolationSpitSlotActivity.startByNearbyViolation(getContext(), item);
            }
        });
    }

    @LayoutId(value = R.layout.row_nearby_violation_body)
    public static class NearbyViewHolder {
        @ViewId(R.id.nearby_violation_row_icon)
        ImageView icon;
        @ViewId(R.id.nearby_violation_row_location)
        TextView location;
        @ViewId(R.id.nearby_violation_row_times)
        TextView times;
        @ViewId(R.id.nearby_violation_row_tucao_num)
        TextView tucaoNum;
        @ViewId(R.id.nearby_violation_go)
        View goView;
    }

}
