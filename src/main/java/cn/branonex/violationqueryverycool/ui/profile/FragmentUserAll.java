/*
 * Lists a user's topics in a two-column staggered grid, using the base topic fragment's recycler
 * view, adapter and skeleton placeholder. The factory stores the uid under the key "uid" in the
 * arguments. Topic-deletion events remove that topic from the adapter. As with any @Subscribe
 * method, this only takes effect while the object is registered with the event bus.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.profile.adapter.UserTopicAdapter;
import cn.branonex.violationqueryverycool.ui.profile.utils.UserTopicItemDecoration;

import com.dratetia.libraries.clcommunity.ui.information.adapter.TwoItemSkeletonDecoration;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.support.clchelunhelper.event.DelTopicEvent;

import org.greenrobot.eventbus.Subscribe;

public final class FragmentUserAll extends FragmentBaseTopic {

    public static final Factory FACTORY = new Factory();

    @Override
    public BaseMultiAdapter createAdapter() {
        return createUserTopicAdapter();
    }

    public UserTopicAdapter createUserTopicAdapter() {
        return new UserTopicAdapter();
    }

    @Override
    public void setupRecyclerView() {
        // Two spans with orientation 1, which is VERTICAL. Gap strategy 0 is GAP_HANDLING_NONE, so
        // items are not moved to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        layoutManager.setGapStrategy(0);
        getMRecyclerView().setLayoutManager(layoutManager);
        getMRecyclerView().setAdapter(getAdapter());
        getMRecyclerView().addItemDecoration(new UserTopicItemDecoration());

        // The skeleton uses the same two-column grid so its placeholders line up with real items.
        // setCount(10) shows ten item_common_skeleton placeholders.
        StaggeredGridLayoutManager skeletonLayoutManager = new StaggeredGridLayoutManager(2, 1);
        skeletonLayoutManager.setGapStrategy(0);
        RecyclerView recyclerView = getSkeleton().getRecyclerView();
        recyclerView.setLayoutManager(skeletonLayoutManager);
        recyclerView.addItemDecoration(new TwoItemSkeletonDecoration());
        getSkeleton().setCount(10).showSkeletonResource(R.layout.item_common_skeleton);
    }

    @Subscribe
    public final void onTopicDeleted(DelTopicEvent event) {
        // The cast that follows relies on getAdapter returning the UserTopicAdapter built by
        // createAdapter.
        Intrinsics.checkNotNullParameter(event, "event");
        ((UserTopicAdapter) getAdapter()).removeTopic(event.getTid());
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final FragmentUserAll newInstance(String uid) {
            // uid must be non-null and is the only argument stored.
            Intrinsics.checkNotNullParameter(uid, "uid");
            Bundle args = new Bundle();
            args.putString("uid", uid);
            FragmentUserAll instance = new FragmentUserAll();
            instance.setArguments(args);
            return instance;
        }
    }
}
