/*
 * Text view that shows the chosen forum and lets the user pick another from a dialog filled from a
 * network list. A click shows a loading tip and fetches forums, unless a one-forum config or the
 * label flag blocks it; a non-empty result opens ForumSelectDialog. Picking a forum stores its id
 * and name and posts them as a StringPair, but the text changes only when the dialog is dismissed.
 * Callers can also set the name and id directly.
 */
package com.branonex.libries.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.ForumApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumItem;
import com.branonex.libries.send.model.ForumListData;
import com.branonex.libries.send.model.ForumListResponse;
import com.branonex.libries.topic.dialog.ForumSelectDialog;
import com.branonex.libries.topic.event.StringPair;
import com.branonex.libries.topic.util.ForumConfig;
import com.branonex.libries.topic.util.NumberUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectForumView extends AppCompatTextView {

    private ForumApi forumApi;

    private String           forumName;
    private String           forumId;
    protected TipDialog      loadingTips;
    private ForumSelectDialog forumDialog;
    /**
     * When true, clicks do nothing; set through setmHasLabel.
     */
    private boolean          hasLabel;

    public void setmHasLabel( boolean mHasLabel ) {
        this.hasLabel = mHasLabel;
    }

    public SelectForumView(Context context) {
        super(context);
        init();
    }

    public SelectForumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectForumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Outside the layout editor the context must be an Activity, because the dialog is built with
     * a cast to Activity.
     */
    private void init() {
        if (!isInEditMode()) {
            forumApi = ApiClient.createService(ForumApi.class);
            loadingTips = new TipDialog(getContext());

            forumDialog = new ForumSelectDialog((Activity) getContext());
            forumDialog.setSelectListener(new ForumSelectDialog.ForumSelectListener() {
                @Override public void onForumSelected(ForumItem forumItem) {

                    if (forumItem != null) {
                        // isForumBlocked always returns false, so every non-null selection is
                        // stored and posted.
                        if (!isForumBlocked(forumItem.fid)) {
                            forumId = forumItem.fid;
                            forumName = forumItem.name;
                            EventBus.getDefault()
                                    .post(new StringPair(forumId, forumName));
                        }
                    }
                }
            });

            // The shown text follows forumName only on dismiss, so a new selection appears once
            // the dialog closes.
            forumDialog.setDismissListener(() -> {
                applyForumName();
            });
        }

        this.setOnClickListener(this::onForumClick);
    }

    private boolean isForumBlocked(String fid) {
        return false;
    }

    private void applyForumName() {
        setForum(forumName);
    }

    private void onForumClick(View v) {
        if (ForumConfig.isOnlyOneForum(v.getContext())) {
            return;
        }
        if (isHasLabel()) {
            return;
        }
        loadForums(v.getContext());
    }

    private boolean isHasLabel() {
        return hasLabel;
    }

    /**
     * The value stored and shown is the forum name; unlike setFid, which only stores its value,
     * this also updates the text.
     */
    public void setName(String id) {
        forumName = id;
        setForum(id);
    }

    public void setFid(String id) {
        forumId = id;
    }

    public String getName() {
        return forumName;
    }

    public String getFid() {
        return forumId;
    }

    private void setForum(String name) {
        this.setText(NumberUtils.nullToEmpty(name));
    }

    private void loadForums(Context context) {
        loadingTips.showLoading("正在加载...");
        forumApi.getForums(25, null, String.valueOf(0))
                .enqueue(new Callback<ForumListResponse>() {
                    @Override public void onResponse(Call<ForumListResponse> call,
                            Response<ForumListResponse> response) {
                        // If the Activity is finishing, the callback ends here, before the loading
                        // tip is dismissed or any dialog is shown.
                        if (getContext() instanceof Activity) {
                            if (((Activity) getContext()).isFinishing()) return;
                        }

                        ForumListResponse body = response.body();
                        loadingTips.dismiss();
                        // A missing body, or any code other than 1, ends silently after the dialog
                        // closes.
                        if (body == null || body.getCode() != 1) {
                            return;
                        }
                        ForumListData data = body.getData();
                        // A null data object is replaced with a fresh one, so the list lookup
                        // below needs no null check.
                        if (data == null) {
                            data = new ForumListData();
                        }

                        List<ForumItem> forumItems = data.getForum();
                        // With no forums, no dialog opens; the send listener's startSubmitIfIdle
                        // is called with this view's context instead.
                        if (forumItems == null || forumItems.size() == 0) {
                            SendManager.getInstance()
                                    .getListener()
                                    .startSubmitIfIdle(getContext());
                            return;
                        }
                        forumDialog.showForums(forumItems);
                    }

                    // On a network failure the loading tip switches to a failure message, and the
                    // stored forum and text stay unchanged.
                    @Override public void onFailure(Call<ForumListResponse> call, Throwable e) {
                        loadingTips.showFail("加载失败");
                    }
                });
    }
}
