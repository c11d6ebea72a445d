/*
 * Handles taps on a search result's "see more" entry. After logging a "global_search" event, it
 * opens SearchMoreResultActivity with the item's title, keyword and type when the schema is null
 * or blank. Otherwise it opens the schema as a URL in CommonBrowserActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultMore;
import cn.branonex.violationqueryverycool.ui.tab_main.search.SearchMoreResultActivity;

import kotlin.text.StringsKt;

final class MoreClickListener implements View.OnClickListener {
    final SearchResultMore more;

    @Override
    public final void onClick(View it) {
        EventLogger.logEventWithKey(it.getContext(), "global_search", "搜索结果查看更多点击");
        // The null test comes first so isBlank always gets a string; a schema made only of spaces
        // counts as absent and falls back to the more-results screen.
        if (more.getSchema() == null || StringsKt.isBlank(more.getSchema())) {
            SearchMoreResultActivity.Companion companion = SearchMoreResultActivity.Companion;
            Context context = it.getContext();
            companion.start(context, more.getTitle(), more.getKeyWord(), more.getType());
        } else {
            CommonBrowserActivity.startWithUrl(it.getContext(), more.getSchema());
        }
    }

    MoreClickListener(SearchResultMore searchResultMore) {
        more = searchResultMore;
    }
}
