/*
 * Shows long-video topic results in the global search list by reusing NewClassifyLongVideoProvider
 * under the "global_search" tag. After the base class binds a topic,
 * SearchTopicTextProvider.Companion.bind runs on the same holder, so its changes are applied on
 * top. Each isSupported check logs a "800_search_result" event tagged "帖子" and always reports
 * support.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.app.EventLogger;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.RecommendContentHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTopicVideoProvider extends NewClassifyLongVideoProvider {
    public SearchTopicVideoProvider() {
        super(null, "global_search");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // Routes binding straight to bindData; the item must be a MainTopicModel and the holder
        // must be this provider's ViewHolder.
        bindData((ViewHolder) viewHolder, (MainTopicModel)item);
    }

    @Override
    protected void bindData(ViewHolder viewHolder, MainTopicModel mainTopicModel) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(mainTopicModel, "c");
        // The base bind runs first, so nothing the search-specific bind sets afterwards is
        // overwritten by it.
        super.bindData(viewHolder, mainTopicModel);
        SearchTopicTextProvider.Companion.bind((RecommendContentHolder) viewHolder, mainTopicModel);
    }

    @Override
    public boolean isSupported(Context context) {
        // Logs on every support check, not only when a row is bound.
        EventLogger.logEventWithKey(context, "800_search_result", "帖子");
        return true;
    }
}
