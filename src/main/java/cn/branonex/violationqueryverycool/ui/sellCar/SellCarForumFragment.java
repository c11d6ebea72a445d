/*
 * Shows one forum's topic list, paged, for the forum id the factory passes in. initData installs a
 * pull handler, reads the id and calls bindViewModels. bindViewModels wires observers for
 * first-page results, later pages, the has-more flag and both load states, then requests page one.
 * onRefresh and onLoadMore only send forumId to the fragment-scoped view model, and results return
 * through those observers. A second view model, taken from the activity, lets a reload flag set
 * elsewhere re-request page one.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.sellCar.adapter.SellCarForumAdapter;
import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarForumViewModel;
import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SellCarForumFragment extends ListFragment<SellCarForumAdapter> {

    /**
     * Scoped to this fragment, so each fragment instance has its own topics and load states.
     */
    private SellCarForumViewModel forumViewModel;
    /**
     * Scoped to the host activity, so it is the same instance that the information, video and
     * used-car fragments observe for the reload flag.
     */
    private SellCarViewModel sellCarViewModel;
    /**
     * Set once in initData before bindViewModels runs. It is empty when no id argument exists,
     * otherwise the decimal text of the factory's int id.
     */
    private String forumId;

    /**
     * Must run after forumId is set, because its last step requests page one with it; initData
     * keeps that order.
     */
    private void bindViewModels() {
        forumViewModel = ViewModelProviders.of(this).get(SellCarForumViewModel.class);
        sellCarViewModel = ViewModelProviders.of(requireActivity()).get(SellCarViewModel.class);
        forumViewModel.getRefreshState().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                updateState(loadState);
            }

            private void updateState(LoadState state) {
                // Ignores a missing state or status, so the switch below never sees null.
                if (state == null || state.status == null) {
                    return;
                }
                switch (state.status) {
                    case LOADING:
                        hideLoadingTips();
                        break;
                    case SUCCESS:
                        showLoadingTips();
                        break;
                    // A failed refresh hides the list and shows the empty view with the state's
                    // message in its place.
                    case FAILED:
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState(state.message);
                        break;
                }
            }
        });
        forumViewModel.getRefreshTopics().observe(this, new OffNullObserver<>(new Function1<MultiTypeList, Unit>() {
            @Override
            public Unit invoke(MultiTypeList it) {
                applyItems(it);
                return Unit.INSTANCE;
            }

            private void applyItems(MultiTypeList list) {
                // An empty first page hides the list and shows the empty view with no message. A
                // later non-empty page makes the list visible again, undoing a GONE set here or by
                // a failed refresh.
                if (list.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    SellCarForumFragment.this.showEmptyState(null);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    setItems(list);
                }
            }
        }));
        forumViewModel.getMoreTopics().observe(this, new OffNullObserver<>(new Function1<MultiTypeList, Unit>() {
            @Override
            public Unit invoke(MultiTypeList it) {
                // Later pages are appended through addItems, while first-page results go through
                // setItems above.
                addItems(it);
                return Unit.INSTANCE;
            }
        }));
        forumViewModel.getHasMore().observe(this, new OffNullObserver<>(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                applyRefreshFlag(aBoolean);
                return Unit.INSTANCE;
            }

            private void applyRefreshFlag(boolean hasMore) {
                if (hasMore) {
                    showLoadMore();
                } else {
                    stopLoadMore();
                }
            }
        }));
        forumViewModel.getMoreState().observe(this, new OffNullObserver<>(new Function1<LoadState, Unit>() {
            @Override
            public Unit invoke(LoadState loadState) {
                handleLoadState(loadState);
                return Unit.INSTANCE;
            }

            private void handleLoadState(LoadState state) {
                // LOADING and any other status have no case here; only success and failure change
                // the load-more UI.
                switch (state.status) {
                    case SUCCESS:
                        hideLoadMore();
                        break;
                    case FAILED:
                        showLoadMoreError(state.message);
                        break;
                }
            }
        }));
        sellCarViewModel.getReloadFlag().observe(this, new OffNullObserver<>(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                reloadIfFlagged(aBoolean);
                return Unit.INSTANCE;
            }

            // Only true re-requests page one for the same forumId; false leaves the list as it is.
            private void reloadIfFlagged(boolean reload) {
                if (reload) {
                    forumViewModel.refresh(forumId);
                }
            }
        }));
        // Initial page-one request, made once every observer above is registered.
        forumViewModel.refresh(forumId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ptrRefresh.setPtrHandler(new SellCarForumPtrHandler());
        Bundle arguments = getArguments();
        // No arguments gives an empty id, and a Bundle without an "id" string gives null, which is
        // turned into empty below, so forumId is never null after this.
        String argId = arguments != null ? arguments.getString("id") : "";
        if (argId == null) {
            argId = "";
        }
        this.forumId = argId;
        bindViewModels();
    }

    @Override
    public SellCarForumAdapter getAdapter() {
        // Builds a new adapter on each call, passing this fragment.
        return new SellCarForumAdapter(this);
    }

    @Override
    public void onRefresh() {
        // Forwards only forumId; the new first page and its state come back through the observers
        // bound in bindViewModels.
        forumViewModel.refresh(forumId);
    }

    @Override
    public void onLoadMore() {
        // Loaded pages come back through getMoreTopics and getMoreState, and getHasMore toggles
        // the load-more control.
        forumViewModel.loadMore(forumId);
    }

    /**
     * Private constructor; callers go through the single FACTORY instance.
     */
    public static final class SellCarForumFactory {

        private SellCarForumFactory() {
        }

        public final SellCarForumFragment newInstance(int id) {
            SellCarForumFragment fragment = new SellCarForumFragment();

            Bundle extra = new Bundle();
            // Stores the int as text, so 42 becomes "42", which initData reads back with
            // getString("id").
            extra.putString("id", String.valueOf(id));
            fragment.setArguments(extra);

            return fragment;
        }

    }

    public static final SellCarForumFactory FACTORY = new SellCarForumFactory();

}
