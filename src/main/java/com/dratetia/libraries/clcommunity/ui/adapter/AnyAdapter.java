/*
 * Base multi-type adapter for mixed feed rows. While the fragment's lifecycle allows, it listens
 * to a shared stream of (uid, count) pairs and writes each count into the follow field of every
 * topic whose user has that uid. removeItem takes a row out and notifies both the removed position
 * and the row above it.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.CommunityLiveData;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import java.util.List;

/**
 * 动态适配器
 */
public abstract class AnyAdapter extends BaseMultiAdapter<Object> {

    private final TipDialog tipsView;

    public AnyAdapter(@NonNull Fragment fragment) {
        super();
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        tipsView = new TipDialog(fragment.getActivity());
        // Bound to the fragment's lifecycle, so updates stop when the fragment is destroyed and no
        // manual unregistering is needed.
        CommunityLiveData.INSTANCE.getUidCountLiveData().observe(fragment, new Observer() {
            @Override
            public void onChanged(@Nullable Object t) {
                updateFollowing((Pair<String, Integer>) t);
            }

            private void updateFollowing(Pair<String, Integer> pair) {
                if (pair != null) {
                    List<Object> all = AnyAdapter.this.items;
                    Intrinsics.checkExpressionValueIsNotNull(all, "all");
                    // Scans every row rather than stopping at the first match, because several
                    // topics in the list can share one author.
                    for (Object o : all) {
                        MainTopicModel model = o instanceof MainTopicModel ? (MainTopicModel) o : null;
                        TopicUser user = model != null ? model.user : null;
                        String uid = user != null ? user.uid : null;
                        if (Intrinsics.areEqual(uid, pair.getFirst())) {
                            // Only the model field changes here; rows already on screen show the
                            // new value the next time they are bound.
                            user.is_following = pair.getSecond().intValue();
                        }
                    }
                }
            }
        });
    }

    /**
     * pos must be t's position before removal. List.remove drops the first element equal to t, and
     * nothing is notified when t is absent.
     */
    public final void removeItem(@NonNull Object t, int pos) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        boolean removed = items.remove(t);
        if (removed) {
            notifyItemRemoved(pos);
            // Rebinds the row above with the payload "ignore", so it takes the partial-payload
            // bind path instead of a full rebind; position 0 has no row above.
            if (pos > 0) {
                notifyItemChanged(pos - 1, "ignore");
            }
        }
    }
}
