/*
 * Holds the rows for a RecyclerView in which every item is one inflated row wrapped in
 * CitySelectItemViewHolder. Subclasses supply only bindItem, and binding flows from
 * onBindViewHolder through bindItemAt into it. The constructor fetches CitySelectViewModel from
 * the activity, and subclasses' click handlers report selections to that view model. setItems
 * replaces the whole list and redraws every row.
 */
package com.dratetia.module.city.ui;

import kotlin.collections.CollectionsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.city.R;
import com.dratetia.module.city.viewmodel.CitySelectViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<CitySelectItemViewHolder> {

    /**
     * Replaced wholesale by setItems; getItems hands subclasses this same list, not a copy.
     */
    private final List<T> items = new ArrayList<T>();
    private final CitySelectViewModel viewModel;

    // null when the position is outside the list
    @Nullable
    public final T getItem(int position) {
        // getOrNull returns null for any index below zero or at or past the size. For example, the
        // decoration's getItem(position - 1) on row 0 asks for -1 and gets null.
        return CollectionsKt.getOrNull(items, position);
    }

    protected final List<T> getItems() {
        return items;
    }

    protected final CitySelectViewModel getViewModel() {
        return viewModel;
    }

    public BaseListAdapter(@NonNull FragmentActivity activity) {
        super();
        // A ViewModelProvider scoped to the activity returns the same instance to every adapter
        // built with that activity, so all three list adapters share one CitySelectViewModel.
        ViewModel viewModel = new ViewModelProvider(activity).get(CitySelectViewModel.class);
        this.viewModel = (CitySelectViewModel) viewModel;
    }

    @NonNull
    @Override
    public CitySelectItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public CitySelectItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.clcity_row_city_select_item, parent, false);
        return new CitySelectItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CitySelectItemViewHolder holder, final int position) {
        bindItemAt(holder, position);
    }

    public void bindItemAt(@NonNull CitySelectItemViewHolder holder, int position) {
        T item = items.get(position);
        bindItem(holder, item);
    }

    public abstract void bindItem(@NonNull CitySelectItemViewHolder holder, @NonNull T model);

    public final void setItems(@NonNull List<? extends T> data) {
        items.clear();
        // addAll copies the element references, so later changes to the caller's list do not reach
        // the adapter until setItems is called again.
        items.addAll(data);
        notifyDataSetChanged();
    }
}
