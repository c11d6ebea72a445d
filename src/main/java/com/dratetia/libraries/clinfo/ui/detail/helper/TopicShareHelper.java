/*
 * Shares the topic shown on a detail screen, either through the full share dialog or straight to
 * one WeChat channel. Each public entry point wraps its final step in a small Function0 and passes
 * it to prepareShare, which reads the detail info and the topic from the activity-scoped
 * CIInfoViewModel and hands both to ShareTopicAction. That action lazily creates one
 * ShareDialogHelper, replaces its content and listener for this call, and only then runs the final
 * step, which is why the step can use topicShareHelper without a null check. The listener drives a
 * TipDialog through loading, success, failure and cancel states.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clinfo.model.infodetail.InfoDetail;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoAction;
import com.dratetia.libraries.clinfo.model.infodetail.ShareConfigurationModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;
import com.dratetia.libraries.clinfo.share.InfoShareModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.InfoTopicWrapper;
import com.dratetia.libraries.clinfo.utils.ReplyTipsHelper;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.model.forum.TopicModel;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public final class TopicShareHelper {

    /**
     * Created on the first share and reused afterwards; null until then, which getTopicShareHelper
     * reports by throwing.
     */
    private ShareDialogHelper topicShareHelper;

    private ReplyTipsHelper activityHelper;

    private TipDialog tipsHelper;


    /**
     * Obtained from ViewModelProviders for the activity, so it is the same instance other
     * components of that activity get.
     */
    private CIInfoViewModel viewModel;

    private final FragmentActivity fragment;

    public final FragmentActivity getFragment() {
        return fragment;
    }

    /**
     * Opens the full share dialog once prepareShare has filled the helper with this config and the
     * current topic.
     */
    public final void share(ShareConfigurationModel config) {
        class ShareAction extends Lambda implements Function0 {

            public Object invoke() {
                showDialog();
                return Unit.INSTANCE;
            }


            public final void showDialog() {
                topicShareHelper.show();
            }

            ShareAction() {
                super(0);
            }
        }
        prepareShare(config, new ShareAction());
    }


    private final void prepareShare(final ShareConfigurationModel config,
                                    final Function0<Unit> shareAction) {
        // 获取帖子详情
        ClInfoAction detailResult = viewModel.getDetailState().getValue();
        // 帖子
        TopicModel topic = null;
        // Either value may be missing: info is null without a detail result, and topic stays null
        // unless the topic wrapper and its post data both exist.
        InfoDetail info = detailResult != null ? detailResult.getInfo() : null;
        InfoTopicWrapper topicWrapper = viewModel.getInfoTopicWrapper().getValue();
        if (topicWrapper != null) {
            PostResponse.PostData data = topicWrapper.getModel();
            if (data != null) {
                topic = data.topic;
            }
        }

        class ShareTopicAction extends Lambda implements Function2 {
            public ShareTopicAction() {
                super(2);
            }

            public Object invoke(Object detail, Object model) {
                shareTopic((InfoDetail) detail, (TopicModel) model);
                return Unit.INSTANCE;
            }


            /**
             * 分享帖子
             */
            public final void shareTopic(final InfoDetail info, final TopicModel topic) {
                Intrinsics.checkParameterIsNotNull(info, "info");
                Intrinsics.checkParameterIsNotNull(topic, "topic");
                // The helper and its interceptor are set up only once; later calls reuse the same
                // dialog helper.
                boolean hasHelper = topicShareHelper != null;
                if (!hasHelper) {
                    topicShareHelper = new ShareDialogHelper((Activity) fragment, ShareType.SHARE_TYPE_TOPIC);
                    topicShareHelper.setInterceptor((ShareDialogHelper.ShareInterceptor) NoOpShareInterceptor.instance);
                }

                // Data source and listener are replaced on every call, so the dialog shares this
                // call's config and topic, and the listener's topic refers to the same object.
                topicShareHelper.setDataSource((ShareContent) (new InfoShareModel(info, topic, config)));
                topicShareHelper.setListener(new ShareCallbacks.ShareListener() {
                    @Override
                    public void onSuccess(ShareTarget channel) {
                        Intrinsics.checkParameterIsNotNull(channel, "channel");
                        ShareTarget favorite = ShareTarget.TYPE_FAVORITE;
                        // A favorite target does not count as a share: it flips the topic's
                        // favorite flag instead of reporting the share.
                        if (channel == favorite) {
                            TopicModel favoriteTopic = topic;
                            // 1 - value toggles between 0 and 1: a topic at 0 becomes 1 and shows
                            // the favorite message, one at 1 becomes 0 and shows the removal
                            // message.
                            favoriteTopic.set_favorited(1 - favoriteTopic.is_favorited());
                            if (topic.is_favorited() == 0) {
                                tipsHelper.showSuccess("取消收藏成功");
                            } else {
                                tipsHelper.showSuccess("收藏成功");
                            }

                         } else {
                            tipsHelper.showSuccess("分享成功");
                            // Any other channel reports the share through the AppCourierClient
                            // module with the channel key and the topic id, skipped when that
                            // module is not registered.
                            AppCourierClient courierClient = CourierManager.getInstance()
                                    .getModule(AppCourierClient.class);
                            if (courierClient != null) {
                                courierClient.addIntegral(channel.getChannelKey(), 0, topic.tid, null);
                            }
                        }

                    }

                    @Override
                    public void onError(ShareTarget channel) {
                        Intrinsics.checkParameterIsNotNull(channel, "channel");
                        tipsHelper.showFail("分享失败");
                    }

                    @Override
                    public void onCancel(ShareTarget channel) {
                        Intrinsics.checkParameterIsNotNull(channel, "channel");
                        // Cancel closes the loading tip that onStart opened, without showing a
                        // result.
                        tipsHelper.cancel();
                    }

                    @Override
                    public void onStart(ShareTarget channel) {
                        Intrinsics.checkParameterIsNotNull(channel, "channel");
                        tipsHelper.showLoading("准备分享..");

                    }
                });
                // Run last so the final step sees the helper with this call's content and
                // listener.
                shareAction.invoke();
            }
        }
        // The pair is passed through letBoth; shareTopic itself throws if handed a null info or
        // topic.
        NullSafeKt.letBoth(info, topic, (Function2) (new ShareTopicAction()));
    }


    /**
     * Same preparation as share, but the final step opens the WeChat channel directly instead of
     * the dialog.
     */
    public final void shareWeixin(ShareConfigurationModel config) {
        class WeixinShareAction extends Lambda implements Function0 {

            public Object invoke() {
                showWeixin();
                return Unit.INSTANCE;
            }

            public final void showWeixin() {
                topicShareHelper.showFor(ShareTarget.TYPE_WEIXIN);
            }

            WeixinShareAction() {
                super(0);
            }
        }
        prepareShare(config, new WeixinShareAction());
    }

    /**
     * As shareWeixin, but targeting the TYPE_WEIXIN_CIRCLE channel.
     */
    public final void shareWeixinCircle(ShareConfigurationModel config) {
        class WeixinCircleShareAction extends Lambda implements Function0 {

            public Object invoke() {
                showWeixinCircle();
                return Unit.INSTANCE;
            }

            public final void showWeixinCircle() {
                topicShareHelper.showFor(ShareTarget.TYPE_WEIXIN_CIRCLE);
            }

            WeixinCircleShareAction() {
                super(0);
            }
        }
        prepareShare(config, new WeixinCircleShareAction());
    }

    /**
     * Builds the tip dialog and reply tips helper against the activity and looks up the shared
     * view model; the share dialog helper is left until the first share.
     */
    public TopicShareHelper(final FragmentActivity fragment) {
        super();
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment = fragment;
        this.activityHelper = new ReplyTipsHelper((Activity) fragment);
        this.tipsHelper = new TipDialog((Context) fragment);

        ViewModel model = ViewModelProviders.of(this.fragment)
                .get(CIInfoViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(fr…nfoViewModel::class.java]");
        this.viewModel = (CIInfoViewModel) model;
    }

    /**
     * Mirrors a Kotlin lateinit read: a null helper throws an uninitialized-property exception
     * instead of returning null.
     */
    public static final ShareDialogHelper getTopicShareHelper(TopicShareHelper s) {
        ShareDialogHelper helper = s.topicShareHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicShareHelper");
        }

        return helper;
    }

    public static final void setTopicShareHelper(TopicShareHelper s, ShareDialogHelper shareDialogHelper) {
        s.topicShareHelper = shareDialogHelper;
    }

    /**
     * Returns the field as is, which is null before the first share.
     */
    public static final ShareDialogHelper getTopicShareHelperUnchecked(TopicShareHelper s) {
        return s.topicShareHelper;
    }

    public static final TipDialog getTipsHelper(TopicShareHelper s) {
        return s.tipsHelper;
    }
}
