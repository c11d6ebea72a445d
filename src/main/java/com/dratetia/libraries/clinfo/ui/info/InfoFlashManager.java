/*
 * Keeps one shared, ordered list of InfoItem models, rebuilt from a MultiTypeList or grown one
 * item at a time, and reports changes to two optional listeners. setItems rebuilds the list and
 * then fires ItemsChangedListener. addInfo and setCurrentItem report an index through
 * InfoListener.onInfoAdded. getInfoListFrom hands out the tail of the list, starting at a given
 * tid, and a single View is kept alongside the list. clear drops the list, both listeners and the
 * view together; only the first creation of the instance is synchronized, and the list and fields
 * have no locking.
 */
package com.dratetia.libraries.clinfo.ui.info;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoFlashTranProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoFlashWhiteProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.ArrayList;
import java.util.List;

public final class InfoFlashManager {

    /**
     * Created on the first getValue in SYNCHRONIZED mode, so concurrent first callers all receive
     * the same instance.
     */
    private static final Lazy<InfoFlashManager> lazyInstance;
    public static final Companion companion = new Companion(null);
    private InfoListener infoListener;
    private ItemsChangedListener itemsListener;
    /**
     * Sublists returned by getInfoListFrom are views into this list, so they stop being usable
     * once setItems, addInfo or clear changes it.
     */
    private ArrayList<InfoItem> infoList = new ArrayList<>();
    private View view;

    public static final Lazy<InfoFlashManager> getLazyInstance() {
        return lazyInstance;
    }

    static {
        lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InfoFlashManagerFactory.INSTANCE);
    }

    public interface InfoListener {

        /**
         * 信息列表更新
         */
        void onInfoChanged();

        /**
         * @param position 信息在列表中的位置
         */
        void onInfoAdded(int position);
    }

    public interface ItemsChangedListener {

        void onItemsChanged();
    }

    /**
     * Stored only; getView returns it and clear resets it to null.
     */
    public final void setView(View view) {
        this.view = view;
    }

    /**
     * Lets callers report an in-place change to the list; does nothing while no listener is set.
     */
    public final void notifyInfoChanged() {
        InfoListener listener = this.infoListener;
        if (listener != null) {
            listener.onInfoChanged();
        }
    }

    public final void addInfo(InfoItem infoItem) {
        this.infoList.add(infoItem);
        // Index of the item just appended, e.g. 2 when the list held two items before; if an equal
        // item sits earlier, the new slot is still reported.
        int position = CollectionsKt.getLastIndex(this.infoList);
        InfoListener listener = this.infoListener;

        if (listener != null) {
            listener.onInfoAdded(position);
        }
    }

    /**
     * The pager's current page: the listener gets that item's index, so the list scrolls to it and
     * its row's image becomes the view that the detail closes back to.
     */
    public final void setCurrentItem(InfoItem infoItem) {
        // indexOf uses equals and returns the first match; an absent item gives -1, so nothing is
        // reported.
        int position = this.infoList.indexOf(infoItem);
        if (position >= 0 && this.infoListener != null) {
            this.infoListener.onInfoAdded(position);
        }
    }

    public final void setItemsListener(ItemsChangedListener itemsListener) {
        // Rejects null, so this listener is removed only through clearItemsListener or clear.
        Intrinsics.checkParameterIsNotNull(itemsListener, "call");
        this.itemsListener = itemsListener;
    }

    public final void setInfoListener(InfoListener infoListener) {
        // Rejects null; only clear removes this listener.
        Intrinsics.checkParameterIsNotNull(infoListener, "call");
        this.infoListener = infoListener;
    }

    public final void setItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull(multiTypeList, "items");
        // Rebuilds from scratch in list order, and entries that are neither TranItem nor WhiteItem
        // are skipped.
        this.infoList.clear();
        for (Object data : multiTypeList) {
            if (data instanceof InfoFlashTranProvider.TranItem) {
                this.infoList.add(((InfoFlashTranProvider.TranItem) data).getModel());
            }
            if (data instanceof InfoFlashWhiteProvider.WhiteItem) {
                this.infoList.add(((InfoFlashWhiteProvider.WhiteItem) data).getModel());
            }
        }
        // Fired only after the whole list is rebuilt, so the listener sees the final contents.
        ItemsChangedListener itemsChangedListener = this.itemsListener;
        if (itemsChangedListener != null) {
            itemsChangedListener.onItemsChanged();
        }

    }

    /**
     * Returns null when no item has this tid; otherwise the items from the first match to the end,
     * e.g. tids a, b, c and id b give b, c.
     */
    public final List<InfoItem> getInfoListFrom(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        ArrayList<InfoItem> arrayList = this.infoList;
        int indexOfTid = indexOfTid(id);
        if (indexOfTid < 0) {
            return null;
        }
        // subList is a live view, and any later structural change to infoList makes it throw
        // ConcurrentModificationException on use.
        return arrayList.subList(indexOfTid, arrayList.size());
    }

    private final int indexOfTid(String id) {
        int index = 0;
        for (Object next : this.infoList) {
            int nextIndex = index + 1;
            // Guards the int counter against wrapping past Integer.MAX_VALUE items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // TextUtils.equals is null-safe, and because id is non-null, an item with a null tid
            // never matches.
            if (TextUtils.equals(((InfoItem) next).getInfo_tid(), id)) {
                return index;
            }
            index = nextIndex;
        }
        return -1;
    }

    public final View getView() {
        return this.view;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every caller gets the same instance, so state set by one caller stays visible to all
         * others until clear runs.
         */
        public final InfoFlashManager getInstance() {
            return InfoFlashManager.getLazyInstance().getValue();
        }
    }

    /**
     * Resets the list, both listeners and the view in one step; the instance itself stays and
     * getInstance keeps returning it.
     */
    public final void clear() {
        this.infoList.clear();
        this.itemsListener = (ItemsChangedListener) null;
        this.infoListener = (InfoListener) null;
        this.view = (View) null;
    }

    public final void clearItemsListener() {
        this.itemsListener = (ItemsChangedListener) null;
    }

    /**
     * The Function0 handed to LazyKt.lazy; invoke builds the single instance on first access.
     */
    static final class InfoFlashManagerFactory extends Lambda implements Function0 {
        public static final InfoFlashManagerFactory INSTANCE = new InfoFlashManagerFactory();

        InfoFlashManagerFactory() {
            super(0);
        }

        public final InfoFlashManager create() {
            return new InfoFlashManager();
        }

        @Override
        public Object invoke() {
            return create();
        }
    }
}
