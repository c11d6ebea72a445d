/*
 * Renders a text-only question-and-answer feed row. Creation inflates the text row layout into a
 * ViewHolder. Binding fills the answer and question through AskContentBinder and then runs the
 * base class binding, with no media step.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.BaseTopicProvider;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public class AskTextProvider extends BaseTopicProvider {
    public AskTextProvider(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume a holder built by this provider and a MainTopicModel item; anything
        // else throws ClassCastException.
        bindContent((ViewHolder) holder, (MainTopicModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent,
                R.layout.clcom_row_classfiy_text_ask, false, 2, null));
    }

    protected void bindContent(ViewHolder holder, MainTopicModel c) {
        AskContentBinder.INSTANCE.bindAnswer(holder, c);
        AskContentBinder.INSTANCE.bindQuestion(holder, c, c.user);
        bindHolder(holder, c);
    }

    /**
     * Adds no views of its own; every view it binds comes from AskContentHolder.
     */
    public static final class ViewHolder extends AskContentHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
