/*
 * Shared base for activity row providers that handles partial rebinds. Each RecyclerView payload
 * is matched in turn, so only the author's name or follow state is updated instead of the whole
 * row. Subclasses supply row creation and full binding.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.Iterator;
import java.util.List;

public abstract class BaseActivityProvider<T extends ActivityHolder> extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, List list) {
        bindPayloads((T) holder, (ActivityItem) o, list);
    }

    /**
     * Payloads are applied in list order, and an empty list returns at once without binding
     * anything. The string "nick" refreshes the name from the current user model.
     */
    protected void bindPayloads(T holder, ActivityItem c, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        Iterator<Object> it = payloads.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Object payload = it.next();
            if (Intrinsics.areEqual(payload, "nick")) {
                holder.getUserView().setNameText(c.getUser() == null ? null : c.getUser().nick);
            }
            // A pair of user id and new follow state
            if (payload instanceof Pair) {
                Pair pair = (Pair) payload;
                // The pair must hold a uid first and a Number second. The new state is written
                // into the model before the view is updated, so a later full bind shows it too.
                // Pairs for other users are ignored.
                if (Intrinsics.areEqual(pair.first, c.getUser() == null ? null : c.getUser().uid)) {
                    if (c.getUser() != null) {
                        c.getUser().is_following = ((Number) pair.second).intValue();
                    }
                    holder.getUserView().updateFollowState(c.getUser() == null ? null : Integer.valueOf(c.getUser().is_following));
                }
            }
        }
    }
}
