/*
 * Builds a RecyclerView adapter for a forum reply list by registering four item providers by model
 * class, and passes reply-related calls on to the ReplyProvider instance. onFlattenClass sends a
 * ReplyToMeModel whose pid is "-2" to the EmptyModel provider, so that item is drawn by
 * NoPostProvider instead of as a reply. The shared state is the reply provider's user and reply
 * maps: addReply and getUserInfos fill them, and clearItems empties them along with the list.
 */
package com.dratetia.libraries.clinfo.ui.atlas.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.EmptyModel;
import com.dratetia.libraries.clinfo.model.infodetail.InfoRequest;
import com.dratetia.libraries.clinfo.model.infodetail.InfoType;
import com.dratetia.libraries.clinfo.ui.atlas.provider.HotTitleProvider;
import com.dratetia.libraries.clinfo.ui.atlas.provider.ReplyProvider;
import com.dratetia.libraries.clinfo.ui.detail.provider.CIReplyAdProvider;
import com.dratetia.libraries.clinfo.ui.detail.provider.NoPostProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class ForumReplyAdapter<T> extends BaseMultiAdapter {

    private View headerView;

    /**
     * getReplyProvider casts whatever provider is registered for ReplyToMeModel, so that
     * registration must stay a ReplyProvider or every reply-related method here fails.
     */
    public ForumReplyAdapter(FragmentActivity activity, int title, int copyLink) {
        register(ReplyToMeModel.class, new ReplyProvider(activity));
        register(InfoRequest.class, new CIReplyAdProvider(activity));
        register(EmptyModel.class, new NoPostProvider());
        register(InfoType.class, new HotTitleProvider());
    }

    @Override
    public Class onFlattenClass(Object item) {
        if (item instanceof ReplyToMeModel) {
            ReplyToMeModel model = (ReplyToMeModel) item;
            String type = model.type;
            // For example, a reply with pid "-2" is drawn with the no-post row, while pid "15"
            // falls through to the normal lookup by its own class.
            if (TextUtils.equals(model.pid, "-2")) {
                return EmptyModel.class;
            }
        }
        return super.onFlattenClass(item);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public Map<String, ClInfoUserInfo> getUserInfos() {
        return getReplyProvider().getUserInfos();
    }

    public void addReply(String replyId, ReplyToMeModel replyToMeModel) {
        getReplyProvider().cacheReply(replyId, replyToMeModel);
    }

    public void getItemAt(int pos) {
        getReplyProvider().setMode(pos);
    }

    public void setItemListener(ReplyProvider.ReplyItemListener itemListener) {
        getReplyProvider().setItemListener(itemListener);
    }

    public ReplyProvider getReplyProvider() {
        return (ReplyProvider) getProviderByClass(ReplyToMeModel.class);
    }

    /**
     * Returns the adapter's own list object, so changes made by the caller change what the adapter
     * shows.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Nothing is redrawn here; the caller must notify the adapter after adding.
     */
    public void addItems(List<ReplyToMeModel> newItems) {
        items.addAll(newItems);
    }

    @Override
    public void clearItems() {
        // The list and caches are cleared before notifyDataSetChanged, so rows bound afterwards
        // never see user or quote data from the old list.
        items.clear();
        
        getReplyProvider().clearCache();
        
        notifyDataSetChanged();
    }
}
