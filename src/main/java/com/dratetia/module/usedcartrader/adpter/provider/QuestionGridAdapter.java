/*
 * Supplies the question cells for the grid that CommonQuestionProvider fills when a QuestionGroup
 * has questions. Each position maps to one QuestionItem in the held list. getView builds a cell
 * from the holder's context and shows the item's text. On a tap, the cell opens the item's URL and
 * then records a tracking event carrying the item's text.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.QuestionItem;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionGridAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // Requires a non-null list; CommonQuestionProvider builds this adapter only with a
        // non-null, non-empty list.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so position 3 has id 3.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell, using the holder's context and no parent view.
        final View view = LayoutInflater.from(ViewUtilsKt.getContext((RecyclerView.ViewHolder) this.holder)).inflate(R.layout.cluct_question_item, (ViewGroup) null);
        View questionText = view.findViewById(R.id.question_text);
        Intrinsics.checkNotNullExpressionValue(questionText, "view.findViewById(R.id.question_text)");
        TextView textView = (TextView) questionText;
        // Elements are cast to QuestionItem, so a list holding other types fails here with
        // ClassCastException.
        QuestionItem item = (QuestionItem) this.list.get(position);
        textView.setText(item.getText());
        view.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder), item.getUrl());
                EventTracker.trackEvent(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder), "734_carC2C_faq", item.getText());
            }
        }));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    QuestionGridAdapter(CommonQuestionViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    final CommonQuestionViewHolder holder;
    final List list;
}
