/*
 * Sets up a list with an EvFilterListAdapter but turns off pull-to-refresh and load-more, so
 * nothing is loaded here and its refresh, load and private initData methods are empty.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import cn.branonex.baojia.ui.fragment.extracarlist.adapter.EvFilterListAdapter;

import com.dratetia.support.cllistfragment.ListFragment;

public final class EvFilterListFragment extends ListFragment<EvFilterListAdapter> {
    public static final Companion Companion = new Companion(null);

    @Override
    public EvFilterListAdapter getAdapter() {
        return new EvFilterListAdapter();
    }

    @Override
    public void initData(Bundle bundle) {
        // Disabling both gestures leaves the empty onRefresh and onLoadMore with nothing to
        // answer.
        this.ptrRefresh.setEnabled(false);
        setHasLoadMore(false);
        initData();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    private final void initData() {
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
