package cn.branonex.violationqueryverycool.ui.tab_forum.widget.adpter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import cn.branonex.violationqueryverycool.event.ForumBadgeChangedEvent;
import cn.branonex.violationqueryverycool.base.BaseMultiAdapter;
import cn.branonex.violationqueryverycool.model.forum.ForumHeadItem;
import cn.branonex.violationqueryverycool.utils.AppStats;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ForumListAdapter extends BaseMultiAdapter<ForumHeadItem> {
    private final Boolean fromMine;

    @Override
    public void setItems(List<ForumHeadItem> list) {
        if (!Intrinsics.areEqual(this.items, list)) {
            super.setItems(list);
        }
    }

    private final class ItemClickCallback extends Lambda<Unit> implements Function1<ForumHeadItem, Unit> {
        ItemClickCallback() {
            super(1);
        }

        public final void onItemClicked(ForumHeadItem clickItem) {
            List<ForumHeadItem> all = ForumListAdapter.this.items;
            // whether any item still has unread content
            boolean hasNewContent = false;
            for (ForumHeadItem item : all) {
                CharSequence newContent = item.getNewContent();
                if (newContent != null && !StringsKt.isBlank(newContent)) {
                    hasNewContent = true;
                    break;
                }
            }
            if (!hasNewContent) {
                AppStats.INSTANCE.setForumBadge(0);
            }
            Boolean isSub = ForumListAdapter.this.fromMine;
            EventBus.getDefault().post(new ForumBadgeChangedEvent(isSub != null ? isSub.booleanValue() : false, clickItem));
        }

        @Override
        public Unit invoke(ForumHeadItem forumHeadItem) {
            onItemClicked(forumHeadItem);
            return Unit.INSTANCE;
        }
    }

    public ForumListAdapter(Boolean bool, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? (Boolean) null : bool);
    }

    public ForumListAdapter() {
        this(null, 1, null);
    }

    public final void markItemRead(ForumHeadItem changedItem) {
        Iterator<ForumHeadItem> it = this.items.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Intrinsics.areEqual((Object) it.next().getLink(), (Object) changedItem.getLink())) {
                break;
            }
            i++;
        }
        if (i != -1) {
            this.items.get(i).setNewContent("");
            notifyItemChanged(i);
        }
    }

    public ForumListAdapter(Boolean bool) {
        super();
        this.fromMine = bool;
        register(ForumHeadItem.class, new HeadForumItemProvider(this.fromMine, new ItemClickCallback()));
    }
}
