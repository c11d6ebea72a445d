/*
 * Shows text-only topic rows in the feed, inflating a layout with only text and binding each item
 * through the shared topic-binding logic, with a channel key for analytics. When a row is attached
 * to the window, the provider looks up its item in the adapter and reports an exposure event if
 * the item has a non-empty report key.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

/**
 * 信息流 信息主题帖
 */
public class NewsfeedTopicProvider extends MainTopicModelWithLastProvider<MainTopicModelWithLastProvider.LastHolder> {
    /**
     * Passed to every bind and used as the analytics key when a row is clicked; an empty key skips
     * that event.
     */
    private final String channelKey;

    /**
     * The context is not used; this overload and the no-argument one both use the default channel
     * key.
     */
    public NewsfeedTopicProvider(Context context) {
        this("101_cln_newsfeed");
    }

    public NewsfeedTopicProvider(String channelKey) {
        // Mask 1 with type 0 resolves to row type 3 in the parent constructor.
        super(0, 1, null);
        this.channelKey = channelKey;
    }

    public NewsfeedTopicProvider() {
        this("101_cln_newsfeed");
    }

    protected LastHolder createLastHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.clinfo_main_info_item_only_text, parent, false);
        return new LastHolder(root);
    }

    @Override
    public void onViewAttachedToWindow(LastHolder holder) {
        onHolderAttached((LastHolder) holder);
    }

    public void onHolderAttached(LastHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Uses the holder's current adapter position, so the item looked up is whatever the
        // adapter holds at that position when the row attaches.
        Object item = adapter.getItem(holder.getAdapterPosition());
        final InfoItem infoItem = item instanceof InfoItem ? (InfoItem) item : null;
        NewsfeedExposureReporter ifNotEmptyString
                = new NewsfeedExposureReporter(holder);
        // A non-InfoItem entry or an empty report key means the reporter is not called, so no
        // exposure event is sent.
        NullSafeKt.ifNotEmptyString((String) (infoItem == null ? null : infoItem.getReportKeyAll()), ifNotEmptyString);
    }

    protected void bindHeadTopic(LastHolder holder, InfoItem headTopicModel) {
        bindTopicDetail(headTopicModel, holder, channelKey);
    }

    @Override
    public void onBindViewHolder(LastHolder holder, InfoItem o) {
        bindHeadTopic((LastHolder) holder, (InfoItem) o);
    }

    @Override
    public LastHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createLastHolder(inflater, parent);
    }

}
