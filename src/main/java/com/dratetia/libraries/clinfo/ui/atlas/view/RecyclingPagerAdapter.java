package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that keeps the pages it takes down and hands them, by view type, to the next page
 * of that type, the way a RecyclerView adapter does; every page is bound again on a data change.
 */
public abstract class RecyclingPagerAdapter<VH extends AtlasPageHolder> extends PagerAdapter {

    private final SparseArray<List<VH>> recycled = new SparseArray<>();

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract VH createView(ViewGroup container, int itemType);

    public abstract void bindView(VH holder, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int itemType = getItemViewType(position);
        List<VH> pool = recycled.get(itemType);
        VH holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : createView(container, itemType);
        holder.itemType = itemType;
        container.addView(holder.itemView);
        bindView(holder, position);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        List<VH> pool = recycled.get(holder.itemType);
        if (pool == null) {
            pool = new ArrayList<>();
            recycled.put(holder.itemType, pool);
        }
        pool.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((AtlasPageHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
