/*
 * Feeds a multi-type list for an information detail screen, where HTML items are drawn by a
 * web-view provider and topic-list models by a recommendation provider, picked by each item's
 * class. The web-view provider is kept in a field so a template renderer and a dismiss callback
 * can be handed to it after construction. The list changes either by full replacement or by one
 * checked insertion.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clinfo.model.infodetail.HtmlItem;
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationWebViewProvider;
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider;
import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

import java.util.List;

public final class CIFlashInfoDetailAdapter extends BaseMultiAdapter {
    private final InformationWebViewProvider infoProvider;
    private final FragmentActivity activity;

    public CIFlashInfoDetailAdapter(FragmentActivity activity) {
        this.activity = activity;

        infoProvider = new InformationWebViewProvider(activity);
        register(HtmlItem.class, infoProvider);
        register(RecommendTopicProvider.TopicListModel.class, new RecommendTopicProvider());
    }

    public final void bindTemplate(ContentTemplateRenderer templateResolver,
                                   Function0<Unit> dismiss) {
        infoProvider.bindTemplate(templateResolver, dismiss);
    }

    @Override
    public void setItems(List list) {
        // The list is cleared and refilled in place, then every row is refreshed, since no
        // per-item difference is computed.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final void addItem(Object item, int position) {
        // Null items are dropped, and a position past the current size is ignored; a position
        // equal to the size appends, so with 3 items, position 3 adds a fourth.
        if (!EmptyChecks.isNull(item)) {
            if (items.size() >= position) {
                items.add(position, item);
                notifyItemRangeInserted(position, 1);
            }
        }
    }
}
