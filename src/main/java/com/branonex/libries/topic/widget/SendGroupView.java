/*
 * Holds the post body as a vertical stack of content items, each a SendContentView or
 * SendVideoAddView built from a ContentModel, and every constructor seeds a first rich item so the
 * stack is not empty after construction. Items are appended by addRichItem, addItem, addImages and
 * addImagePaths, which chain the previous last item to the new one through setNext, hand it the
 * shared picker and presenter, and give it focus. Reads such as getSendContentModel, getImgNum,
 * getAtCount and getAtFriend walk every content child in order, while text, hint and draft-video
 * calls target only the first item or the latest rich item. Adding a content child later scrolls
 * an enclosing ScrollView to the bottom once there are at least two children.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.fragment.BaseSendFragment;
import com.branonex.libries.topic.model.ContentModel;
import com.branonex.libries.topic.util.PhotoPicker;
import com.branonex.libries.topic.util.SendMsgPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖内容容器
 */

public class SendGroupView extends LinearLayout {

    /**
     * Both point at the most recently added rich item and its video box; they are first set when a
     * constructor adds the default item, and setHasImageAdd, restoreDraft, getVideoView and
     * hasVideo all act on them.
     */
    private SendVideoAddView richView;
    private SendVideoView videoView;
    /**
     * Kept so items created later receive the same picker and presenter; the setters also push new
     * values to items that already exist.
     */
    private PhotoPicker photoUtils;
    private SendMsgPresenter msgHandler;

    public SendGroupView(Context context) {
        super(context);
        ensureDefaultItem();
    }

    public SendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureDefaultItem();
    }

    public SendGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ensureDefaultItem();
    }

    public SendGroupView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ensureDefaultItem();
    }

    /**
     * Guarantees that the first child is a SendContentView (the rich item, with the video box), so
     * getSendView and the setters that target the first item always have one to work on. The
     * default item hides its delete control so it can never be removed.
     */
    private void ensureDefaultItem() {
        View view = getChildCount() != 0 ? getChildAt(0) : null;
        if (!(view instanceof SendContentView)) {
            addRichItem(new ContentModel());
            SendContentView sendContentView = getSendView();
            sendContentView.setDeleteVisible(false);
        }
    }

    /**
     * Appends a rich item carrying the video box and makes it the new target of richView and
     * videoView, replacing any earlier one; the item gets the current picker and presenter, which
     * are still null if their setters have not run yet.
     */
    public void addRichItem(ContentModel model) {
        SendVideoAddView ele = new SendVideoAddView(getContext());
        videoView = ele.videoView;
        richView = ele;
        ele.setContentModel(model);
        ele.setImagePicker(photoUtils);
        ele.setMsgHandler(msgHandler);
        // Links the current last child to the new item before the new item is added, and only when
        // that last child is a content item.
        if (getChildCount() > 0) {
            View view = getChildAt(getChildCount() - 1);
            if (view instanceof SendContentView) {
                ((SendContentView) view).setNext(ele);
            }
        }
        addView(ele, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ele.requestContentFocus();
    }

    public void setHasImageAdd(boolean hasImageAdd) {
        richView.setHasImageAdd(hasImageAdd);
    }

    /**
     * Same steps as addRichItem but with a plain content item, so richView and videoView are left
     * unchanged.
     */
    public void addItem(ContentModel model) {
        SendContentView ele = new SendContentView(getContext());
        ele.setContentModel(model);
        ele.setImagePicker(photoUtils);
        ele.setMsgHandler(msgHandler);
        if (getChildCount() > 0) {
            View view = getChildAt(getChildCount() - 1);
            if (view instanceof SendContentView) {
                ((SendContentView) view).setNext(ele);
            }
        }
        addView(ele, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ele.requestContentFocus();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SendContentView) {
            // Deferred by 100 ms rather than run at once, so the scroll reads child positions
            // after the add call has returned and layout has had a chance to update.
            postDelayed(this::scrollIfMultiple, 100);
        }
    }

    /**
     * With only the default item there is nothing to scroll to, so only two or more children
     * trigger it.
     */
    private void scrollIfMultiple() {
        if (getChildCount() > 1) {
            scrollToBottom();
        }
    }

    /**
     * Stores the presenter for future items and also applies it to every existing content child.
     */
    public void setMsgHandler(SendMsgPresenter msgHandler) {
        this.msgHandler = msgHandler;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                ((SendContentView) child).setMsgHandler(msgHandler);
            }
        }
    }

    public void setPhotoUtils(PhotoPicker photoUtils) {
        this.photoUtils = photoUtils;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                ((SendContentView) child).setImagePicker(photoUtils);
            }
        }
    }

    /**
     * Restores only the video box of the latest rich item: the first video path together with the
     * draft URL, then the first cover path; null or empty lists and null paths are skipped, and a
     * draft without extra changes nothing.
     */
    public void restoreDraft(ForumDraftModel draft) {
        ForumDraftModel.DraftExtra draftExtra = draft.getExtra();
        if (draftExtra == null) {
            return;
        }
        if (draftExtra.getVideoPaths() != null && draftExtra.getVideoPaths().size() > 0) {

            // 草稿箱视频
            if (draftExtra.getVideoPaths().get(0) != null && draftExtra.getVideoPaths().get(0).getPath()
                    != null) {
                videoView.setVideoPaths(draftExtra.getVideoPaths().get(0).getPath(), draftExtra.getUrl());
            }

        }

        if (draftExtra.getCovers() != null && draftExtra.getCovers().size() > 0) {
            ForumDraftModel.VideoPath videoPath = draftExtra.getCovers().get(0);
            if (videoPath != null && videoPath.getPath() != null) {
                videoView.setVideoPath(videoPath.getPath());
            }

        }

    }

    /**
     * Collects the model of each content child in on-screen order; children of other types are
     * skipped.
     */
    public List<ContentModel> getSendContentModel() {
        List<ContentModel> contentModels = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                contentModels.add(((SendContentView) child).getModel());
            }
        }
        return contentModels;
    }

    /**
     * 获取帖子所有图片数量
     */
    public int getImgNum() {
        int imgNum = 0;
        List<ContentModel> contentModels = getSendContentModel();
        if (contentModels == null || getSendContentModel().isEmpty()) {
            return imgNum;
        }

        // Adds up the sizes of each item's image list; items failing the non-empty check add
        // nothing.
        for (ContentModel model : getSendContentModel()) {
            if (EmptyChecks.isNotEmpty(model.getUrls())) {
                imgNum = imgNum + model.getUrls().size();
            }
        }

        return imgNum;
    }

    /**
     * Sums the mention counts reported by the edit field of each content item.
     */
    public int getAtCount() {
        int atCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                atCount =  atCount + ((SendContentView) child).contentEdit.getAtCount();
            }
        }
        return atCount;
    }

    /**
     * Splits draft images into models with toContentModels; the first model replaces the model of
     * the first content item and each further model is appended as a new item, while an empty list
     * changes nothing.
     */
    public void addImages(List<ForumDraftModel.Image> images) {
        List<ContentModel> list = toContentModels(images);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ContentModel model = list.get(i);
            if (i == 0) {
                getSendView().setContentModel(model);
            } else {
                addItem(model);
            }
        }
    }

    /**
     * Hint, text and getContentText apply only to the first content item, not to items added
     * later.
     */
    public void setTextHint(CharSequence hint) {
        getSendView().setTextHint(hint);
    }

    public void setText(CharSequence text) {
        getSendView().setText(text);
    }

    /**
     * Passes the same map to every content child.
     */
    public void setAtFriends(Map<String, String> atFriends) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                ((SendContentView) child).setAtFriend(atFriends);
            }
        }
    }

    /**
     * Merges each item's mentions into one new map; when two items hold the same key, the later
     * item's value wins because putAll overwrites.
     */
    public Map<String, String> getAtFriend() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                map.putAll(((SendContentView) child).getAtFriend());
            }
        }
        return map;
    }

    public Editable getContentText() {
        return getSendView().getText();
    }

    /**
     * Inserts the link into the first content item whose edit field has focus and stops there; if
     * none has focus, nothing is inserted.
     */
    public void insertIntoFocused(String name, String id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView contentView = (SendContentView) child;
                if (contentView.contentEdit.isFocused()) {
                    contentView.addRichLink(name, id);
                    break;
                }
            }
        }
    }

    /**
     * Applies the id to existing content children only; it is not stored, so items added
     * afterwards do not receive it.
     */
    public void setFid(String fid) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SendContentView) {
                SendContentView contentView = (SendContentView) child;
                contentView.setFid(fid);
            }
        }
    }

    /**
     * Turns picked image paths into new items of at most BaseSendFragment.maxVideoCount images
     * each; with a limit of 9, 20 paths become items of 9, 9 and 2. An empty list still adds one
     * item with no images before returning.
     */
    void addImagePaths(List<String> paths) {
        while (true) {
            ContentModel contentModel = new ContentModel();
            List<ContentModel.ImageItem> items = new ArrayList<>();
            for (int i = 0; i < Math.min(BaseSendFragment.maxVideoCount, paths.size()); i++) {
                ContentModel.ImageItem item = new ContentModel.ImageItem();
                item.path = paths.get(i);
                items.add(item);
            }
            contentModel.setUrls(items);
            addItem(contentModel);
            // Drops the paths just used; the loop ends once none are left.
            paths = paths.subList(Math.min(BaseSendFragment.maxVideoCount, paths.size()), paths
                    .size());
            if (paths.size() <= 0) {
                return;
            }
        }
    }

    /**
     * Groups draft images into models: a model is closed after an image that has a description or
     * once it holds maxVideoCount images, and that image's description is carried onto the next
     * model. Images A, B (described d) and C yield [A, B] and then a model described d holding
     * [C]. Returns null when the list fails the non-empty check.
     */
    private List<ContentModel> toContentModels(List<ForumDraftModel.Image> images) {
        if (!EmptyChecks.isNotEmpty(images)) {
            return null;
        }
        List<ContentModel> contentModels = new ArrayList<>();
        ContentModel model = new ContentModel();
        List<ContentModel.ImageItem> items = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ForumDraftModel.Image image = images.get(i);
            ContentModel.ImageItem item = new ContentModel.ImageItem();
            item.path = image.getUrl();
            item.url = image.getSuccessUrl();
            items.add(item);
            if (!TextUtils.isEmpty(image.getDescribe()) | items.size() >= BaseSendFragment
                    .maxVideoCount) {
                model.setUrls(items);
                items = new ArrayList<>();
                contentModels.add(model);
                model = new ContentModel();
                model.setDescribe(image.getDescribe());
            }
        }
        // The trailing model is always added, even when it holds no images, as happens when the
        // last image closed a model.
        model.setUrls(items);
        contentModels.add(model);
        return contentModels;
    }

    /**
     * Returns the first content child; only when none exists does it add the default item and
     * return the last child.
     */
    private SendContentView getSendView() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof SendContentView) {
                return (SendContentView) view;
            }
        }
        ensureDefaultItem();
        SendContentView view = (SendContentView) getChildAt(getChildCount() - 1);
        return view;
    }

    /**
     * Scrolls by the gap between the bottom of the scroll view's content plus its bottom padding
     * and the bottom of the visible area; a content bottom of 2000, padding 0, scrollY 500 and
     * height 1000 give a scroll of 500.
     */
    private void scrollToBottom() {
        ScrollView scrollView = getScrollView();
        if (scrollView != null) {
            scrollView.smoothScrollBy(
                    0,
                    scrollView.getChildAt(scrollView.getChildCount() - 1)
                            .getBottom()
                            + scrollView.getPaddingBottom()
                            - (scrollView.getScrollY() + scrollView.getHeight()));
        }
    }

    /**
     * Only a direct ScrollView parent counts; any other parent, or none, means no scrolling.
     */
    private ScrollView getScrollView() {
        ViewParent parent = getParent();
        if (parent instanceof ScrollView) {
            return (ScrollView) parent;
        }
        return null;
    }

    public SendVideoView getVideoView() {
        return videoView;
    }

    /**
     * Reflects only the video box of the latest rich item.
     */
    public boolean hasVideo() {
        return videoView != null && videoView.hasVideo;
    }
}
