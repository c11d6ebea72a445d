/*
 * Base adapter that can wrap a subclass's item rows with an optional header at position 0 and an
 * optional footer at the last position. getItemViewType reserves types 0 and 1 for these.
 * onCreateViewHolder and onBindViewHolder route those types to holders that only wrap the supplied
 * views, and hand every other type to the subclass's create and bind hooks.
 */
package cn.branonex.baojia.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_FOOTER = 1;

    protected boolean hasHeader, hasFooter;

    /**
     * Receives the adapter position, which counts the header; use getItem to reach the data entry.
     */
    protected abstract void bindItemViewHolder(VH holder, int position);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    private View headerView, footerView;
    /**
     * Created once and reused, since the same footer view backs it every time.
     */
    FooterViewHolder footerHolder;

    protected List<T> items;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case TYPE_HEADER:
                return new HeaderViewHolder(headerView);
            case TYPE_FOOTER:
                if (footerHolder == null)
                {
                    footerHolder = new FooterViewHolder(footerView);
                }
                return footerHolder;
            default:
                return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder)
        {
            return;
        }
        bindItemViewHolder((VH) holder, position);
    }

    @Override
    public final int getItemCount()
    {
        int actualCount = getDataCount();
        if (hasHeader)
        {
            actualCount++;
        }
        if (hasFooter)
        {
            actualCount++;
        }
        return actualCount;
    }

    @Override
    public final int getItemViewType(int position)
    {
        if (hasHeader && position == 0)
        {
            return TYPE_HEADER;
        }

        if (hasFooter && position == getItemCount() - 1)
        {
            return TYPE_FOOTER;
        }

        return getItemType(position);
    }

    /**
     * Subclasses may override this, but must not return 0 or 1, which onCreateViewHolder treats as
     * header and footer.
     */
    public int getItemType(int position)
    {
        return 2;
    }

    /**
     * 当前无footer时才有效
     */
    public void addFooter(View view)
    {
        if (hasFooter)
        {
            return;
        }
        // The flag is set first so getItemCount already counts the footer; with five items and no
        // header, the footer is inserted at 5.
        hasFooter = true;
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public void setItems(List<T> items)
    {
        this.items = items;
    }

    public List<T> getItems()
    {
        return this.items;
    }

    public T getItem(int position)
    {
        // With a header, adapter position 0 is the header and returns null, and position 1 maps to
        // the first item.
        int realPosition = hasHeader ? position - 1 : position;
        if (realPosition < 0)
        {
            return null;
        }
        return items.get(realPosition);
    }

    public int getDataCount()
    {
        return items == null ? 0 : items.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder
    {

        public FooterViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }
}
