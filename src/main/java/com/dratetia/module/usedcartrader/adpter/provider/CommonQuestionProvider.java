package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.QuestionGroup;
import com.dratetia.module.usedcartrader.model.QuestionItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommonQuestionProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindQuestion((CommonQuestionViewHolder) holder, (QuestionGroup) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createQuestionViewHolder(inflater, parent);
    }

    protected CommonQuestionViewHolder createQuestionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = inflater.inflate(R.layout.cluct_common_question, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…_question, parent, false)");
        return new CommonQuestionViewHolder(view);
    }

    /**
     * The title is always set, and the grid adapter is cleared when the list is null or empty.
     */
    protected void bindQuestion(CommonQuestionViewHolder holder, QuestionGroup c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        holder.getGridTitle().setText(c.getTitle());
        List<QuestionItem> rawItems = c.getList();
        // With a null or empty list the adapter from a previous bind is cleared, so a recycled
        // holder does not show the old questions.
        if (rawItems != null && !rawItems.isEmpty()) {
            holder.getTypeGrid().setAdapter((ListAdapter) (new QuestionGridAdapter(holder, rawItems)));
        } else {
            holder.getTypeGrid().setAdapter((ListAdapter) null);
        }
    }
}
