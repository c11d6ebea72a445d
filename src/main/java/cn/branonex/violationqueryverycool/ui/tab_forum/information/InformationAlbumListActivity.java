/*
 * Shows one album's topic list in a fragment, with a toolbar title, share and drafts menu items,
 * and a button for posting a new topic into the album. init reads the album id and name from the
 * intent, builds the toolbar, attaches the fragment and registers for EventBus events; onDestroy
 * undoes the registration. The album info arrives through onFeatureInfo, the fragment callback
 * this activity implements, and is kept in fInfo; sharing and posting do nothing until it is set.
 * Send-completion broadcasts refresh the drafts badge and can insert a newly posted topic into the
 * fragment, while type 3002 EventBus events update one topic's reply and like counts.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.common.share.ShareConstants;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.forum.FeatureAlbumInfo;
import cn.branonex.violationqueryverycool.share.content.DefaultShareContent;
import cn.branonex.violationqueryverycool.ui.ShareActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.TopicSendLauncher;
import cn.branonex.violationqueryverycool.ui.tab_forum.event.ExtrasBuilder;
import cn.branonex.violationqueryverycool.utils.LoginUtils;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.DraftHelper;
import com.branonex.libries.send.draft.model.ForumDraftModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InformationAlbumListActivity extends ShareActivity implements FragmentInformationAblum.FeatureCallback {

    private String featureId;
    private String featureName;
    private TextView sendTopicView;
    private ShareHelper helper;

    /**
     * Null until onFeatureInfo runs; share() and the send-topic button check it first, and
     * openTopicEditor reads its fid and name.
     */
    private FeatureAlbumInfo fInfo;

    private FragmentInformationAblum ablum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_album_list;
    }

    @Override
    protected void init() {
        // Order matters: initToolbar needs featureName from the extras, and initFragment needs the
        // fallback name that initToolbar may assign.
        readIntentExtras();
        initToolbar();
        initFragment();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            featureId = getIntent().getStringExtra("feature_id");
            featureName = getIntent().getStringExtra("feature_name");
        }
    }

    private void initToolbar() {
        // A missing or empty name is replaced by a fixed title; because this assignment happens
        // before initFragment, the fragment always gets a non-empty name.
        if (TextUtils.isEmpty(featureName)) {
            featureName = "专辑列表";
        }
        getToolbar().setTitle(featureName);
        getToolbar().setMenu(R.menu.forum_album_menu);
        // The drafts item starts hidden; refreshDraftBadge shows it once the user has at least one
        // draft.
        getToolbar().setItemVisible(R.id.menu_forum_main_draft, false);
        getToolbar().setOnMenuItemClickListener(this::onToolbarMenuClick);
    }

    private boolean onToolbarMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_forum_main_draft) {
            // Opening the drafts list happens in the login success callback, so it requires a
            // logged-in user.
            LoginUtils.getInstance().requireLogin(this, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    ForumRouter.openDrafts(InformationAlbumListActivity.this);
                }
            });
        }
        else if (item.getItemId() == R.id.menu_forum_main_share) {// 分享
            share();
        }

        return false;
    }

    private void initFragment() {
        ablum = new FragmentInformationAblum();
        // An empty id is not passed, which leaves the fragment's own default in place.
        if (!TextUtils.isEmpty(featureId)) {
            ablum.setFeatureId(featureId);
        }
        if (!TextUtils.isEmpty(featureName)) {
            ablum.setFeatureName(featureName);
        }
        // replace rather than add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, ablum).commit();

        sendTopicView = (TextView) findViewById(R.id.feature_send_topic);
        // A negative skew slants the text like italics; setFlags sets the paint flags to
        // anti-aliasing alone.
        sendTopicView.getPaint().setTextSkewX(-0.1f);
        sendTopicView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        // Hidden until onFeatureInfo reports that posting is allowed.
        sendTopicView.setVisibility(View.GONE);
        sendTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fInfo == null) {
                    return;
                }
                openTopicEditor();
            }
        });
    }

    private void openTopicEditor() {
        // When checkLogin returns false, the launch is left to the success callback; when it
        // returns true, the editor opens directly below.
        boolean result = LoginUtils.getInstance().checkLogin(this, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                // Passes the intent's album id, the album info's fid and name, 0, and the shared
                // send type from TopicSendLauncher.
                TopicSendLauncher.sendFeatureTopic(InformationAlbumListActivity.this, featureId, fInfo.getFid(), fInfo.getName(), 0, TopicSendLauncher.sendType);
            }
        });
        if (!result) {
            return;
        }

        TopicSendLauncher.sendFeatureTopic(this, featureId, fInfo.getFid(), fInfo.getName(), 0, TopicSendLauncher.sendType);
    }

    @Override
    protected void doReceive(Intent intent) {
        // A finished reply only changes the draft count, so the badge is the sole update.
        if (TextUtils.equals("action_send_reply_end", intent.getAction())) {
            refreshDraftBadge();
        }
        else if (TextUtils.equals(intent.getAction(), "action_send_topic_end")) {
            ForumTopicModel mTopic = (ForumTopicModel) intent.getParcelableExtra("topics_model");
            ForumDraftModel.DraftExtra mExtra = intent.getParcelableExtra("topics_extral_draft_extra");

            // A new topic is inserted only when every check passes: both models present, same
            // forum fid, DraftHelper.hasEmptyFlag true for its status, a draft extra whose feature
            // id equals this album's id, and the fragment attached. A topic posted to another
            // album of the same forum fails the feature id check.
            if (mTopic != null && fInfo != null) {
                if (fInfo.getFid().equals(mTopic.getFid())) {
                    if (DraftHelper.hasEmptyFlag(mTopic.topic_status)) {
                        if (mExtra != null && TextUtils.equals(mExtra.getFeatureId(), featureId)) {
                            if (ablum.isAdded())
                                ablum.insertTopic(mTopic);
                        }

                    }
                }
            }

            // Runs for every topic-send end, whether or not the topic was inserted.
            refreshDraftBadge();
        }

    }

    /**
     * Uses the inherited titleBar, while initToolbar uses getToolbar().
     */
    private void refreshDraftBadge() {
        if (SendManager.getDraftStore(this).countByUser() > 0) {
            titleBar.setItemVisible(R.id.menu_forum_main_draft, true);
        }
        else {
            titleBar.setItemVisible(R.id.menu_forum_main_draft, false);
        }
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Subscribes to the two send-completion actions that doReceive handles.
        filter.addAction("action_send_reply_end");
        filter.addAction("action_send_topic_end");
        return true;
    }

    private void share() {
        if (fInfo != null) {
            // Created once and reused on later shares; onDestroy resets it.
            if (null == helper) {
                helper = new ShareHelper(this, ShareConstants.SHARE_TYPE_FEATURE);
            }
            helper.setListener(new ShareAction.ShareListener() {
                @Override
                public void onSuccess(ShareType type) {
                    // TYPE_CHEYOU success shows an image tip, while its failure, cancel and start
                    // are ignored below.
                    if (type == ShareType.TYPE_CHEYOU) {
                        tipDialog.showImage("分享成功", R.drawable.widget_tips_dialog_success_icon);
                    }
                    else {
                        tipDialog.showSuccess("分享成功");
                    }
                }

                @Override
                public void onFailure(ShareType type) {
                    if (type != ShareType.TYPE_CHEYOU) {
                        // Only the failure tip is posted to the UI thread; the other callbacks
                        // touch the dialog directly.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tipDialog.showFail("分享失败");
                            }
                        });
                    }
                }

                @Override
                public void onCancel(ShareType type) {
                    if (type != ShareType.TYPE_CHEYOU) {
                        tipDialog.cancel();
                    }
                }

                @Override
                public void onStart(ShareType type) {
                    if (type != ShareType.TYPE_CHEYOU) {
                        tipDialog.showLoading("准备分享..");
                    }
                }
            });
            // Share card built from the album's picture, title, slogan, link and id.
            helper.setContent(new DefaultShareContent(fInfo.getPic(), fInfo.getTitle(), fInfo.getSlogan(), fInfo.getLink(), fInfo.getId()));
            helper.show();
        }
    }

    @Subscribe
    public void onEvent(ExtrasBuilder event) {
        // Only type 3002 is handled. For example, a bundle with topic id "88", 5 replies and 12
        // likes becomes a model holding just those three values, passed to updateTopic; an empty
        // id ends the handler.
        if (event.type == 3002) {
            Bundle bundle = event.extras;
            String tid = bundle.getString("reply_news_list_item_topicid");
            String reply_news_count = bundle.getString("reply_news_count");
            String zan_news_count = bundle.getString("reply_album_zan");
            if (TextUtils.isEmpty(tid)) {
                return;
            }

            ForumTopicModel model = new ForumTopicModel();
            model.tid = tid;
            model.admires = zan_news_count;
            model.posts = reply_news_count;
            // The fragment is updated only while attached.
            if (ablum.isAdded()) {
                ablum.updateTopic(model);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is reset and the EventBus subscription dropped before the superclass
        // teardown.
        if (null != helper) {
            helper.reset();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFeatureInfo(FeatureAlbumInfo o) {
        fInfo = o;
        // Only the exact string "1" shows the send button; any other value hides it.
        if (o.getIf_can_post().equals("1")) {
            sendTopicView.setVisibility(View.VISIBLE);
        }
        else {
            sendTopicView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitle(String title) {

    }
}
