/*
 * Draws a feature item that has replies, using a second card layout with an extra line for the
 * first reply. The adapter sends FeatureItems here through its RepliesFlatType key, so the data is
 * still a FeatureItem. The holder extends the big-card holder, which lets the shared fill method
 * set the common views before the reply line is written.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public class BigFeatureReplyProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindReply((BigFeatureReplyHolder) holder, (FeatureItem) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createReplyHolder(inflater, parent);
    }

    protected BigFeatureReplyHolder createReplyHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_big_feature_item_2, parent, false);
        return new BigFeatureReplyHolder(view);
    }

    /**
     * Common views are filled first, then the reply line. The guard matters only for direct calls,
     * since the adapter routes only items with replies here.
     */
    protected void bindReply(BigFeatureReplyHolder holder, FeatureItem data) {
        BigFeatureProvider.fillBigFeature(holder, data);
        if (data.replys != null && !data.replys.isEmpty()) {
            FeatureItem.FeatureReply reply = data.replys.get(0);
            String nick = reply.user != null && reply.user.nick != null ? reply.user.nick : "";
            // Joins the nick and content with a full-width colon: nick abc and content xyz give
            // abc：xyz. A missing user or nick leaves the name empty.
            holder.replyContent.setText(String.format("%s：%s", nick, reply.content));
        }
    }

    static class BigFeatureReplyHolder extends BigFeatureProvider.BigFeatureHolder {

        @BindViewName(name = "clcom_post_content")
        TextView replyContent;

        public BigFeatureReplyHolder(View itemView) {
            super(itemView);
        }
    }

}
