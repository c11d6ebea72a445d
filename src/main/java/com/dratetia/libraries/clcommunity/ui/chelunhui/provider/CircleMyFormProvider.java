/*
 * Turns each CircleMyForumItemModel into a row that shows only its title. onCreateViewHolder
 * inflates the row layout into a Holder, and onBindViewHolder casts the item and sets the text.
 * The row gets no click handling.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumItemModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 我的论坛模块
 */
public class CircleMyFormProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Needs a Holder from onCreateViewHolder and a CircleMyForumItemModel item; otherwise the
        // cast throws ClassCastException.
        bindHolder((Holder) holder, (CircleMyForumItemModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // Inflated from the parent's context and left unattached, so RecyclerView can add it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circle_my_form, parent, false);
        return new Holder(view);
    }

    protected void bindHolder(@NotNull Holder holder, @NotNull CircleMyForumItemModel model) {
        // Only the title is rebound, so a recycled row shows the current model's text.
        holder.getTitleView().setText(model.getTitle());
    }

    /**
     * Keeps the title view, looked up once per inflated row.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        @NotNull
        private final TextView titleView;

        public Holder(@NotNull View itemView) {
            super(itemView);
            View tvTitleView = itemView.findViewById(R.id.tvTitle);
            titleView = (TextView) tvTitleView;
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }
    }
}
