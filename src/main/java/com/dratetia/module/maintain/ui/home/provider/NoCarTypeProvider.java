/*
 * Renders a RecyclerView item that shows a title and a description taken from a NoDataModel.
 * onCreateViewHolder inflates the item layout into a ViewHolder, which finds both text views and
 * records the description's original colours. onBindViewHolder casts its arguments and fills in
 * the text. When the title starts with a fixed prefix, tapping the item asks the activity-scoped
 * MaintainHomeViewModel to refresh oil data, and the description turns blue. Any other title makes
 * the item unclickable and restores the recorded colour.
 */
package com.dratetia.module.maintain.ui.home.provider;

import kotlin.text.StringsKt;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.maintain.model.NoDataModel;
import com.dratetia.module.maintain.viewmodel.MaintainHomeViewModel;
import com.dratetia.module.ownservice.R;

import org.jetbrains.annotations.NotNull;

/**
 * 这个界面用于显示没有汽车类型做提示界面
 */
public final class NoCarTypeProvider extends ItemProvider {

    private final MaintainHomeViewModel viewModel;

    public NoCarTypeProvider(@NotNull FragmentActivity activity) {
        super();
        // ViewModelProvider keyed on the activity returns the same MaintainHomeViewModel instance
        // to every caller using that activity, so refreshOil reaches the model the rest of that
        // screen uses.
        viewModel = new ViewModelProvider(activity).get(MaintainHomeViewModel.class);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts expect the adapter to pass only holders this provider created and NoDataModel
        // items; anything else throws ClassCastException.
        bindData((ViewHolder) holder, (NoDataModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NotNull
    protected ViewHolder inflateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clos_home_no_car_type, parent, false);
        return new ViewHolder(view);
    }

    protected void bindData(@NotNull ViewHolder viewHolder, @NotNull NoDataModel c) {
        viewHolder.getTitleView().setText(c.getTitle());
        viewHolder.getDescView().setText(c.getDesc());
        // The prefix test is case-sensitive (ignoreCase is false), and only this branch attaches a
        // click action.
        if (StringsKt.startsWith(c.getTitle(), "未匹配到机油", false)) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    viewModel.refreshOil();
                }
            });
            viewHolder.getDescView().setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.cl_blue));
        } else {
            // A recycled holder may still carry the listener from an earlier matching bind, so
            // clicking is switched off here.
            viewHolder.itemView.setClickable(false);
            // Undoes any blue tint that a previous bind of this recycled holder applied.
            viewHolder.getDescView().setTextColor(viewHolder.defaultDescColors);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final TextView titleView;
        @NotNull
        private final TextView descView;
        private final ColorStateList defaultDescColors;

        public ViewHolder(@NotNull View view) {
            super(view);
            View findViewById = view.findViewById(R.id.no_data_content);
            titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.no_data_desc);
            descView = (TextView) findViewById2;
            // Captured once, before any bind changes it, so the else branch of bindData can always
            // restore the layout's own colours.
            defaultDescColors = descView.getTextColors();
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }

        @NotNull
        public final TextView getDescView() {
            return descView;
        }
    }
}
