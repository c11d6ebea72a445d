/*
 * Adapter over one MultiTypeList that it owns, with set, insert and remove helpers that ignore
 * null input and notify the matching change.
 */
package cn.branonex.violationqueryverycool.base;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.EmptyChecks;

public class SimpleMultiAdapter extends MultiTypeAdapter {
    private MultiTypeList items = new MultiTypeList();

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list; changes made through it are not notified.
     */
    public MultiTypeList getItems() {
        return items;
    }

    public void setItems(MultiTypeList items) {
        if(EmptyChecks.isNull(items)){
            return;
        }
        // The contents are copied into the existing list, so the caller's list is not kept.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void insertItem(Object item,int index){
        if(EmptyChecks.isNull(item)){
            return;
        }
        // Inserts only for an index from 0 up to and including the size; a larger index is ignored
        // with no notice.
        if(items.size()>=index) {
            this.items.add(index, item);
            notifyItemInserted(index);
        }
    }

    public void removeItem(Object item){
        if(EmptyChecks.isNull(item)){
            return;
        }
        if(items.contains(item)){
            // The position is read before removal so the notification uses the old index; remove
            // drops the first equal element, the same one indexOf finds.
            int index = items.indexOf(item);
            this.items.remove(item);
            notifyItemRemoved(index);
        }
    }

}
