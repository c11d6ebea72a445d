package com.dratetia.libraries.clui.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are drawn by the ItemProvider registered for each item's
 * class; the view type of a row is its provider's index in the registry.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProviderRegistry {

    protected final ProviderRegistry delegate = new MultiTypePool();

    public abstract Object getItem(int position);

    @Override
    public void register(Class<?> contentClass, ItemProvider provider) {
        provider.adapter = this;
        delegate.register(contentClass, provider);
    }

    @Override
    public <T extends ItemProvider> T getProviderByClass(Class<?> providerClass) {
        return delegate.getProviderByClass(providerClass);
    }

    @Override
    public ItemProvider getProviderByIndex(int index) {
        return delegate.getProviderByIndex(index);
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        return delegate.getContents();
    }

    @Override
    public ArrayList<ItemProvider> getProviders() {
        return delegate.getProviders();
    }

    @Override
    public int indexOf(Class<?> clazz) {
        return delegate.indexOf(clazz);
    }

    /**
     * The class an item's provider is registered under; subclasses map items to other classes.
     */
    public Class<?> onFlattenClass(Object item) {
        return item.getClass();
    }

    /**
     * The item its provider binds; subclasses unwrap items that stand for another.
     */
    public Object onFlattenItem(Object item) {
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int index = indexOf(onFlattenClass(item));
        if (index < 0) {
            throw new IllegalStateException("No ItemProvider registered for " + item.getClass().getName());
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getProviderByIndex(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        getProviderByIndex(holder.getItemViewType()).onBindViewHolder(holder, onFlattenItem(getItem(position)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            getProviderByIndex(holder.getItemViewType()).onBindViewHolder(holder, onFlattenItem(getItem(position)), payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        getProviderByIndex(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        getProviderByIndex(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return getProviderByIndex(holder.getItemViewType()).onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        getProviderByIndex(holder.getItemViewType()).onViewRecycled(holder);
    }
}
