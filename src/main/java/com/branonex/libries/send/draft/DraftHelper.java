/*
 * Checks and packages forum post data. The two validators measure text mostly with
 * TextWidthUtils.getTextLength, show a Tips message for the first problem found and return false.
 * buildSendContent flattens the SendGroupView's content models into one text and an image list.
 * saveDraft copies such a pair into a ForumDraftModel, together with the title, forum, voice,
 * at-friend, vote, tag and video data read from the views.
 */
package com.branonex.libries.send.draft;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;

import androidx.core.util.Pair;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.text.span.RichTextSpan;
import com.dratetia.libraries.clui.tips.Tips;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.util.GsonHelper;
import com.branonex.libries.send.util.TextWidthUtils;
import com.branonex.libries.topic.exception.TranscodeException;
import com.branonex.libries.topic.model.ContentModel;
import com.branonex.libries.topic.widget.SendChelunhuiView;
import com.branonex.libries.topic.widget.SendGroupView;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendTagView;

import java.util.ArrayList;
import java.util.List;

public class DraftHelper {

    /**
     * A null or blank title passes. Otherwise the trimmed title needs at least 4 chars by
     * String.length and at most 20 by TextWidthUtils.getTextLength. Content is then required and
     * limited to 3000 by getTextLength.
     */
    public static boolean validateTitleAndContent(Context context, String title, String content) {
        boolean result = false;

        if (title != null) {
            title = title.trim();
        }

        if (!TextUtils.isEmpty(title)) {
            // Trimmed first, so "  abc  " counts 3 and fails with the minimum-length tip.
            if (title.length() < 4) {
                Tips.show(context, "标题不能少于4个字");
                result = false;
                return result;
            } else if (TextWidthUtils.getTextLength(title) > 20) {
                Tips.show(context, "标题不能多于20个字");
                result = false;
                return result;
            }
        }

        if (content != null) {
            content = content.trim();
        }

        if (TextUtils.isEmpty(content)) {
            Tips.show(context, "内容不能为空");
            result = false;
            return result;
        } else {
            if (!TextUtils.isEmpty(content)) {
                float count = TextWidthUtils.getTextLength(content);
                if (count > 3000) {
                    Tips.show(context, "内容不能多于3000个字");
                    result = false;
                    return result;
                }
            }
        }

        result = true;
        return result;
    }

    /**
     * A reply passes when at least one of valid text, pictures or voice is present, so an
     * over-long text is accepted alongside a picture. Example: 3001-width text with one picture
     * and no media gives flag 2|8|32; bit 8 is set, so the check below is false and true is
     * returned.
     */
    public static boolean validateReply(Context context, String replyContent,
                                        List<?> myPics, Media media) {
        int flag = 0;

        if (TextUtils.isEmpty(replyContent)) {
            flag |= 1; // 无文字
        } else {

            replyContent = replyContent.trim();

            if (TextUtils.isEmpty(replyContent)) {
                flag |= 128; // 全为空字符
            } else if (TextWidthUtils.getTextLength(replyContent) > 3000) {
                flag |= 2; // 文字超过3000
            } else {
                flag |= 4; // 文字数量正确
            }
        }

        // A non-empty list counts as pictures whatever it holds, and any non-null media counts as
        // voice.
        if (myPics != null
                && !myPics.isEmpty()
                && myPics.size() != 0) {
            flag |= 8; // 有图片
        } else {
            flag |= 16; // 无图片
        }

        if (media == null) {
            flag |= 32; // 无语音
        } else {
            flag |= 64; // 有语音
        }

        // 文字、图片、语音中至少有一种有效
        if ((flag & 4) != 4
                && (flag & 8) != 8
                && (flag & 64) != 64) {
            // Tips are chosen in this order: too long, then blank, then the generic one. Example:
            // null text, no pictures and no media give 1|16|32 = 49, which reaches the generic
            // tip.
            if ((flag & 2) == 2) {
                Tips.show(context, "回复内容不能多于3000个字");
            } else if ((flag & 128) == 128) {
                Tips.show(context, "回复内容不能全为空字符");
            } else {
                Tips.show(context, "回复内容为（文字、图片、语音)中至少一种");
            }
            return false;
        }


        return true;
    }

    /**
     * 返回 Pair<String, List<TopicImageModel>> 专门存储文本，和图片链接
     */
    public static Pair<String, List<TopicImageModel>> buildSendContent(SendGroupView sendGroupView){
        // The first item's description starts the text. Later descriptions are appended to the
        // text after a newline only while no image has been collected; after that they are merged
        // into the latest image's description. Example: items ("a", image x), ("b", none), ("c",
        // image y) give the text "a" and x described as "b", newline, "c", while y gets no
        // description from this method.
        List<ContentModel> contents = sendGroupView.getSendContentModel();
        StringBuilder content = new StringBuilder();
        ArrayList<TopicImageModel> topicImages = new ArrayList<>();

        //本地图片额上传结果添加入topicImages
        for (int i=0; i<contents.size(); i++) {
            ContentModel item = contents.get(i);
            if (i>0) {
                if (topicImages.isEmpty()) {
                    //当前没有上一个
                    content.append("\n");
                    content.append(item.getDescribe());
                } else {
                    //上一个做合并
                    TopicImageModel lastTag = topicImages.get(topicImages.size() - 1);
                    StringBuilder sb = new StringBuilder(lastTag.getDescribe()==null ? "" : lastTag.getDescribe());
                    // An empty last description takes the item's description without a leading
                    // newline; a null item description becomes "" in either case.
                    if (sb.length() == 0) {
                        sb.append(item.getDescribe() == null ? "" : item.getDescribe());
                    } else {
                        sb.append("\n");
                        sb.append(item.getDescribe() == null ? "" : item.getDescribe());
                    }

                    lastTag.setDescribe(sb.toString());
                }

            } else {
                content.append(item.getDescribe());
            }
            // Each image item of the current model becomes a TopicImageModel with its url and
            // path. It is appended after the item's text is placed, so the next item's text
            // attaches to it.
            if (item.getUrls() != null && !item.getUrls().isEmpty()) {
                for (ContentModel.ImageItem tagItem : item.getUrls()) {
                    TopicImageModel img = new TopicImageModel();
                    img.setUrl(tagItem.url);
                    img.setPath(tagItem.path);
                    topicImages.add(img);
                }
            }
        }

        return new Pair<>(content.toString(), topicImages);

    }

    /**
     * 保持草稿
     */
    public static boolean saveDraft(Context context, ForumDraftModel dbEngine,
                                    SendChelunhuiView editForumView, RichEditText editTopic,
                                    SendGroupView editAdd, SendMsgView attachGridView,
                                    int draftId, Pair<String, List<TopicImageModel>> sendContent, boolean isShowDialog) {
        // Returns false only for a null model or for the code-0 transcode dialog. Otherwise the
        // model is filled from the views and sendContent, and true is returned.
        if (dbEngine == null) {
            return false;
        } else {

            String title = editTopic.getOriginalText().toString();
            String content = sendContent.first;

            SendTagView tagView = attachGridView.getSendTagView();
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
                Editable contentText =  editAdd.getContentText();
                RichTextSpan[] spans = contentText.getSpans(0, contentText.length(), RichTextSpan.class);
                // After trimming, one space is added back when the last span returned by getSpans
                // ends exactly at the editor text's end. For example, text ending in a rich span
                // is saved with a single trailing space.
                if (spans.length != 0 && contentText.getSpanEnd(spans[spans.length - 1]) == contentText.length()) {
                    content = content + " ";
                }
            }

            dbEngine.setTitle(title);
            dbEngine.setContent(content);
            dbEngine.setCreateTime(System.currentTimeMillis());
            dbEngine.setBname(editForumView.getFName());
            dbEngine.setFid(editForumView.getFid());
            dbEngine.setImageModels(sendContent.second);
            dbEngine.setState(draftId);
            dbEngine.setUid(AccountManager.getUid(context));

            // Voice fields are written only when media exists; otherwise earlier values on the
            // model stay.
            Media media = attachGridView.getVoiceView().getMediaData();
            if (media != null) {
                dbEngine.setSoundPath(media.getUrl());
                dbEngine.setVoiceTime(media.getVoiceTime());
            }

            dbEngine.setAtFriend(GsonHelper.getGson().toJson(editAdd.getAtFriend()));

            // A fresh extra is built on each save, so empty vote or tag lists leave those fields
            // unset.
            ForumDraftModel.DraftExtra ext = new ForumDraftModel.DraftExtra();
            List<ForumCarModel> votedCar = attachGridView.getRankView().getVoteCars();
            if (votedCar != null && !votedCar.isEmpty()) {
                ext.setCars(votedCar);
            }
            List<String> votedText = attachGridView.getRankView().getVoteText();
            if (votedText != null && !votedText.isEmpty()) {
                ext.setOptions(votedText);
            }

            if (tagView.getTags() != null && !tagView.getTags().isEmpty()) {
                ext.setTags(tagView.getTags());
            }

            // A video path is saved as the only video path and covers are left unset. Without one,
            // video paths are cleared and a transcoded path, if any, becomes the only cover.
            String mFilePath = editAdd.getVideoView().getPath();
            if (!TextUtils.isEmpty(mFilePath)) {
                List<ForumDraftModel.VideoPath> videoPaths = new ArrayList<>();
                ForumDraftModel.VideoPath info = new ForumDraftModel.VideoPath();
                info.setPath(mFilePath);
                videoPaths.add(info);
                ext.setVideoPaths(videoPaths);
            } else {
                ext.setVideoPaths(null);
                try {
                    String transPath = editAdd.getVideoView().getTransPath();
                    if (!TextUtils.isEmpty(transPath)) {
                        List<ForumDraftModel.VideoPath> videoPaths = new ArrayList<>();
                        ForumDraftModel.VideoPath info = new ForumDraftModel.VideoPath();
                        info.setPath(transPath);
                        videoPaths.add(info);
                        ext.setCovers(videoPaths);
                    } else {
                        ext.setCovers(null);
                    }
                } catch (TranscodeException e) {
                    e.printStackTrace();

                    // With isShowDialog, the video view shows its own tip and saving continues.
                    // Without it, only error code 0 shows a dialog with the exception message and
                    // stops; other codes continue with covers unset.
                    if (isShowDialog) {
                        editAdd.getVideoView().showTransTip();
                    } else {
                        if (e.getCode() == 0) {
                            AlertDialogFactory.create(context)
                                    .setTitle("转码提示")
                                    .setMessage(e.getMessage())
                                    .setPositiveButton("确定", DraftHelper::dismissDialog)
                                    .setCancelable(true)
                                    .create()
                                    .show();
                            // Returning here skips setExtra, though the title, content and other
                            // fields above are already on the model.
                            return false;
                        }
                    }
                }
            }


            dbEngine.setExtra(ext);

        }

        return true;
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Tests bit 1, the no-text bit in validateReply's flag scheme, on a flag supplied by the
     * caller.
     */
    public static boolean hasEmptyFlag(int flag) {
        return (flag & 1) == 1;
    }
}
