/*
 * Controls the publish icon of the forum tab and the full-screen IssueExpandView it adds to a root
 * layout. init must run first, since every other method uses the icon, context or layout that init
 * stores. showEntry picks the icon and its click action from a bitmask of allowed post types. The
 * combined icon hides itself and expands the layout, while the single-type icons call the layout's
 * matching handler directly. The layout calls back through ShowMaskAction to fade the icon back
 * in.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.Pubish;

import com.dratetia.libraries.clcommunity.widget.NewSendTipsView;

public final class PublishEntryController {
    private ViewGroup rootViewGroup;
    private ImageView mImageView;
    private NewSendTipsView tipsView;
    private IssueExpandView mIssueMaskLayout;

    /**
     * Y position, in window coordinates, that the expanded layout's content is aligned against;
     * see updateMaskPosition.
     */
    private int anchorBottom;
    private Context mContext;

    public PublishEntryController() {
    }

    private void showMask() {
        // Fades the icon back in; runs when the layout invokes ShowMaskAction.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.issue_fade_in);
        mImageView.setAnimation(animation);
        mImageView.setVisibility(View.VISIBLE);
    }

    public final void init(
            ImageView imageView, ViewGroup rootViewGroup, int anchorBottom,
            Context context, NewSendTipsView tipsView) {
        this.mImageView = imageView;
        this.rootViewGroup = rootViewGroup;
        this.anchorBottom = anchorBottom;
        this.mContext = context;
        this.tipsView = tipsView;

        // The layout is created here and added to the root at full size, above the views already
        // in it.
        this.mIssueMaskLayout = new IssueExpandView(context);
        this.mIssueMaskLayout.setOnRep(new ShowMaskAction());
        this.rootViewGroup.addView(mIssueMaskLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void showEntry(String newType) {
        // newType is a bitmask: 1 is topic, 2 is question, 4 is video. All three give the combined
        // icon; otherwise video wins over question, and question over topic. For example, "5"
        // takes the video branch and "0" hides the icon. A non-numeric string makes parseInt throw
        // NumberFormatException.
        int newTypeInt = Integer.parseInt(newType);
        boolean supportTopic = (newTypeInt & 1) == 1;
        boolean supportQuestion = (newTypeInt & 2) == 2;
        boolean supportVideo = (newTypeInt & 4) == 4;
        if (supportTopic && supportQuestion && supportVideo) {
            this.mImageView.setVisibility(View.VISIBLE);
            this.mImageView.setImageResource(R.drawable.ic_main_issue);
            this.mImageView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    PublishEntryController.this.hideTips();
                    PublishEntryController.this.hideIconAndMask();
                    PublishEntryController.this.trackPublishClick();
                }
            });
        } else if (supportVideo) {
            this.mImageView.setVisibility(View.VISIBLE);
            this.mImageView.setImageResource(R.drawable.ic_small_video);
            this.mImageView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PublishEntryController.this.hideTips();
                    IssueExpandView mIssueMaskLayout = PublishEntryController.this.mIssueMaskLayout;
                    mIssueMaskLayout.onVideoClicked(it);

                    PublishEntryController.this.trackPublishClick();
                }
            });
        } else if (supportQuestion) {
            this.mImageView.setVisibility(View.VISIBLE);
            this.mImageView.setImageResource(R.drawable.ic_quiz);
            this.mImageView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PublishEntryController.this.hideTips();
                    PublishEntryController.this.trackPublishClick();
                    IssueExpandView mIssueMaskLayout = PublishEntryController.this.mIssueMaskLayout;
                    mIssueMaskLayout.onQuestionClicked(it);

                }
            });
        } else if (supportTopic) {
            this.mImageView.setVisibility(View.VISIBLE);
            this.mImageView.setImageResource(R.drawable.ic_post_topic);
            this.mImageView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PublishEntryController.this.hideTips();
                    PublishEntryController.this.trackPublishClick();
                    IssueExpandView mIssueMaskLayout = PublishEntryController.this.mIssueMaskLayout;
                    mIssueMaskLayout.onTopicClicked(it);

                }
            });
        } else {
            this.mImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Records the publish click for tracking.
     */
    private final void trackPublishClick() {
        // Delegates to the layout with the context stored by init.
        IssueExpandView mIssueMaskLayout = this.mIssueMaskLayout;
        Context context = this.mContext;
        mIssueMaskLayout.trackPublishClick(context);
    }

    /**
     * Hides the tips view only if one was supplied and it is currently shown.
     */
    private final void hideTips() {
        NewSendTipsView tipsView = this.tipsView;
        if (tipsView != null && tipsView.isShown()) {
            NewSendTipsView currentTipsView = this.tipsView;
            if (currentTipsView != null) {
                currentTipsView.setVisibility(View.GONE);
            }
        }

    }

    private final void hideIconAndMask() {
        // The position is computed before the icon goes GONE, because the margin comes from the
        // icon's window position and measured height.
        this.updateMaskPosition();
        this.mImageView.setVisibility(View.GONE);
        this.hideMask();
    }

    /**
     * Expands the IssueExpandView; the caller has already set the icon GONE.
     */
    private final void hideMask() {
        IssueExpandView mIssueMaskLayout = this.mIssueMaskLayout;
        mIssueMaskLayout.expand();
    }

    private final void updateMaskPosition() {
        int[] screnLocation = new int[2];
        this.mImageView.getLocationInWindow(screnLocation);
        int viewY = screnLocation[1];
        // The margin is the gap from the icon's bottom edge to the anchor: anchorBottom 1800, icon
        // top 1600 and height 150 give 1800 - 1600 - 150 = 50.
        int tempHeight = this.anchorBottom - viewY;
        int margin = tempHeight - this.mImageView.getMeasuredHeight();
        IssueExpandView mIssueMaskLayout = this.mIssueMaskLayout;
        mIssueMaskLayout.setContentBottomMargin(margin);
    }

    /**
     * Passes the publish data and flags to the layout unchanged.
     */
    public final void bindPubish(Pubish pubish, boolean showUploading, boolean isAnnoymous, boolean fromHomeTab) {
        IssueExpandView mIssueMaskLayout = this.mIssueMaskLayout;
        mIssueMaskLayout.bindPubish(pubish, showUploading, isAnnoymous, fromHomeTab);
    }

    /**
     * Returns whatever collapseIfExpanded reports, and that call is made every time this method
     * runs.
     */
    public final boolean isMaskShowing() {
        IssueExpandView mIssueMaskLayout = this.mIssueMaskLayout;
        return mIssueMaskLayout.collapseIfExpanded();
    }

    /**
     * Zero-argument Kotlin function handed to setOnRep; invoking it runs showMask and returns
     * Unit.
     */
    private final class ShowMaskAction extends Lambda implements Function0 {
        ShowMaskAction() {
            super(0);
        }

        public Object invoke() {
            PublishEntryController.this.showMask();
            return Unit.INSTANCE;
        }
    }
}
