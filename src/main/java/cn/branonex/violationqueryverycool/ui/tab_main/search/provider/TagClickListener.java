/*
 * Opens a tapped search tag's link in CommonBrowserActivity, taking the context from the tag's
 * view holder through CommunityExtKt; a tag with a null link does nothing on tap.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.model.main.search.SearchTag;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class TagClickListener implements View.OnClickListener {
    final SearchTag tag;

    final SearchTagProvider.TagHolder holder;

    @Override
    public final void onClick(View view) {
        String str = tag.getLink();
        // Only null is filtered here; an empty or blank link is still passed to the browser.
        if (str != null) {
            Context context = CommunityExtKt.getViewHolderContext(holder);
            CommonBrowserActivity.startWithUrl(context, str);
        }
    }

    TagClickListener(SearchTag searchTag, SearchTagProvider.TagHolder tagHolder) {
        tag = searchTag;
        holder = tagHolder;
    }
}
