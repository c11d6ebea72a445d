/*
 * Compact toolbar header that shows an author's avatar, nickname and a follow button, wired to an
 * activity-scoped CIInfoViewModel. bindModel fills the views from the model's user and attaches
 * AvatarClickListener and FollowClickListener. A tap on the button sends a follow or unfollow uid
 * to the view model. The two LiveData observers registered in the constructor then flip the button
 * through setFollowState once the matching result reports SUCCESS. The view starts hidden and
 * never shows itself.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoEditorTitleModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel;

public final class CIToolbarHeadView extends FrameLayout {
    private ClInfoEditorTitleModel model;
    private final TextView attentionButton;
    private final ClHeadImageView headView;
    private final TextView nameView;
    private final CIInfoViewModel viewModel;

    /**
     * Static bridges that let the package's listener classes reach the private button, view model
     * and update method.
     */
    public static final TextView getAttentionButton(CIToolbarHeadView toolbarHeadView) {
        return toolbarHeadView.attentionButton;
    }

    public static final void setFollowState(CIToolbarHeadView toolbarHeadView, boolean followed) {
        toolbarHeadView.updateFollowButton(followed);
    }

    public static final CIInfoViewModel getViewModel(CIToolbarHeadView toolbarHeadView) {
        return toolbarHeadView.viewModel;
    }

    /**
     * Default-argument bridge: mask bit 2 replaces attributeSet with null and bit 4 replaces
     * defStyleAttr with 0, so mask 6 calls (context, null, 0); the marker is ignored.
     */
    public CIToolbarHeadView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CIToolbarHeadView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View.inflate(context, R.layout.ci_toolbar_head_view, this);
        View headTop = findViewById(R.id.head_top);
        Intrinsics.checkNotNullExpressionValue(headTop, "findViewById(R.id.head_top)");
        this.headView = (ClHeadImageView) headTop;
        View nameTop = findViewById(R.id.name_top);
        Intrinsics.checkNotNullExpressionValue(nameTop, "findViewById(R.id.name_top)");
        this.nameView = (TextView) nameTop;
        View attentionBtnTop = findViewById(R.id.attention_btn_top);
        Intrinsics.checkNotNullExpressionValue(attentionBtnTop, "findViewById(R.id.attention_btn_top)");
        this.attentionButton = (TextView) attentionBtnTop;
        // Casts the context to FragmentActivity here and to LifecycleOwner below, so the view must
        // be created with an activity context or it throws ClassCastException. The view model is
        // scoped to that activity and is shared by everything in it that asks for CIInfoViewModel.
        ViewModel viewModel2 = ViewModelProviders.of((FragmentActivity) context).get(CIInfoViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel2, "ViewModelProviders.of(co\u2026nfoViewModel::class.java]");
        CIInfoViewModel cIInfoViewModel = (CIInfoViewModel) viewModel2;
        this.viewModel = cIInfoViewModel;
        // Observers live as long as the activity, not this view. Only SUCCESS changes the button;
        // any other status leaves it as it is.
        cIInfoViewModel.getFollowResult().observe((LifecycleOwner) context, new Observer() {
            @Override
            public void onChanged(Object obj) {
                handleResult((LoadResult) obj);
            }

            public final void handleResult(LoadResult loadResult) {
                if (loadResult.getStatus() == LoadResult.Status.SUCCESS) {
                    CIToolbarHeadView.setFollowState(CIToolbarHeadView.this, true);
                }
            }
        });
        cIInfoViewModel.getUnfollowResult().observe((LifecycleOwner) context, new Observer() {
            @Override
            public void onChanged(Object obj) {
                handleResult((LoadResult) obj);
            }

            public final void handleResult(LoadResult loadResult) {
                if (loadResult.getStatus() == LoadResult.Status.SUCCESS) {
                    CIToolbarHeadView.setFollowState(CIToolbarHeadView.this, false);
                }
            }
        });
        // Starts GONE, and nothing in this class makes it visible again, so the owner decides when
        // it appears.
        setVisibility(View.GONE);
    }

    public final ClInfoEditorTitleModel getModel() {
        return this.model;
    }

    /**
     * Only stores the model; unlike bindModel, it does not refresh any child view.
     */
    public final void setModel(ClInfoEditorTitleModel clInfoEditorTitleModel) {
        this.model = clInfoEditorTitleModel;
    }

    /**
     * The selected state doubles as the follow flag that FollowClickListener reads, so text,
     * selection and icon must change together. The icon appears only in the not-followed state.
     */
    private final void updateFollowButton(boolean followed) {
        if (followed) {
            this.attentionButton.setText("已关注");
            this.attentionButton.setSelected(true);
            this.attentionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        this.attentionButton.setText("关注");
        this.attentionButton.setSelected(false);
        this.attentionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ci_svg_attention_icon_wrapper, 0, 0, 0);
    }

    /**
     * A null model, or a model without a user, leaves the child views and listeners showing the
     * previous user, even though the model field has already been replaced.
     */
    public final void bindModel(ClInfoEditorTitleModel clInfoEditorTitleModel) {
        this.model = clInfoEditorTitleModel;
        if (clInfoEditorTitleModel != null) {
            ClInfoUserInfo user = clInfoEditorTitleModel.getUser();
            if (user != null) {
                this.headView.setAvatar(user.avatar, true);
                this.headView.bindUser(user);
                this.nameView.setOnClickListener(new AvatarClickListener(user));
                this.nameView.setText(user.nick);
                // The follow button is hidden for the logged-in user's own profile
                this.attentionButton.setVisibility(Intrinsics.areEqual(user.uid, AccountManager.getUid(getContext())) ? 8 : 0);
                // Only is_following == 1 counts as followed; 0 or any other value gives the
                // unfollowed text, selection and icon, matching updateFollowButton(false).
                this.attentionButton.setText(user.is_following == 1 ? "已关注" : "关注");
                this.attentionButton.setSelected(user.is_following == 1);
                this.attentionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(user.is_following == 1 ? 0 : R.drawable.ci_svg_attention_icon_wrapper, 0, 0, 0);
                this.attentionButton.setOnClickListener(new FollowClickListener(user, this));
            }
        }
    }
}
