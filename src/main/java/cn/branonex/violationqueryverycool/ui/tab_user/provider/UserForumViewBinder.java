/*
 * Fills the forum card of the user tab from one ForumHomeHeadModel: the title, an inner list
 * adapter fed with the model's items, and a "more" label whose click goes through
 * ForumLinkClickListener. While binding, it scans the items for any entry with non-blank new
 * content. If it finds one, it pushes -1 to the shared forum badge in AppStats, so binding has a
 * side effect beyond the card itself. The holder is built from the user_forum_view layout without
 * attaching it to the parent, because the list attaches item views itself.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.model.forum.ForumHeadItem;
import cn.branonex.violationqueryverycool.utils.AppStats;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Binds a ForumHomeHeadModel to the forum card: title, item list, and a "more" link that opens the head's
 * link in the in-app browser.
 */
public final class UserForumViewBinder
        extends ItemProvider<ForumHomeHeadModel, UserForumViewHolder> {
    @NotNull
    protected UserForumViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater,
                                                     @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater,
                "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = inflater.inflate(R.layout.user_forum_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…orum_view, parent, false)");
        return new UserForumViewHolder(view);
    }

    /**
     * Runs on every bind. The badge update and a fresh click listener therefore happen each time
     * the card is rebound, not once per model.
     */
    protected void onBindViewHolder(@NotNull UserForumViewHolder holder, @NotNull final ForumHomeHeadModel forum) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(forum, "c");
        TextView title = holder.getTitle();
        String titleText = forum.getTitle();
        title.setText(titleText);
        // true as soon as one item carries non-blank new content
        boolean refresh = false;
        // A null or empty item list skips the scan and leaves the badge untouched. A null list is
        // still handed to the adapter below.
        List items = forum.getItems();
        if (items != null) {
            Iterable iterable = (Iterable)items;
            Collection collection = (Collection)iterable;
            if (!collection.isEmpty()) {
                Iterator iterator = iterable.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    ForumHeadItem item = (ForumHeadItem)element;
                    CharSequence newContent = (CharSequence)item.getNewContent();
                    // XOR with true negates the blank test, so the branch means "new content is
                    // present and not blank". For example, items holding null, "" and "  " keep
                    // the loop going, while "hi" sets the flag and stops the scan at that item.
                    if (((newContent == null || StringsKt.isBlank(newContent)) ^ true) != false) {
                        refresh = true;
                        break;
                    }
                }
            }
        }

        if (refresh) {
            // Only whether some item has new content matters, not how many do; without a match no
            // badge call is made at all.
            AppStats.INSTANCE.setForumBadge(-1);
        }

        holder.getAdapter().setItems(forum.getItems());
        holder.getMore().setText(forum.getLinkName());
        // Each bind installs a new listener over the previous one, so a click always opens the
        // link of the forum bound most recently.
        holder.getMore().setOnClickListener((View.OnClickListener)(new ForumLinkClickListener(forum)));
    }
}
