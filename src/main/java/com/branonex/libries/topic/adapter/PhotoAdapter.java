/*
 * Backs a photo grid with PhotoModel rows plus a header row type. It offers an index lookup, a
 * partial rebind for a photo's checked state and insertion at the head of the list.
 */
package com.branonex.libries.topic.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;
import com.branonex.libries.topic.adapter.provider.PhotoItemProvider;
import com.branonex.libries.topic.model.PhotoModel;

/**
 * Description: 图片预览
 */
public final class PhotoAdapter extends BaseMultiAdapter<PhotoModel> {
    public final void refreshChecked(PhotoModel photoModel) {
        Intrinsics.checkParameterIsNotNull((Object) photoModel, "model");
        // Passes the "check" payload so a provider can update only the selection state instead of
        // rebinding the whole row.
        notifyItemChanged(positionOf(photoModel), "check");
    }

    public final void addFirst(PhotoModel photoModel) {
        Intrinsics.checkParameterIsNotNull((Object) photoModel, "model");
        // The model goes to list index 0 but is announced at adapter position 1, one slot after
        // the position a header row would take.
        this.items.add(0, photoModel);
        notifyItemRangeInserted(1, 1);
    }

    public final PhotoModel getItemAt(int i) {
        // Any index at or past the size yields null; for example, with 3 items getItemAt(3)
        // returns null instead of throwing.
        if (i > this.items.size() - 1) {
            return null;
        }
        return this.items.get(i);
    }

    public PhotoAdapter(FragmentActivity fragmentActivity) {
        super();
        Intrinsics.checkParameterIsNotNull((Object) fragmentActivity, "context");
        register(PhotoModel.class, new PhotoItemProvider(fragmentActivity));
        register(HeadItem.class, new HeadProvider(0));
    }
}
