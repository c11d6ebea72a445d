/*
 * Provides text-only recommended-topic rows. It inflates the text layout and binds only the footer
 * and the shared topic fields through RecommendBindingKt, with the provider key and activity. Its
 * structure follows the multi-image provider without the image step, and the one-argument
 * constructor uses the same fixed default page id.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public class NewClassifyTextProvider extends BaseClassifyProvider {

    private final FragmentActivity activity;

    public NewClassifyTextProvider(FragmentActivity activity, String fromPageId) {
        super(fromPageId);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindTopic((ViewHolder) holder, (MainTopicModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public NewClassifyTextProvider(FragmentActivity activity) {
        this(activity, "384_homepage");
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateView(parent, R.layout.clcom_row_classfiy_text_reco, false));
    }

    protected void bindTopic(ViewHolder holder, MainTopicModel topic) {
        RecommendBindingKt.bindFooter(holder, topic, getKey(), this, activity);
        RecommendBindingKt.bindTopic(holder, topic, topic.user, getKey(), this);
    }

    /**
     * It adds no views of its own; it gives this provider's cast in onBindViewHolder its own
     * holder type.
     */
    public static final class ViewHolder extends RecommendContentHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
