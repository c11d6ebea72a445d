/*
 * Wraps a data list with optional header and footer rows. Positions shift by one when a header is
 * present, and the footer always takes the last position. View types 0 and 1 are reserved for the
 * header and footer, while data rows default to type 2. Subclasses create and bind only data rows,
 * and the header and footer views are reparented into fresh FrameLayouts. The replace and append
 * methods send ranged notifications that account for the extra rows.
 */
package cn.branonex.violationqueryverycool.extra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected boolean hasHeader;

    protected boolean hasFooter;

    private View headerView;

    private View footerView;

    protected List<T> items = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A subclass whose getItemType returns 0 or 1 for data rows would get header or footer
        // holders instead of its own.
        switch (viewType) {
            case 0:
                // A View can have only one parent, so the shared view is detached from any earlier
                // wrapper before being added to the new one.
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                FrameLayout header = new FrameLayout(parent.getContext());
                RecyclerView.LayoutParams headerLayoutParams =
                        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(headerLayoutParams);
                header.addView(headerView);
                return new HeaderViewHolder(header);
            case 1:
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                FrameLayout footer = new FrameLayout(parent.getContext());
                RecyclerView.LayoutParams fLayoutParams =
                        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                footer.setLayoutParams(fLayoutParams);
                footer.addView(footerView);
                return new FooterViewHolder(footer);
            default:
                holder = createDataViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            // The footer is hidden while the list is empty, so it shows only once data rows exist.
            if (items.isEmpty()) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else if (!(holder instanceof HeaderViewHolder)) {
            //noinspection unchecked
            bindDataViewHolder((VH) holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // For example, 3 items with a header and a footer give 5 rows, with the footer at position
        // 4.
        int count = getDataCount();
        if (hasHeader) {
            count++;
        }
        if (hasFooter) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return 0;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return 1;
        }
        return getItemType(position);
    }

    public void addFooter(View view) {
        if (hasFooter) return;
        hasFooter = true;
        footerView = view;
        // The flag is set first, so getItemCount already includes the footer and the insert
        // targets the new last row.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setItems(List<T> infos) {
        // The caller's list is kept by reference; passing null makes later item calls throw.
        this.items = infos;
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> infos) {
        if (infos != null) {
            boolean header;
            boolean footer;

            header = isHasHeader();
            footer = isHasFooter();

            int count = getItemCount();
            items.clear();

            // The flags are cleared so getItemCount reports 0 while the removal of all old rows,
            // header and footer included, is announced. For example, 3 items with both extras
            // remove 5 rows, and 2 new items then insert 4.
            hasHeader = false;
            hasFooter = false;
            notifyItemRangeRemoved(0, count);

            hasHeader = header;
            hasFooter = footer;
            items.addAll(infos);
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    public void appendItems(List<T> infos) {
        if (infos != null) {
            int startPos = getItemCount();
            // New rows go just before the footer. For example, a header, 3 items and a footer give
            // 5 rows, so appended rows start at position 4 and the footer moves down.
            int positionOffset = isHasFooter() ? startPos - 1 : startPos;
            items.addAll(infos);
            notifyItemRangeInserted(positionOffset, infos.size());
        }
    }

    public T getItem(int position) {
        if (hasHeader) {
            position--;
        }
        // With a header, position 0 maps to -1 and returns null; positions past the list throw
        // IndexOutOfBoundsException.
        if (position < 0) {
            return null;
        }
        return items.get(position);
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public boolean isHasFooter() {
        return hasFooter;
    }

    protected abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindDataViewHolder(VH holder, int position);

    public int getItemType(int position) {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getDataCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
