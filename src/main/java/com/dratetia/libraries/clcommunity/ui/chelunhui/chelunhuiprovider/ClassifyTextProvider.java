/*
 * Binds a classify-list topic row with no pictures, so only the shared header, user area and
 * manager actions are filled in. onCreateViewHolder inflates the text row layout into the plain
 * ViewHolder. onBindViewHolder casts the item to MainTopicModel and passes it to bindData, which
 * reads the activity of the fragment given at construction.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

/**
 * @描述 纯文字的分类帖子<br/>
 */
public class ClassifyTextProvider extends ClassifyContentProvider<MainTopicModel, ClassifyTextProvider.ViewHolder> {
    public ClassifyTextProvider(Fragment fragment) {
        super(fragment);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateView(parent, R.layout.clcom_row_classfiy_text, false));
    }


    protected void bindData(ViewHolder holder, MainTopicModel c) {
        ClassifyBindingKt.bindHeader(holder, c, getFragment().getActivity());
        ClassifyBindingKt.bindUser(holder, c, c.user);
        bindManagerAction(holder, c);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindData((ViewHolder) holder, (MainTopicModel) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    /**
     * Adds no views of its own; everything bound into it is found by ClassifyContentHolder.
     */
    public static final class ViewHolder extends ClassifyContentHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
