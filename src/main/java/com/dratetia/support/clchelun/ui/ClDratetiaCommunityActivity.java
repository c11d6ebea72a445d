/*
 * Trampoline activity that reads its intent extras in onCreate, picks a community screen by the
 * type extra, launches it and finishes itself. The forum_preview case instead stays open, starts
 * the preview for result with request code 1001 and passes an OK result back to its caller. A type
 * that matches no branch launches nothing and leaves this activity open.
 */
package com.dratetia.support.clchelun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity;
import com.dratetia.libraries.clcommunity.ui.send.ChangeNickDialog;
import com.dratetia.libraries.clcommunity.ui.send.JiWenSendTopic;
import com.dratetia.libraries.clcommunity.ui.send.NewCarModelSendTopic;
import com.dratetia.libraries.clcommunity.ui.send.NewCarQASendTopic;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.branonex.libries.topic.SendActivity;

/**
 * 按 type 跳转到社区页面：
 * 论坛-板块：type=main_area
 * 论坛-标签下的帖子：type=classify
 * 论坛-帖子详情：type=forum_single
 * 论坛-发基问：type=jiwen
 * 论坛-发车推：type=newCarModelQA
 * 论坛-发车问：type=newCarQA
 * 论坛-草稿箱：type=draft
 * 论坛-预览：type=forum_preview
 * 修改昵称：type=nickDialog
 */
public class ClDratetiaCommunityActivity extends NoStatusBarActivity {
    private String type;
    private String fid;
    private String title;
    private int classifyType;
    private String tid;
    private String activityId;
    private String lcId;

    private boolean posFlag;
    private String replyId;
    private String quoteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        openTarget();
    }

    private void readIntent() {
        // With no intent every field keeps its default, so openTarget matches no branch.
        if (getIntent() == null) {
            return;
        }
        type = getIntent().getStringExtra("type");
        fid = getIntent().getStringExtra("fid");
        title = getIntent().getStringExtra("title");
        tid = getIntent().getStringExtra("tid");
        // Missing extras default to 0 for classify_type and false for pos; strings default to
        // null.
        classifyType = getIntent().getIntExtra("classify_type", 0);
        activityId = getIntent().getStringExtra("activity_id");
        lcId = getIntent().getStringExtra("lc_id");
        replyId = getIntent().getStringExtra("reply_id");
        quoteId = getIntent().getStringExtra("quote_id");
        posFlag = getIntent().getBooleanExtra("pos", false);
    }

    private void openTarget() {
        // main_area needs a non-empty fid. Without one no other branch matches, so nothing
        // launches and the activity stays open. The title only selects which launch method is
        // used.
        if (TextUtils.equals(type, "main_area") && EmptyChecks.isNotEmpty(fid)) {
            if (EmptyChecks.isEmpty(title)) {
                ForumMainAreaActivity.launch(this, fid);
            } else {
                ForumMainAreaActivity.launchWithTitle(this, fid, title);
            }
            finish();
        } else if (TextUtils.equals(type, "classify")) {
            // The plain list opens only when tid is empty and classifyType is 0. For example, an
            // empty tid with classifyType 2 still goes to the topic start.
            if (EmptyChecks.isEmpty(tid) && classifyType == 0) {
                ForumClassifyActivity.Companion.start(this);
                finish();
            } else {
                ForumClassifyActivity.Companion.startWithTopic(this, tid, classifyType);
                finish();
            }
        } else if (TextUtils.equals(type, "forum_single")) {
            // tid is passed either way; fid only decides whether the full incoming extras are
            // forwarded as well.
            if (EmptyChecks.isEmpty(fid)) {
                ForumSingleActivity.launcher.start(this, tid);
                finish();
            } else {
                ForumSingleActivity.launcher.startWithExtras(this, tid, getIntent().getExtras());
                finish();
            }
        } else if (TextUtils.equals(type, "jiwen")) {
            // The send screens get a fresh bundle with only the tag extras copied; jiwen adds the
            // question tag name, which the two new-car types omit.
            if (getIntent() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", getIntent().getStringExtra("tag_forum_id"));
                bundle.putString("tag_topic_name", getIntent().getStringExtra("tag_topic_name"));
                bundle.putString("tag_question_tag_name", getIntent().getStringExtra("tag_question_tag_name"));
                SendActivity.startActivity(this, JiWenSendTopic.class, bundle);
            }
            finish();
        } else if (TextUtils.equals(type, "newCarModelQA")) {
            if (getIntent() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", getIntent().getStringExtra("tag_forum_id"));
                bundle.putString("tag_topic_name", getIntent().getStringExtra("tag_topic_name"));
                SendActivity.startActivity(this, NewCarModelSendTopic.class, bundle);
            }
            finish();
        } else if (TextUtils.equals(type, "newCarQA")) {
            if (getIntent() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", getIntent().getStringExtra("tag_forum_id"));
                bundle.putString("tag_topic_name", getIntent().getStringExtra("tag_topic_name"));
                SendActivity.startActivity(this, NewCarQASendTopic.class, bundle);
            }
            finish();
        } else if (TextUtils.equals(type, "draft")) {
            ForumDraftActivity.Companion.start(this);
            finish();
        } else if (TextUtils.equals(type, "forum_preview")) {
            // No finish here: this activity waits in onActivityResult for request code 1001.
            ForumPreviewActivity.Companion.start(this, getIntent().getExtras(), 1001);
        } else if (TextUtils.equals(type, "nickDialog")) {
            startActivity(new Intent(this, ChangeNickDialog.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. For 1001 the data is forwarded only on RESULT_OK; any
        // other result finishes without setting one, so the caller receives RESULT_CANCELED.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }
}
