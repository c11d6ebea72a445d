/*
 * Presents a dialog-styled screen for writing a reply to a forum topic with text, emotions, photos
 * and a voice clip, and keeps the input in the draft store. Static starters pack topic, forum and
 * quote extras into an Intent. init reads those extras, looks up any earlier draft by topic code
 * and quote id, wires the ReplyMsgView panels and refills the editor from that draft. Photo
 * changes are mirrored into the draft's image rows through imageList as they happen. Sending
 * stores the draft with state 1 and starts ServiceSubmitTopic; any other close tries to store it
 * with state 16 and returns counts and text to the caller.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.sendMsg.ReplyMsgView;
import cn.branonex.violationqueryverycool.widget.sendMsg.TakePhotoView;

import com.dratetia.libraries.clui.text.AtRichEditText;
import com.dratetia.libraries.clui.text.span.RichTextSpan;
import com.dratetia.libraries.clui.tips.Tips;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.DraftHelper;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.service.ServiceSubmitTopic;

import java.util.List;

/**
 * 发布回复 Activity
 */
public class SendTopicDialogActivity extends PhotoActivity {

    /**
     * Starts for a result with every extra: topic code, forum name, quote id, title text, click
     * type and forum id. The result the caller receives is built in finish.
     */
    public static void startForResultWithForum(Activity fromActivity, String forumId, String topicCode, String forumName, String quoteId, String tipsMsg, int clickType, int requestCode) {
        Intent intent = new Intent(fromActivity, SendTopicDialogActivity.class);
        intent.putExtra("tag_send_dialog_topics", topicCode);
        intent.putExtra("tag_send_dialog_forum_name", forumName);
        intent.putExtra("tag_send_dialog_quote_id", quoteId);
        intent.putExtra("tag_send_dialog_tips_msg", tipsMsg);
        intent.putExtra("tag_send_dialog_click_type", clickType);
        intent.putExtra("tag_forum_id", forumId);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResultWithForum but without the forum id, so forumId reads back as null in
     * init.
     */
    public static void startForResult(Activity fromActivity, String topicCode, String forumName, String quoteId, String tipsMsg, int clickType, int requestCode) {
        Intent intent = new Intent(fromActivity, SendTopicDialogActivity.class);
        intent.putExtra("tag_send_dialog_topics", topicCode);
        intent.putExtra("tag_send_dialog_forum_name", forumName);
        intent.putExtra("tag_send_dialog_quote_id", quoteId);
        intent.putExtra("tag_send_dialog_tips_msg", tipsMsg);
        intent.putExtra("tag_send_dialog_click_type", clickType);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a result and without a click type, so init falls back to 0 and opens no
     * panel.
     */
    public static void startWithForumAndQuote(Context fromContext, String forumId, String topicCode, String forumName, String quoteId, String tipsMsg) {
        Intent intent = new Intent(fromContext, SendTopicDialogActivity.class);
        intent.putExtra("tag_send_dialog_topics", topicCode);
        intent.putExtra("tag_send_dialog_forum_name", forumName);
        intent.putExtra("tag_send_dialog_quote_id", quoteId);
        intent.putExtra("tag_send_dialog_tips_msg", tipsMsg);
        intent.putExtra("tag_forum_id", forumId);
        fromContext.startActivity(intent);
    }

    /**
     * Like startWithForumAndQuote but with no quote id, so the draft is looked up with a null
     * quote id and no quote is written into it.
     */
    public static void startWithForum(Context fromContext, String forumId, String topicCode, String forumName, String tipsMsg) {
        Intent intent = new Intent(fromContext, SendTopicDialogActivity.class);
        intent.putExtra("tag_send_dialog_topics", topicCode);
        intent.putExtra("tag_send_dialog_forum_name", forumName);
        intent.putExtra("tag_send_dialog_tips_msg", tipsMsg);
        intent.putExtra("tag_forum_id", forumId);
        fromContext.startActivity(intent);
    }

    /**
     * Puts topicName under the forum-name key, so it is stored as the draft's bname. None of the
     * shown starters put the auth-id or send-topic-type extras, so without them those read back as
     * null and 2.
     */
    public static void startWithTopic(Context fromContext, String topicCode, String topicName, String tipsMsg) {
        Intent intent = new Intent(fromContext, SendTopicDialogActivity.class);
        intent.putExtra("tag_send_dialog_topics", topicCode);
        intent.putExtra("tag_send_dialog_forum_name", topicName);
        intent.putExtra("tag_send_dialog_tips_msg", tipsMsg);
        fromContext.startActivity(intent);
    }

    /*View------------------View*/
    // 取消
    private View cancelButton;
    // 确定
    private View sureButton;

    /**
     * getOriginalText gives the text that is validated, stored and returned to the caller, while
     * getText is used only for span positions in fillDraft.
     */
    private AtRichEditText contentEdit;

    private TakePhotoView takePhotoView;
    // 回复组件
    private ReplyMsgView replyMsgView;
    // 图片个数
    private TextView imageCountView;
    // 表情
    private View emotionButton;

    private ViewFlipper flipper;

    private TextView titleText;

    /*View------------------View*/

    private String authId;
    /**
     * Topic code being replied to: the first key of the draft lookup and stored as tid. When it is
     * null, both sending and saving stop with a tip.
     */
    private String topics;
    /**
     * Second key of the draft lookup; parsed into the draft's quote only when non-null.
     */
    private String quoteId;
    private String forumName;
    private String tipsMsg;
    private String forumId;

    /**
     * 1 opens the voice panel on start, 2 opens the picture panel, and any other value opens
     * neither.
     */
    private int clickType;
    /**
     * Stored as the draft's type; the value 6 adds the car-card extras to the result in finish.
     */
    private int sendTopicType;

    /**
     * Starts false for each new instance and only submitTopic sets it.
     */
    private boolean nickDialogShown;

    // 话题草稿
    private ForumDraftModel draftModel;
    /**
     * Draft image rows, kept index-aligned with the photo view's positions as onImageRemoved
     * relies on. Assigned only in loadDraft, and only when a draft exists.
     */
    private List<ForumDraftModel.Image> imageList;


    @Override
    public int getLayoutId() {
        return R.layout.activit_dialog_reply;
    }

    @Override
    public void init() {
        // Locks portrait on every API level except 26 (Android 8.0), where the orientation is left
        // as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        topics = getIntent().getStringExtra("tag_send_dialog_topics");
        quoteId = getIntent().getStringExtra("tag_send_dialog_quote_id");
        tipsMsg = getIntent().getStringExtra("tag_send_dialog_tips_msg");
        forumName = getIntent().getStringExtra("tag_send_dialog_forum_name");
        forumId = getIntent().getStringExtra("tag_forum_id");
        authId = getIntent().getStringExtra("tag_send_dialog_auth_id");
        clickType = getIntent().getIntExtra("tag_send_dialog_click_type", 0);
        // Falls back to 2 when the extra is absent.
        sendTopicType = getIntent().getIntExtra("tag_send_dialog_send_topic_type", 2);

        // 获取草稿
        draftModel = SendManager.getDraftStore(this).getDraftByTopic(topics, quoteId);

        cancelButton = findViewById(R.id.cance_btn);
        sureButton = findViewById(R.id.sure_btn);
        titleText = findViewById(R.id.lc_tv);
        contentEdit = findViewById(R.id.reply_content_tv);
        replyMsgView = findViewById(R.id.reply_msg_view);

        // Must follow the findViewById calls, because it reads replyMsgView's children and sets
        // titleText.
        bindViews();

        // Turns focus back on, which the clickType switch below turns off when it opens a panel,
        // then hides the open panel and raises the keyboard.
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setFocusable(true);
                replyMsgView.hideComponent(v);
                showKeyBoard();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname dialog helper is called on every tap, and submitTopic runs right
                // after it either way.
                UserInfoPrefs.showChangeDefaultNickDialog(SendTopicDialogActivity.this);
                submitTopic(topics);
            }
        });
        //点击拍照 回调
        replyMsgView.photoView.setChangeListener(new TakePhotoView.PhotoChangeListener() {
            @Override
            public void onImageAdded(int count, TopicImageModel image) {
                if (draftModel != null) {
                    ForumDraftModel.Image savedImage = new ForumDraftModel.Image();
                    savedImage.setUrl(image.getUrl());
                    savedImage.setDraftId(draftModel.getId());
                    savedImage.setState(0);
                    savedImage.setDescribe(image.getDescribe());
                    if (SendManager.getDraftStore(SendTopicDialogActivity.this).insertImage(savedImage, null)) {
                        imageList.add(savedImage);
                    }
                }

                // Badge example: count 3 shows "3"; count 0 hides the badge instead of showing
                // "0".
                if (count == 0) {
                    imageCountView.setVisibility(View.GONE);
                } else {
                    imageCountView.setText(String.valueOf(count));
                    imageCountView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onImageRemoved(int count, int position) {
                if (draftModel != null) {
                    if (imageList == null) {
                        return;
                    }
                    // A position past imageList's end changes only the badge. The store row is
                    // deleted only when the saved image has a nonzero id, but it leaves imageList
                    // in either case.
                    if (position < imageList.size()) {
                        ForumDraftModel.Image savedImage = imageList.get(position);
                        if (savedImage.getId() != 0) {
                            SendManager.getDraftStore(SendTopicDialogActivity.this).deleteImage(savedImage.getId());
                        }
                        imageList.remove(position);
                    }
                }

                if (count == 0) {
                    imageCountView.setVisibility(View.GONE);
                } else {
                    imageCountView.setText(String.valueOf(count));
                    imageCountView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onImagesReplaced(int count, List<TopicImageModel> image) {
                // A null or empty replacement leaves the stored images as they are, and only the
                // badge below is updated.
                if (image == null || image.size() == 0) {
                } else {
                    if (draftModel != null) {
                        // Otherwise every image row of the draft is deleted and rebuilt from the
                        // new list, and imageList takes the rows that insertImages returns.
                        SendManager.getDraftStore(SendTopicDialogActivity.this).deleteImagesByDraft(draftModel.getId());
                        imageList.clear();
                        List<ForumDraftModel.Image> list = SendManager.getDraftStore(SendTopicDialogActivity.this).insertImages(image, draftModel.getId());
                        imageList.addAll(list);
                    }
                }
                if (count == 0) {
                    imageCountView.setVisibility(View.GONE);
                } else {
                    imageCountView.setText(String.valueOf(count));
                    imageCountView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Simulates a tap on the voice or picture panel. The editor stays unfocusable until the
        // user taps it again.
        switch (clickType) {
            case 1:
                replyMsgView.voiceLayout.performClick();
                contentEdit.setFocusable(false);
                break;
            case 2:
                replyMsgView.pictureLayout.performClick();
                contentEdit.setFocusable(false);
                break;
        }

        // Runs after bindViews and after the photo listener is set, and assigns the imageList
        // those callbacks use.
        loadDraft();
    }

    private void bindViews() {
        // Hands the panel this activity and caches its subviews. takePhotoView starts picking from
        // this activity, whose onPhoto callbacks feed the results back.
        replyMsgView.activity = this;
        emotionButton = replyMsgView.emotionLayout;
        imageCountView = replyMsgView.pictureNum;
        flipper = replyMsgView.componentFlipper;
        takePhotoView = replyMsgView.photoView;
        takePhotoView.setStartObject(this);

        replyMsgView.setEditTextForEmotion(contentEdit);

        // Shows the keyboard half a second after init, posted on a Handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(() -> showSoftInput(), 500);

        // The title uses tipsMsg when the caller gave one, else the default text.
        if (this.tipsMsg != null) {
            titleText.setText(tipsMsg);
        } else {
            titleText.setText("回复");
        }

    }

    private void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard request is skipped.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(contentEdit, 0);
        }
    }

    /**
     * 加载草稿
     */
    private void loadDraft() {
        if (draftModel != null) {
            // Null draft content becomes an empty editor.
            contentEdit.setText(StringUtils.nullToEmpty(draftModel.getContent()));

            String url = draftModel.getSoundPath();
            // The voice clip is restored only when the stored sound path is non-empty.
            if (!TextUtils.isEmpty(url)) {
                replyMsgView.voiceView.setVoice(draftModel.getVoiceTime(), url);
            }

            // Each loaded row is also added to the photo view's items as a TopicImageModel with
            // the same url and description, in the same order, so positions match imageList. Items
            // are added straight to getItems, not through addPhotos.
            imageList = SendManager.getDraftStore(this).listImages(draftModel.getId());

            if (imageList != null && imageList.size() != 0) {
                imageCountView.setVisibility(View.VISIBLE);
                imageCountView.setText(String.valueOf(imageList.size()));

                for (int i = 0; i < imageList.size(); i++) {
                    ForumDraftModel.Image savedImage = imageList.get(i);
                    TopicImageModel image = new TopicImageModel(savedImage.getUrl(), savedImage.getDescribe());
                    replyMsgView.photoView.getItems().add(image);
                }
            }
        }
    }

    /**
     * 提交回复
     */
    public void submitTopic(String topicCode) {
        // Checks run in order: login, topic code, then DraftHelper.validateReply on text, image
        // uris and voice. Any failure returns with the screen still open and the send flag unset.
        if (!LoginUtils.getInstance().checkLogin(this)) {
            return;
        }
        if (topicCode == null) {
            Tips.show(this, "发送失败,请稍后重试");
            return;
        }
        String content = contentEdit.getOriginalText().toString();
        if (!DraftHelper.validateReply(getBaseContext(), content, takePhotoView.getImgUris(), replyMsgView.voiceView.getMediaData())) {
            return;
        }
        //保存草稿箱
        if (draftModel == null) {
            saveNewDraft(1);
        } else {
            updateDraft(draftModel, 1);
        }

        // The service Intent carries no extras.
        startService(new Intent(this, ServiceSubmitTopic.class));

        // Clears the editor, closes the emotion panel, hides the keyboard and badge, and resets
        // the photos before finishing.
        contentEdit.setText("");
        emotionButton.setSelected(false);
        flipper.setVisibility(View.GONE);
        hideKeyBoard();

        imageCountView.setVisibility(View.GONE);
        takePhotoView.reset();

        // Set only once the reply is sent, so a send refused above still saves the input on close.
        nickDialogShown = true;
        finish();
    }

    /**
     * 首次保存草稿
     */
    private void saveNewDraft(int type) {
        // With a null topic code, a tip is shown and nothing is stored; when called from finish,
        // the screen closes with no draft.
        if (topics == null) {
            Tips.show(this, "发送失败,请稍后重试");
            return;
        }
        ForumDraftModel forumDraftModel = new ForumDraftModel();
        fillDraft(forumDraftModel, type);
        SendManager.getDraftStore(this).insert(forumDraftModel);
    }

    /**
     * 修改草稿
     */
    private void updateDraft(ForumDraftModel draftModel, int type) {
        fillDraft(draftModel, type);
        SendManager.getDraftStore(this).update(draftModel);
    }

    /**
     * Shared by insert and update; copies the current screen state into the given model and
     * ignores a null model.
     */
    private void fillDraft(ForumDraftModel forumDraftModel, int type) {
        if (forumDraftModel == null) {
            return;
        }
        String text = contentEdit.getOriginalText().toString();
        // The text is trimmed, and if the last RichTextSpan returned by getSpans ends exactly at
        // the editable's end, one space is appended. Example: "hi @Bob" (length 7) with a span
        // over 3..7 is stored as "hi @Bob "; "hi @Bob  " (length 9) has its span end at 7, so it
        // is stored trimmed as "hi @Bob".
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
            Editable editable = contentEdit.getText();
            RichTextSpan[] richTextSpans = editable.getSpans(0, editable.length(), RichTextSpan.class);
            if (richTextSpans.length != 0 && editable.getSpanEnd(richTextSpans[richTextSpans.length - 1]) == editable.length()) {
                text += " ";
            }
        }
        forumDraftModel.setContent(text);
        // The create time is reset to now on every fill, updates included.
        forumDraftModel.setCreateTime(System.currentTimeMillis());
        forumDraftModel.setAuthId(authId);
        forumDraftModel.setTid(topics);
        forumDraftModel.setImageModels(takePhotoView.getItems());
        // Without a quote id, the model keeps whatever quote it already had.
        if (quoteId != null) {
            forumDraftModel.setQuote(StringUtils.parseIntOrZero(quoteId));
        }

        Media media = replyMsgView.voiceView.getMediaData();
        // With no voice attached, the sound path and voice time already on the model stay
        // unchanged.
        if (media != null) {
            forumDraftModel.setSoundPath(media.getUrl());
            forumDraftModel.setVoiceTime(media.getVoiceTime());
        }
        forumDraftModel.setBname(forumName);
        // The type argument becomes the state (1 on send, 16 on close), while sendTopicType
        // becomes the type.
        forumDraftModel.setState(type);
        forumDraftModel.setType(sendTopicType);
        forumDraftModel.setUid(UserInfoPrefs.getUID(this));
    }

    @Override
    public void finish() {
        // The flag is set only by a send that went through, so any other close (cancel, back)
        // saves the current input as a draft of type 16 and returns counts and text to the caller.
        // After a send, that save and result are skipped, because submitTopic has already stored
        // the draft as type 1.
        if (!nickDialogShown) {
            // 结束时保存草稿
            if (draftModel != null) {
                updateDraft(draftModel, 16);
            } else {
                saveNewDraft(16);
            }
            // Result: voice num is 1 or 0, camera num is the photo count, and content is the
            // original text.
            Intent intent = new Intent();
            if (replyMsgView.voiceView.getMediaData() != null) {
                intent.putExtra("result_tag_voice_num", 1);
            } else {
                intent.putExtra("result_tag_voice_num", 0);
            }
            intent.putExtra("result_tag_camera_num", takePhotoView.getItems().size());
            intent.putExtra("result_tag_content", contentEdit.getOriginalText().toString());
            if (sendTopicType == 6) {
                // For type 6, the draft id is looked up by authId; -1 means none was found, and
                // the extra is left out.
                int draftID = SendManager.getDraftStore(this).findIdByAuthId(authId);
                if (-1 != draftID) {
                    intent.putExtra("result_tag_car_card_draft_id", draftID);
                }
            }
            setResult(RESULT_OK, intent);
        } else {
            // After a send, only type 6 sets a result. Other types return whatever was set before,
            // by default RESULT_CANCELED with no data.
            if (sendTopicType == 6) {
                Intent intent = new Intent();
                intent.putExtra("result_tag_car_card_reply_start", true);
                setResult(RESULT_OK, intent);
            }
        }

        super.finish();
        // The exit animation override has to come after super.finish to apply to this close.
        overridePendingTransition(R.anim.activity_nothing, R.anim.slide_out_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the photo view, whatever the request code.
        replyMsgView.photoView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before init assigned the view.
        if (replyMsgView != null) {
            replyMsgView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPhotoCompleted(List<String> paths) {
        // PhotoActivity reports picked photo paths here, and they go straight to the photo view.
        takePhotoView.addPhotos(paths);
    }

    @Override
    public void onPhotoFailed(Throwable throwable) {
        // Failures from picking are handed to the photo view to handle.
        takePhotoView.handlePhotoFailed(throwable);
    }

    @Override
    public void onPhotoCanceled() {
        // A cancelled pick is likewise passed on to the photo view.
        takePhotoView.handlePhotoCanceled();
    }
}
