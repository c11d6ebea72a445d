/*
 * Drives the share sheet and the post-management actions for a forum topic shown in a
 * FragmentActivity. The constructor creates a TipDialog, a ContextHelper and the activity-scoped
 * ManagerViewModel. The ShareDialog is created lazily on first use and then reused for every
 * topic. Each share call loads ForumTopicShare data into it, attaches a ShareInterceptor and a
 * ShareListener bound to that topic, and shows the sheet. The interceptor handles report, delete
 * and edit itself and holds back public channels for topics under review. The listener turns share
 * and favorite results into tips and toggles the model's favorite flag on a successful favorite.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.share.ForumTopicShare;
import com.dratetia.libraries.clcommunity.share.ShareDialog;
import com.dratetia.libraries.clcommunity.share.ShareFactory;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.ContextHelper;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class TopicActionHelper {
    private final FragmentActivity activity;
    private final Lazy shareClientLazy;
    private TipDialog tips;
    private ContextHelper loadingDialog;
    private ManagerViewModel viewModel;

    /**
     * These static accessors let the static nested classes reach the helper's private state and
     * its private delete dialog.
     */
    public static final ContextHelper getLoadingDialog(TopicActionHelper helper) {
        return helper.loadingDialog;
    }

    public static final void showDeleteDialogFrom(TopicActionHelper helper, Context context, String tid) {
        helper.showDeleteDialog(context, tid);
    }

    public static final ManagerViewModel getViewModel(TopicActionHelper helper) {
        return helper.viewModel;
    }

    public static final TipDialog getTips(TopicActionHelper helper) {
        return helper.tips;
    }

    /**
     * Builds the ShareDialog behind shareClientLazy. As an inner class it reads the outer
     * activity, so the dialog is bound to the same activity and typed as a topic share.
     */
    private final class ShareClientInitializer extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return create();
        }

        public final ShareDialog create() {
            return new ShareDialog(TopicActionHelper.this.getActivity(), ShareType.SHARE_TYPE_TOPIC);
        }

        ShareClientInitializer() {
            // Passing 0 to super declares the Kotlin lambda's arity, so invoke takes no arguments.
            super(0);
        }
    }

    public TopicActionHelper(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        // No ShareDialog is built until something is shared. After that, getShareClient returns
        // the same instance.
        this.shareClientLazy = LazyKt.lazy(new ShareClientInitializer());
        this.tips = new TipDialog((Context) fragmentActivity);
        this.loadingDialog = new ContextHelper((Context) fragmentActivity);
        // Because the view model is scoped to the activity, it is a different instance from one
        // obtained with a fragment as scope.
        ViewModel model = ViewModelProviders.of(fragmentActivity).get(ManagerViewModel.class);
        this.viewModel = (ManagerViewModel) model;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    /**
     * Works like shareTopic, except the share data is marked read-only. A null topic does nothing.
     */
    public final void shareTopicWithImage(ForumTopicModel forumTopicModel, ShareConfigurationModel shareConfigurationModel2) {
        if (forumTopicModel != null) {
            ForumTopicShare forumTopicShare = new ForumTopicShare(forumTopicModel, forumTopicModel.forum_name, this.activity, shareConfigurationModel2);
            forumTopicShare.setReadOnly(true);
            getShareClient().setShareData(forumTopicShare);
            showShareSheet(forumTopicModel);
        }
    }

    /**
     * A null model returns without showing anything. Otherwise the new share data replaces
     * whatever the reused dialog held from an earlier topic.
     */
    public final void shareTopic(ForumTopicModel forumTopicModel, ShareConfigurationModel shareConfigurationModel2) {
        if (forumTopicModel != null) {
            getShareClient().setShareData(new ForumTopicShare(forumTopicModel, forumTopicModel.forum_name, this.activity, shareConfigurationModel2));
            showShareSheet(forumTopicModel);
        }
    }

    /**
     * The interceptor and listener are set again on each call so they refer to the current topic.
     * Only then is the sheet shown.
     */
    private final void showShareSheet(ForumTopicModel forumTopicModel) {
        getShareClient().setInterceptor(new ShareInterceptor(this, forumTopicModel));
        getShareClient().setListener(new ShareListener(this, forumTopicModel));
        getShareClient().show();
    }

    static final class ShareInterceptor implements ShareDialog.ShareInterceptor {
        private final TopicActionHelper helper;
        private final ForumTopicModel model;

        ShareInterceptor(TopicActionHelper helper, ForumTopicModel model) {
            this.helper = helper;
            this.model = model;
        }

        @Override
        public final boolean intercept(Context context, ShareTarget channel, ShareType shareType) {
            // A null channel skips the review check and every branch below, so it only logs the
            // share event.
            if (channel != null) {
                switch (channel) {
                    case TYPE_WEIXIN_CIRCLE:
                    case TYPE_WEIXIN:
                    case TYPE_QQ:
                    case TYPE_SINA:
                    case TYPE_COPY_LINK: {
                        // Topics under review show the review tips instead of being shared.
                        ForumTopicModel.Reviewing reviewing = model.reviewing;
                        String isReviewing = reviewing != null ? reviewing.isReviewing : null;
                        ForumTopicModel.Reviewing reviewing1 = model.reviewing;
                        String reviewingShareTips = reviewing1 != null ? reviewing1.reviewingShareTips : null;
                        // Only the exact string "1" counts as under review. A topic under review
                        // whose tips are null or blank is still passed on to share.
                        if ("1".equals(isReviewing)) {
                            if (reviewingShareTips != null && !StringsKt.isBlank(reviewingShareTips)) {
                                Tips.show((Context) helper.getActivity(), reviewingShareTips);
                                return true;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            if (channel == ShareTarget.TYPE_REPORT) {
                // Opens the report dialog through ContextHelper with only the topic id filled in.
                getLoadingDialog(helper).showReportDialog(model.tid, null, null, -1);
                return true;
            }
            if (channel == ShareTarget.TYPE_DELETE) {
                showDeleteDialogFrom(helper, (Context) helper.getActivity(), model.tid);
                // The topic is deleted only after the user confirms in showDeleteDialog.
                EventLogger.logEvent(context, "390_ContentDetail", "删除");
                return true;
            }
            if (channel == ShareTarget.TYPE_EDIT) {
                getViewModel(helper).editTopic(model.tid);
                EventLogger.logEvent(context, "390_ContentDetail", "编辑");
                return true;
            }
            // A favorite is logged once as a favorite and again as a share below, then returns
            // false like any other share.
            if (channel == ShareTarget.TYPE_FAVORITE) {
                EventLogger.logEvent(context, "390_ContentDetail", "收藏");
            }
            EventLogger.logEvent(context, "390_ContentDetail", "分享");
            return false;
        }
    }

    static final class ShareListener implements ShareCallbacks.Listener {
        private final TopicActionHelper helper;
        private final ForumTopicModel model;

        ShareListener(TopicActionHelper helper, ForumTopicModel model) {
            this.helper = helper;
            this.model = model;
        }

        @Override
        public void onSuccess(ShareTarget channel) {
            // On a successful favorite, is_favorited flips between 0 and 1, and the tip reflects
            // the new value. For example, 0 becomes 1 and shows the favorited tip. This relies on
            // the flag holding only 0 or 1.
            if (channel == ShareTarget.TYPE_FAVORITE) {
                model.is_favorited = 1 - model.is_favorited;
                if (model.is_favorited == 0) {
                    getTips(helper).showSuccess("取消收藏成功");
                } else {
                    getTips(helper).showSuccess("收藏成功");
                }
            } else {
                getTips(helper).showSuccess("分享成功");
                // A non-favorite success adds share integral for the topic's tid and logs a
                // success count.
                ShareFactory.addIntegral(ShareType.SHARE_TYPE_TOPIC, 0, model.tid, null);
                EventLogger.logEvent((Context) helper.getActivity(), "390_ContentDetail", "分享成功次数");
            }
        }

        @Override
        public void onFailure(ShareTarget channel) {
            // The flag is not flipped on failure, so this branch reads the value from before the
            // attempt.
            if (channel == ShareTarget.TYPE_FAVORITE) {
                if (model.is_favorited == 0) {
                    getTips(helper).showFail("取消收藏失败");
                } else {
                    getTips(helper).showFail("收藏失败");
                }
            } else {
                getTips(helper).showFail("分享失败");
            }
        }

        @Override
        public void onCancel(ShareTarget channel) {
            // Cancels the shared tip dialog, including any loading tip that onStart showed.
            getTips(helper).cancel();
        }

        @Override
        public void onStart(ShareTarget channel) {
            // The flag has not flipped yet at this point, so 0 selects the adding-favorite loading
            // text.
            if (channel == ShareTarget.TYPE_FAVORITE) {
                if (model.is_favorited == 0) {
                    getTips(helper).showLoading("正在收藏");
                } else {
                    getTips(helper).showLoading("正在取消收藏");
                }
            } else {
                getTips(helper).showLoading("准备分享..");
            }
        }
    }

    /**
     * A stateless listener, reused as the confirmation dialog's keep button, that only cancels the
     * dialog.
     */
    static final class DialogCancelListener implements DialogInterface.OnClickListener {
        public static final DialogCancelListener instance = new DialogCancelListener();

        DialogCancelListener() {
        }

        public final void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    /**
     * The positive button only closes the dialog. Deletion runs from the negative button, which
     * closes the dialog first and then asks the view model to delete the topic by tid.
     */
    private final void showDeleteDialog(Context context, final String tid) {
        new AlertDialog.Builder(context).setMessage("删除贴子后不可恢复!").setCancelable(true).setPositiveButton("考虑一下", (DialogInterface.OnClickListener) DialogCancelListener.instance).setNegativeButton("删除", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                getViewModel(TopicActionHelper.this).deleteTopic(tid, null, 0);
            }
        }).create().show();
    }

    /**
     * The first call runs ShareClientInitializer; later calls return the same dialog.
     */
    private final ShareDialog getShareClient() {
        return (ShareDialog) this.shareClientLazy.getValue();
    }
}
