/*
 * Holds the image items of a post being composed, with header and footer row types registered
 * alongside them. Items are removed so that RecyclerView notifications stay in step with the
 * header offset.
 */
package com.branonex.libries.topic.adapter;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;
import com.branonex.libries.topic.model.ContentModel;
import com.branonex.libries.topic.widget.item.SendImageItem;

import java.util.List;

public class ForumSendContentImgsAdapter extends BaseMultiAdapter<ContentModel.ImageItem> {
    public ForumSendContentImgsAdapter() {
        register(ContentModel.ImageItem.class, new SendImageItem());
        register(FootItem.class, new FootProvider(0));
        register(HeadItem.class, new HeadProvider(0));
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change the adapter's
     * data without any notify call.
     */
    public List<ContentModel.ImageItem> getItems() {
        return this.items;
    }

    public void removeItem(ContentModel.ImageItem imageItem) {
        // An item not in the list is ignored; when equal items repeat, only the first occurrence
        // is removed.
        if (this.items.contains(imageItem)) {
            int indexOf = this.items.indexOf(imageItem);
            this.items.remove(indexOf);
            // A header row sits ahead of the data, so list index 2 is reported as adapter position
            // 3 when a header is present.
            if (hasHeader()) {
                indexOf++;
            }
            notifyItemRemoved(indexOf);
        }
    }
}
