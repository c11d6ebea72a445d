package com.dratetia.libraries.clui.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * <p>ItemProvider 的作用是创建 ViewHolder，并将数据绑定到ViewHolder</p>
 * <p>每个 item 的布局即是一个 RecyclerView 的 ViewHolder，因此 ItemProvider 创建的 ViewHolder 是他子类真实的 ViewHolder</p>
 *
 * <ul>
 * <li> onCreateViewHolder 创建 ViewHolder </li>
 * <li> onBindViewHolder 将数据绑定到 ViewHolder 上使用（V holder, C item）</li>
 * <li> onBindViewHolder 将数据绑定到 ViewHolder 上使用（V holder, C item, List payloads） </li>
 * </ul>
 * <p>其他几个方法是 RecyclerView 回调的生命周期方法，详见 Google Docs</p>
 *
 * @param <C> 数据类型
 * @param <V> ViewHolder 类型
 */
public abstract class ItemProvider<C, V extends RecyclerView.ViewHolder> {

    protected MultiTypeAdapter adapter;

    public ItemProvider() {
    }

    protected abstract V onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(V holder, C item);

    /**
     * Payload bind defaults to a no-op and does not fall back to the two-argument bind.
     */
    protected void onBindViewHolder(V holder, C item, List<Object> payloads) {
    }

    public void onViewAttachedToWindow(V holder) {
    }

    public void onViewDetachedFromWindow(V holder) {
    }

    /**
     * Returning false follows RecyclerView's default of not recycling a view that could not be
     * recycled.
     */
    public boolean onFailedToRecycleView(V holder) {
        return false;
    }

    protected void onViewRecycled(V holder) {
    }
}
