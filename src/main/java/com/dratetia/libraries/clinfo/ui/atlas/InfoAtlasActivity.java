/*
 * Shows a topic's images full screen, with a bottom bar for replying, liking and sharing, and an
 * ad banner. initViews reads the topic id from the "tid" extra, binds the views, creates the
 * TopicPresenter and then asks it to load the topic. The presenter drives the screen through the
 * AtlasView callbacks such as showTopic, showInfo, setRating and showLoading. Clicks go to the
 * presenter. A reply started from the input box sets awaitingReply, so the matching end-of-send
 * broadcast hands the reply to the presenter once. Sharing creates one ShareDialogHelper on first
 * use and swaps its data source and listener on each later share. showLoading stores a flag in the
 * ad banner's tag, and setRating reads that flag to decide whether to fade the banner.
 */
package com.dratetia.libraries.clinfo.ui.atlas;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.voice.VoiceRecorder;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.ClInfoShareActivity;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.share.PhotoBrowserShare;
import com.dratetia.libraries.clinfo.share.TopicShareContent;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasInfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.reply.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.view.AtlasView;
import com.dratetia.libraries.clinfo.ui.atlas.view.ViewFader;
import com.dratetia.libraries.clinfo.ui.atlas.view.ImageAtlasView;
import com.dratetia.libraries.clinfo.ui.detail.helper.ShareDialogHelper;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.ad.view.AdBannerView;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clutils.util.TrackUtil;
import com.google.gson.Gson;

/**
 * 图集页
 */

public class InfoAtlasActivity extends ClInfoShareActivity implements AtlasView<TopicPresenter> {
    /**
     * Null when the activity is started without a "tid" extra; passed unchanged to
     * presenter.loadTopic.
     */
    private String topicId;
    private TextView countView;
    private ImageView closeIcon;
    private TextView titleView;
    private ImageAtlasView atlasView;
    private View sendView;
    private ImageView zanIcon;
    private TextView commentCountView;
    private TextView contentView;
    private AdBannerView adBanner;
    /**
     * Created in findViews; every click, broadcast and share path goes through it, so it is
     * unusable before initViews runs.
     */
    private TopicPresenter presenter;

    /**
     * Set when the reply input is clicked and cleared by the first "action_send_reply_end"
     * broadcast after that, so replies finished elsewhere are not passed on.
     */
    private boolean awaitingReply;
    /**
     * Built on the first share request from showInfo or showTopic and reused after that; its
     * listener is cleared in onDestroy.
     */
    private ShareDialogHelper shareHelper;

    /**
     * The id is stored under the "tid" extra, the same key readTopicId reads back.
     */
    public static void start(Context context, String sid) {
        Intent intent = new Intent(context, InfoAtlasActivity.class);
        intent.putExtra("tid", sid);
        context.startActivity(intent);
    }

    /**
     * Loading dialog with a fixed message, created in findViews and dismissed in
     * showTopic(TopicResponse).
     */
    private TipDialog tipsDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.clinfo_activity_information_atlas;
    }

    @Override
    protected void initViews() {
        // Order matters. The id must be read before loadTopic, and findViews must create the
        // presenter before loadTopic uses it. topicId stays null when the intent has no "tid"
        // extra.
        readTopicId();
        findViews();
        loadTopic();
    }

    private void readTopicId() {
        if (getIntent() != null) {
            topicId = getIntent().getStringExtra("tid");
        }
    }

    /**
     * Four actions are added, but onBroadcastReceived branches on only "action_send_reply_end" and
     * "action_topic_remove"; the other two reach it and are ignored.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        filter.addAction("receiver_type_reply");
        filter.addAction("receiver_login_success");
        filter.addAction("action_send_reply_end");
        filter.addAction("action_topic_remove");
        return true;
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Without the topic JSON extra nothing is parsed; otherwise both extras are read as JSON
        // with Gson into the reply models.
        if (TextUtils.equals(intent.getAction(), "action_send_reply_end")) {
            if (intent.getStringExtra("topics_model_str") == null) {
                return;
            }
            ReplyToMeModel model = new Gson().fromJson(intent.getStringExtra("topics_model_str"), ReplyToMeModel.class);
            ClInfoTopicModel reply = new Gson().fromJson(intent.getStringExtra("reply_topic_model_str"), ClInfoTopicModel.class);
            // Only a reply begun from this screen is delivered; resetting the flag makes a
            // repeated broadcast for the same send a no-op.
            if (awaitingReply) {
                presenter.onReplySuccess(model, reply);
                awaitingReply = false;
            }
        } else if (TextUtils.equals(intent.getAction(), "action_topic_remove")) {
            finish();
        }

    }

    private void loadTopic() {
        presenter.loadTopic(topicId);
    }

    private void findViews() {
        VoiceRecorder.getInstance().init(this);
        // Must come before the listeners below and before loadTopic, which both call into the
        // presenter.
        presenter = createPresenter();
        tipsDialog = new TipDialog(this);
        tipsDialog.setMessage("正在加载中");
        countView = findViewById(R.id.tvCount);
        closeIcon = activity.findViewById(R.id.ivClose);
        titleView = findViewById(R.id.tvAtlasTitle);
        atlasView = findViewById(R.id.altasView);
        sendView = findViewById(R.id.send_view);
        TextView sendDesView = findViewById(R.id.send_input_et);
        View commentIcon = findViewById(R.id.comment_icon_iv);
        zanIcon = findViewById(R.id.zan_icon_iv);
        ImageView shareIcon = findViewById(R.id.share_icon_iv);
        commentCountView = findViewById(R.id.comment_text);
        contentView = findViewById(R.id.tvContent);

        adBanner = findViewById(R.id.adFirst);
        // Lets a long description scroll inside the content view instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // All five listeners point at this activity; onClick dispatches by view id.
        sendDesView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        //广告
        adBanner.setIds(new String[]{AdConfig.atlasAtlasAd});
        adBanner.setScale(0.15625f);

        adBanner.setAutoRefresh(false);
        adBanner.bindLifecycle(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not matched below, including the close icon, finishes the activity.
        final int i = v.getId();
        if (i == R.id.send_input_et) {
            // Set before posting so the later "action_send_reply_end" broadcast is accepted.
            awaitingReply = true;
            presenter.postReplyFloor(101);
        } else if (i == R.id.comment_icon_iv) {
            presenter.openReply();
        } else if (i == R.id.zan_icon_iv) {
            presenter.handleClick(v);
        } else if (i == R.id.share_icon_iv) {
            onShareClicked();
        } else {
            finish();
        }
    }

    /**
     * Sharing is routed through the presenter rather than opening the dialog here.
     */
    private void onShareClicked() {
        presenter.showTopicInfo();
    }

    /**
     * The fully qualified name is needed because the imported reply TopicPresenter has the same
     * simple name. This activity is passed twice, followed by the list, info and mvp presenters.
     */
    public TopicPresenter createPresenter() {
        return new TopicPresenter(this, this, new AtlasListPresenter(),
                new AtlasInfoPresenter(), new com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.TopicPresenter());
    }

    @Override
    public void showTopic(TopicResponse topicResponse) {
        // The dialog is dismissed and atlasView.setData is still called even when the response is
        // null.
        tipsDialog.dismiss();
        if (topicResponse != null && topicResponse.topic != null) {
            // Only 1 shows the admired icon here. updateZanIcon tests 0 instead, so a value of 2
            // shows the plain icon here but the admired one there.
            if (topicResponse.topic.is_admire == 1) {
                zanIcon.setImageResource(R.drawable.clinfo_ic_topic_admire_small);
            } else {
                zanIcon.setImageResource(R.drawable.clinfo_bottom_zan_icon_v);
            }
            commentCountView.setText(TrackUtil.formatCount(topicResponse.topic.posts));
            titleView.setText(topicResponse.topic.title);
        }
        atlasView.setData(presenter, topicResponse);
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are written into the count view at the top, not shown as a toast.
        countView.setText(message);
    }

    /**
     * 用来控制点赞显示 使用V 还是 赞
     */
    public void updateZanIcon(int iCon) {
        // 0 shows the plain icon; any other value shows the admired one.
        if (iCon == 0) {
            zanIcon.setImageResource(R.drawable.clinfo_bottom_zan_icon_v);
        } else {
            zanIcon.setImageResource(R.drawable.clinfo_ic_topic_admire_small);
        }
    }

    @Override
    public void setRating(float rating) {
        // The rating becomes the alpha of the five overlay views, so 0 hides them and 1 shows them
        // fully.
        sendView.setAlpha(rating);
        closeIcon.setAlpha(rating);
        countView.setAlpha(rating);
        contentView.setAlpha(rating);
        titleView.setAlpha(rating);

        // The banner fades only when showLoading last tagged it true, that is with networkStatus
        // 0; a missing or false tag leaves it alone.
        if (adBanner != null && adBanner.getTag(R.id.clinfo_flkey) != null && (boolean) adBanner.getTag(R.id.clinfo_flkey)) {
            ViewFader.toggleFade(adBanner);
        }
    }

    @Override
    public void showEmpty() {
        // With title, content and count text all empty, no view is toggled.
        if (!TextUtils.isEmpty(titleView.getText()) || !TextUtils.isEmpty(contentView.getText())
                || !TextUtils.isEmpty(countView.getText())) {
            ViewFader.toggleFade(sendView);
            ViewFader.toggleFade(closeIcon);
            ViewFader.toggleFade(countView);
            ViewFader.toggleFade(contentView);
            ViewFader.toggleFade(titleView);
        }
    }

    @Override
    public void showInfo(final TopicResponse topicResponse) {
        if (topicResponse == null || topicResponse.topic == null) {
            return;
        }

        final TopicResponse.Topic topic = topicResponse.topic;
        if (shareHelper == null) {
            // 分享帖子
            shareHelper = new ShareDialogHelper(this);
        }
        // A null or empty image list and a null first entry fall back to a null image URL.
        String iamgeURL = topic.img == null || topic.img.isEmpty() ? null :
                topic.img.get(0) == null ? null :
                        topic.img.get(0).url;
        // The whole topic is shared with its first image; showTopic(TopicResponse, int) shares the
        // image currently viewed instead.
        shareHelper.setDataSource(new PhotoBrowserShare(iamgeURL, topic.tid, topic.title));
        // The helper is reused, so each call installs a fresh listener. For TYPE_CHEYOU only
        // success shows a tip (an image tip), while start, error and cancel show nothing.
        shareHelper.setListener(new ShareCallbacks.ShareListener() {
            @Override
            public void onShareSuccess(ShareTarget type) {
                if (type == ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.showImage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon);
                } else {
                    tipsHelper.showSuccess("分享成功");
                }
            }

            @Override
            public void onShareError(ShareTarget type) {
                if (type != ShareTarget.TYPE_CHEYOU) {
                    // runOnUiThread moves the fail tip onto the UI thread, running it at once when
                    // already there.
                    runOnUiThread(this::notifyShareFailed);
                }
            }

            private void notifyShareFailed() {
                tipsHelper.showFail("分享失败");
            }

            @Override
            public void onShareStart(ShareTarget type) {
                if (type != ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.showLoading("准备分享..");
                }
            }

            @Override
            public void onShareCancel(ShareTarget type) {
                if (type != ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.cancel();
                }
            }
        });
        shareHelper.show();
    }

    @Override
    public void showTopic(final TopicResponse topicResponse, final int currItem) {
        if (topicResponse == null || topicResponse.topic == null) {
            return;
        }
        final TopicResponse.Topic topic = topicResponse.topic;
        if (shareHelper == null) {
            // 分享帖子
            shareHelper = new ShareDialogHelper(this);
        }
        // currItem indexes topic.img to pick the image being viewed for the share.
        shareHelper.setDataSource(new TopicShareContent(topic.img.get(currItem).url, topic.tid, topic.title));
        shareHelper.setListener(new ShareCallbacks.ShareListener() {
            @Override
            public void onShareSuccess(ShareTarget type) {
                if (type == ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.showImage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon);
                } else {
                    tipsHelper.showSuccess("分享成功");
                }
            }

            @Override
            public void onShareError(ShareTarget type) {
                if (type != ShareTarget.TYPE_CHEYOU) {
                    runOnUiThread(this::notifyShareFailed);
                }
            }

            private void notifyShareFailed() {
                tipsHelper.showFail("分享失败");
            }

            @Override
            public void onShareStart(ShareTarget type) {
                if (type != ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.showLoading("准备分享..");
                }
            }

            @Override
            public void onShareCancel(ShareTarget type) {
                if (type != ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.cancel();
                }
            }
        });
        shareHelper.show();
    }

    @Override
    public void showTitle(String titleNum) {
        // showTitle writes into the content view, while showTip writes into the title view.
        contentView.setText(titleNum);
    }

    @Override
    public void showTip(String showTitle) {
        titleView.setText(showTitle);
    }


    @Override
    public void showLoading(boolean isLoading, int networkStatus) {
        // False uses INVISIBLE rather than GONE, so the views keep their layout space.
        contentView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        sendView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        titleView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);

        // 0 shows the banner and tags it as fadeable for setRating; any other value hides it with
        // GONE and tags it false.
        if (networkStatus == 0) {
            adBanner.setTag(R.id.clinfo_flkey, true);
            adBanner.setVisibility(View.VISIBLE);
        } else {
            adBanner.setTag(R.id.clinfo_flkey, false);
            adBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // Errors are shown in the comment count text.
        commentCountView.setText(message);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shareHelper != null) {
            // Drops the share listener, whose callbacks use this activity's tips helper.
            shareHelper.clearListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 102 updates the bar. comment_admire defaults to 0 (plain
        // icon) when absent, and comment_num replaces the count text as sent, without formatCount.
        if (resultCode == RESULT_OK && requestCode == 102) {
            if (getIntent() != null) {
                String commentNum = data.getStringExtra("comment_num");
                int isZanPostion = data.getIntExtra("comment_admire", 0);
                updateZanIcon(isZanPostion);

                commentCountView.setText(commentNum);
            }
        }
    }
}
