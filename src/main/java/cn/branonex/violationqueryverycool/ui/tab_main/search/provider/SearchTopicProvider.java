/*
 * Shows post results in search by reusing the community long-video provider under the
 * "global_search" tag and layering extra text binding on top. isSupported always answers true and
 * logs a result-type event each time it is asked.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.app.EventLogger;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.RecommendContentHolder;

public final class SearchTopicProvider extends NewClassifyLongVideoProvider {
    public SearchTopicProvider() {
        super(null, "global_search");
    }

    @Override
    protected void bindData(NewClassifyLongVideoProvider.ViewHolder viewHolder, MainTopicModel mainTopicModel) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(mainTopicModel, "c");
        // The base binding runs first so the text binding from SearchTopicTextProvider overwrites
        // it rather than the reverse; the cast throws ClassCastException if the holder is not a
        // RecommendContentHolder.
        super.bindData(viewHolder, mainTopicModel);
        SearchTopicTextProvider.Companion.bind((RecommendContentHolder) viewHolder, mainTopicModel);
    }

    @Override
    public boolean isSupported(Context context) {
        // Logged on every call, so the event count follows how often the check is made.
        EventLogger.logEventWithKey(context, "800_search_result", "帖子");
        return true;
    }
}
