/*
 * Paged result list adapter that, unlike SearchAllAdapter, switches load-more on at construction
 * and registers no providers itself.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class SearchMoreResultAdapter extends SearchBaseAdapter {
    public SearchMoreResultAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.loadMoreEnabled = true;
    }
}
