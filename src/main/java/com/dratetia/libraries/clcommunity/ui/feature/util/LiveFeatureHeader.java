/*
 * Builds and fills the header of a live feature page. The constructor inflates the header layout,
 * looks up its views and subscribes to the activity-scoped FeatureLiveViewModel. Feature data
 * drives bindLiveInfo, which sets labels, counts, the cover image, the toolbar title and the click
 * action according to live status. Successful comment results restart the LiveCommentScheduler
 * that feeds commentLayout. Callers take the view from getHeaderView and call release when done,
 * because the scheduler keeps posting to the main looper until it is stopped.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import kotlin.Unit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.cllive.LiveRouter;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.util.NullSafe;
import com.dratetia.libraries.clcommunity.base.arch.NonNullObserver;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.comment.CommentUser;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.ui.feature.view.LiveCommentLayout;
import com.dratetia.libraries.clcommunity.ui.feature.vm.FeatureLiveViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

public class LiveFeatureHeader {
    /**
     * Used for image loading and as the lifecycle owner of both observers.
     */
    private FragmentActivity activity;
    private ViewGroup headerView;
    private ImageView coverImage;
    private TextView actionText;
    private TextView statusText;
    private TextView nameText;
    private View hotLayout;
    private TextView hotNumText;
    private TextView commentNumText;
    private LiveCommentLayout commentLayout;

    private LiveCommentScheduler commentScheduler = new LiveCommentScheduler();

    public LiveFeatureHeader(FragmentActivity activity, ClToolbar toolbar) {
        this.activity = activity;
        // Inflated without a parent so the caller can attach it later; as a result, the root's
        // layout parameters from the XML are not applied here.
        headerView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.clcom_live_feature_head, null);

        coverImage = headerView.findViewById(R.id.clcom_feature_cover);
        actionText = headerView.findViewById(R.id.clcom_feature_live_action);
        statusText = headerView.findViewById(R.id.clcom_live_status);
        nameText = headerView.findViewById(R.id.clcom_live_name);
        hotLayout = headerView.findViewById(R.id.clcom_live_hot_layout);
        hotNumText = headerView.findViewById(R.id.clcom_live_hot_num);
        commentNumText = headerView.findViewById(R.id.clcom_live_comment_num);
        commentLayout = headerView.findViewById(R.id.clcom_live_comment);

        // ViewModelProviders.of(activity) scopes the view model to the activity, so other users of
        // it in the same activity observe the same LiveData.
        FeatureLiveViewModel viewModel = ViewModelProviders.of(activity).get(FeatureLiveViewModel.class);
        // Both observers are tied to the activity's lifecycle and stop receiving updates once it
        // is destroyed.
        viewModel.getFeatureData().observe(activity, featureDetail -> refreshLive(toolbar, featureDetail));
        viewModel.getDetailListData().observe(activity, new NonNullObserver<>(this::onCommentsChanged));
    }

    private Unit onCommentsChanged(Resource<List<CommentUser>> resource) {
        // Loading, error, null and empty results are ignored, so the loop already running keeps
        // going. The non-empty check also keeps a zero size away from the scheduler's modulo.
        if (resource.getStatus() == UiState.Status.SUCCESS && resource.getData() != null && !resource.getData().isEmpty()) {
            // Each new successful result stops any chain already running before scheduling again,
            // so only one delayed chain is active at a time.
            commentScheduler.stop();
            commentScheduler.schedule(commentLayout, resource.getData());
        }
        return null;
    }

    private void refreshLive(ClToolbar toolbar, FeatureDetail featureDetail) {
        bindLiveInfo(toolbar, featureDetail);
    }

    public View getHeaderView() {
        return headerView;
    }

    private void bindLiveInfo(ClToolbar toolbar, FeatureDetail featureDetail) {
        // A null detail, or a detail without live info, hides the whole header.
        if (featureDetail != null && featureDetail.live != null) {
            NullSafe.ifNotNull(toolbar, toolbar1 -> setToolbarTitle(featureDetail, toolbar1));

            // Status 1 shows the scrolling comments and hides the hot count, status 2 does the
            // reverse, and any other value hides both. The action and status labels, the action
            // icon and the status background change with the status.
            if (featureDetail.live.status == 1) {
                actionText.setText("进入直播");
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcom_svg_live_icon_wrap, 0, 0, 0);
                statusText.setText("直播中");
                statusText.setBackgroundResource(R.drawable.clcom_ff9d1d_100corner);
                hotLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
            } else if (featureDetail.live.status == 2) {
                actionText.setText("回看直播");
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcom_svg_live_icon_2_wrap, 0, 0, 0);
                statusText.setText("直播结束");
                statusText.setBackgroundResource(R.drawable.clcom_8a8a8a_100corner);
                hotLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
            } else {
                actionText.setText("即将直播");
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcom_svg_live_icon_wrap, 0, 0, 0);
                statusText.setText("等待开启");
                statusText.setBackgroundResource(R.drawable.clcom_ff9d1d_100corner);
                hotLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
            hotNumText.setText(featureDetail.live.onlines);
            commentNumText.setText(featureDetail.live.comments);
            nameText.setText(featureDetail.live.room_name);

            ImageLoader.load(activity,
                    new ImageRequest.ImageRequestBuilder().url(featureDetail.live.cover).into(coverImage)
                            .defaultOptions().build());

            // Replaced on every feature update, so a click always uses the latest detail.
            headerView.setOnClickListener(view -> enterLive(featureDetail, view));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    private static Void setToolbarTitle(FeatureDetail featureDetail, ClToolbar toolbar) {
        toolbar.setMiddleTitle(featureDetail.live.room_name);
        return null;
    }

    private static void enterLive(FeatureDetail featureDetail, View view) {
        // Only a positive status opens the live room; for status 0 or below, a click does nothing.
        if (featureDetail.live.status > 0) {
            LiveRouter.open(view.getContext(), featureDetail.live.room_id, featureDetail.live.live_id);
        }
    }

    public void release() {
        // Cancels the pending comment post. Without this call, the main-thread handler keeps
        // calling into commentLayout after the page is gone.
        commentScheduler.stop();
    }
}
