/*
 * Click handler for a search-result service row: each tap logs a "global_search" event, then opens
 * the model's URL in CommonBrowserActivity, using the clicked view's context for both calls.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultFunctionModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class FunctionClickListener implements View.OnClickListener {
    /**
     * Set once at construction; its URL is read on each click, not when the listener is created.
     */
    final SearchResultFunctionModel model;

    @Override
    public final void onClick(View it) {
        EventLogger.logEventWithKey(it.getContext(), "global_search", "搜索结果服务列表项点击");
        CommonBrowserActivity.startWithUrl(it.getContext(), model.getUrl());
    }

    FunctionClickListener(SearchResultFunctionModel functionModel) {
        model = functionModel;
    }
}
