/*
 * Holds the four text views of a violation row, looked up once when the holder is created so that
 * each bind reuses them instead of searching the view tree.
 */
package com.dratetia.module.carservice.adapter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.carservice.R;

public final class ViolationListItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView positionView;

    private final TextView dateView;

    private final TextView describeView;

    private final TextView payInfoView;

    public ViolationListItemViewHolder(View view) {
        super(view);
        // Each cast assumes the view with that id in the layout is a TextView. A missing id leaves
        // the field null, and any other view type throws ClassCastException here.
        this.positionView = (TextView) view.findViewById(R.id.clcs_violation_position);
        this.dateView = (TextView) view.findViewById(R.id.clcs_violation_date);
        this.describeView = (TextView) view.findViewById(R.id.clcs_violation_describe);
        this.payInfoView = (TextView) view.findViewById(R.id.clcs_violation_pay_info);
    }

    public final TextView getPositionView() {
        return this.positionView;
    }

    public final TextView getDateView() {
        return this.dateView;
    }

    public final TextView getDescribeView() {
        return this.describeView;
    }

    public final TextView getPayInfoView() {
        return this.payInfoView;
    }
}
