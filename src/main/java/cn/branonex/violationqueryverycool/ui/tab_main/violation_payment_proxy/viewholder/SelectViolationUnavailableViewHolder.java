/*
 * Caches the views of one list row that shows a violation: fine, score, service charge, content,
 * location, time, a countdown and a tip area. The lookups run once when the holder is created, so
 * an adapter can fill the public fields directly each time the row is reused, without searching
 * the view tree again.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public class SelectViolationUnavailableViewHolder extends RecyclerView.ViewHolder {
    public TextView fineText;
    public TextView scoreText;
    public TextView serviceChargeText;
    public TextView contentText;
    public TextView locationText;
    public TextView timeText;
    public TextView countDownText;
    public LinearLayout tipLayout;
    public TextView tipText;

    /**
     * itemView must be the inflated row layout that contains these ids; a missing id leaves that
     * field null, and a view of another type under one of the ids makes its cast throw
     * ClassCastException.
     */
    public SelectViolationUnavailableViewHolder(View itemView) {
        super(itemView);
        fineText = (TextView) itemView.findViewById(R.id.unavailable_violation_fine);
        scoreText = (TextView) itemView.findViewById(R.id.unavailable_violation_score);
        serviceChargeText = (TextView) itemView.findViewById(R.id.unavailable_violation_service_charge);
        contentText = (TextView) itemView.findViewById(R.id.unavailable_violation_content);
        locationText = (TextView) itemView.findViewById(R.id.unavailable_violation_location);
        timeText = (TextView) itemView.findViewById(R.id.unavailable_violation_time);
        countDownText = (TextView) itemView.findViewById(R.id.unavailable_violation_count_down);
        tipLayout = (LinearLayout) itemView.findViewById(R.id.ll_tip);
        tipText = (TextView) itemView.findViewById(R.id.tv_tip);
    }

}
