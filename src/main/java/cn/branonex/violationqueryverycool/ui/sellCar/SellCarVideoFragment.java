/*
 * Shows a video category list built on FragmentInformation, with an adapter made around the
 * inherited video player and the category name from the arguments. onViewCreated installs a
 * handler that rejects pull gestures. Once per fragment instance, it also observes the
 * activity-wide reload flag so that the pull refresh runs again. The factory packs category id,
 * name and position into the arguments.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.sellCar.adapter.SellCarVideoAdapter;
import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel;

import com.dratetia.libraries.clinfo.ui.info.FragmentInformation;
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import kotlin.jvm.internal.Intrinsics;

public final class SellCarVideoFragment extends FragmentInformation {

    private SellCarViewModel viewModel;

    @Override
    protected InfoAdapter getAdapter() {
        // requireContext throws if the fragment is not attached. The inherited videoPlayer is then
        // checked and throws if null, so the adapter is never built without a context and a
        // player.
        Context context = requireContext();
        ClVideoPlayerView playerView = videoPlayer;
        Intrinsics.checkExpressionValueIsNotNull(playerView, "playerView");
        Bundle arguments = getArguments();
        // The factory writes "cate_name", and this reads the same key. The value passed on comes
        // only from whatever stored that exact key.
        return new SellCarVideoAdapter(
                this, context, playerView,
                arguments != null ? arguments.getString("cate_name") : null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ptrRefresh.setPtrHandler(new SellCarVideoPtrHandler());

        // Binds the shared view model and its observer only on the first view creation, so a
        // rebuilt view does not add a second observer.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(requireActivity()).get(SellCarViewModel.class);
            viewModel.getReloadFlag().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handleReloadFlag(aBoolean);
                }

                private void handleReloadFlag(Boolean aBoolean) {
                    // Only an explicit true triggers, and only when no load is already in
                    // progress.
                    if (Boolean.TRUE.equals(aBoolean)) {
                        if (!loading) {
                            onPullRefresh();
                        }
                    }
                }
            });
        }
    }

    public static final class SellCarVideoFactory {

        private SellCarVideoFactory() {
        }

        public final SellCarVideoFragment newInstance(int cateId, String cateName, int pos) {
            // Throws for a null name before the fragment is created.
            Intrinsics.checkParameterIsNotNull(cateName, "cateName");
            SellCarVideoFragment fragment = new SellCarVideoFragment();
            Bundle extra = new Bundle();
            // Stores the id as text, so 5 becomes "5"; pos stays an int.
            String cateIdText = String.valueOf(cateId);
            extra.putString("cate_id", cateIdText);
            extra.putString("cate_name", cateName);
            extra.putInt("pos", pos);
            fragment.setArguments(extra);
            return fragment;
        }

    }

    public static final SellCarVideoFactory FACTORY = new SellCarVideoFactory();

}
