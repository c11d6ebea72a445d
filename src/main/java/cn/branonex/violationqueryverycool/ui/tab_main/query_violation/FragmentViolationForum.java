/*
 * Shows a forum list in a RecyclerView fed by a view model scoped to the host activity, and limits
 * how often the adapter's ad is refreshed with a 10-second cooldown. The root view is inflated
 * once and reused, so the RecyclerView setup and the LiveData observers are registered only on the
 * first onCreateView. Changes to the items push lists into the adapter. Changes to the progress
 * value call refresh, which clears canRefresh and posts a delayed task on mHandler that sets it
 * back to true.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter.ViolationForumAdapter;
import cn.branonex.violationqueryverycool.viewModel.mycar.ViolationForumViewModel;

import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset;

import kotlin.Unit;

public final class FragmentViolationForum extends BaseFragment {
    private View mRootView;
    private RecyclerView mRecyclerView;
    private ViolationForumAdapter mAdapter;
    private ViolationForumViewModel viewModel;
    private boolean canRefresh = true;

    public final boolean getCanRefresh() {
        return canRefresh;
    }

    public final void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so the observers below are not registered a second
        // time for the same fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_violation_forum, container, false);
            initRecyclerView();
        }
        return mRootView;
    }

    private void initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerAccurateOffset(getActivity()));
        mAdapter = new ViolationForumAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        observeViewModel();
    }

    private void observeViewModel() {
        // Scoping to requireActivity() shares this view model with any other component of the same
        // activity that asks for it.
        viewModel = ViewModelProviders.of(requireActivity()).get(ViolationForumViewModel.class);
        viewModel.getItems().observe(this, new OffNullObserver<>(it -> {
            mAdapter.setItems(it);
            return Unit.INSTANCE;
        }));
        viewModel.getProgressVisible().observe(this, visible -> {
            // a value of 1 only refreshes once the cooldown has passed
            if (!(visible != null && visible == 1)) {
                // Any value other than 1, including null, refreshes even while the cooldown is
                // still running.
                refresh();
            } else {
                if (canRefresh) refresh();
            }
        });
        // Runs after both observers are attached, so the data this produces reaches the adapter.
        viewModel.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.showProgress();
    }

    private void refresh() {
        canRefresh = false;
        // Drops any pending re-enable task so only the latest 10-second timer can set canRefresh
        // back to true.
        mHandler.removeCallbacksAndMessages(null);
        mAdapter.refreshAd();
        mHandler.postDelayed(() -> canRefresh = true, 10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending re-enable task so it cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
