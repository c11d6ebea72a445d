/*
 * Shows a list of strings with an optional footer row at the end. The constructor registers one
 * provider for FootItem and one for String. The String provider reports removals through
 * OnRemoveListener, which edits the shared list and sends the matching notifications. getItem and
 * getItemCount count the footer as one extra last position whenever hasFooter is set; addFooter
 * and removeFooter toggle that flag.
 */
package com.branonex.libries.topic.widget.adapter;

import android.view.View;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.branonex.libries.topic.widget.SendRankView;
import com.branonex.libries.topic.widget.item.SendTextItem;

import java.util.List;

public class EditRankAdapter extends MultiTypeAdapter {
    private List<String> items;
    private boolean hasFooter;

    public EditRankAdapter() {
        register(FootItem.class, new FootProvider());
        register(String.class, new SendTextItem(new OnRemoveListener() {
            @Override
            public void onItemRemoved(int position) {
                // The list given to setItems is held by reference, so this removal also changes
                // the caller's list.
                items.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one move up, so they are rebound. For example, with four
                // strings, removing position 1 leaves three and refreshes positions 1 and 2.
                if (position != items.size())
                    notifyItemRangeChanged(position, items.size() - position);
            }
        }));
    }

    public void setRankChangeListener(SendRankView.OnChangeListener listener) {
        ((SendTextItem) getProviderByClass(String.class)).setCountListener(listener);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        ((SendTextItem) getProviderByClass(String.class)).setClickListener(listener);
    }

    public void setItems(List<String> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // With three strings and a footer the count is 4, and position 3 returns a new FootItem
        // instead of reading the list.
        if (position == (getItemCount() - 1) && hasFooter) {
            return new FootItem();
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return hasFooter ? getDataCount() + 1 : getDataCount();
    }

    public void addFooter(View view) {
        ((FootProvider) getProviderByClass(FootItem.class)).setFootView(view);
        if(hasFooter) {
            notifyItemChanged(getItemCount()-1);
        }else{
            hasFooter = true;
            // Called after hasFooter is set, so getItemCount already includes the footer and the
            // last position is the footer's; with two strings it reports an insert at 2.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            // This notification comes before the flag is cleared, so getItemCount still includes
            // the footer and gives its position.
            notifyItemRemoved(getItemCount() - 1);
            hasFooter = false;
        }
    }

    private int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnRemoveListener {
        void onItemRemoved(int position);
    }
}
