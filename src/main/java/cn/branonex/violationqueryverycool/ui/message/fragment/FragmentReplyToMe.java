/*
 * Shows a paged list of replies addressed to the current user and lets the user answer one or open
 * the related violation spit-slot screen. loadReplies fetches a page keyed by the last reply id
 * shown. When an author or quoted author on that page is missing from the adapter's user cache, it
 * fetches those users in one batch before adding the page. Tapping a row stores it in
 * selectedReply and replyUser, and the shared dialog and onSendClick read those fields later.
 * sendReply posts the answer and, on success, reloads from the start with type 1, which replaces
 * the list instead of appending to it.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.main.Comment;
import cn.branonex.violationqueryverycool.model.main.ReplyListResponse;
import cn.branonex.violationqueryverycool.model.main.UserInfoMapResponse;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.profile.ProfileReplyAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.CommentUtils;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.widget.ListFooterView;
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.DialogItem;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;
import cn.branonex.violationqueryverycool.widget.listview.PagingListView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * "回复我的"列表
 */
public class FragmentReplyToMe extends BaseFragment {

    private View rootView;
    private PagingListView listView;
    private View loadingView;
    private ListFooterView footerView;
    private ProfileReplyAdapter adapter;

    /**
     * page counts completed loads and only decides whether the first-page empty state applies;
     * requests are paged by reply id and pageSize, not by page.
     */
    private int page = 1, pageSize = 20;
    private PageAlertView alertView;

    private ButtonListDialog replyDialog;
    private List<DialogItem> dialogItems;

    /**
     * Used after each list response to reset a badge count to 0.
     */
    private SessionStore reporter;

    private View bottomLayout;
    private EditText inputEdit;
    private TextView sendButton;

    private ProgressBarDialog loadingDialog;
    /**
     * Set by onItemClick and read later by the dialog listener and onSendClick, so sending assumes
     * a row was tapped first.
     */
    private Comment selectedReply;
    private UserInfo replyUser;


    public static Fragment newInstance() {
        return new FragmentReplyToMe();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the cached rootView with
        // its list intact. reporter and loadingDialog are assigned after initViews queues the
        // first load, before the queued callback can run.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_profile_tucao, container, false);
            initViews();
            reporter = new SessionStore(inflater.getContext());
            initDialogItems();
            loadingDialog = new ProgressBarDialog(getContext());
        }
        return rootView;
    }


    /**
     * The order matters: index 0 is reply and index 1 is view spit-slot, matching the switch in
     * the dialog listener in onItemClick.
     */
    private void initDialogItems() {
        dialogItems = new ArrayList<>();

        DialogItem item1 = new DialogItem();
        item1.setText("回复");
        item1.setTextColorRes(R.color.common_blue);

        DialogItem item2 = new DialogItem();
        item2.setText("查看违章吐槽");
        item2.setTextColorRes(R.color.common_blue);

        dialogItems.add(item1);
        dialogItems.add(item2);
    }

    public void initViews() {
        loadingView = rootView.findViewById(R.id.loading);
        footerView = new ListFooterView(getContext());
        // Tapping the footer's error area retries the page that failed.
        footerView.findViewById(R.id.error_layout).setOnClickListener(this::onRetryClick);

        alertView = (PageAlertView) rootView.findViewById(R.id.alert);

        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        inputEdit = (EditText) rootView.findViewById(R.id.main_tucao_detail_input);
        sendButton = (TextView) rootView.findViewById(R.id.main_tucao_detail_send);
        // The input bar stays hidden until the user picks reply in the dialog.
        bottomLayout.setVisibility(View.GONE);

        listView = (PagingListView) rootView.findViewById(R.id.tucao_list_view);
        adapter = new ProfileReplyAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setPageListener(new PagingListView.PageListener() {
            @Override
            public void onEndChanged() {
                // When paging ends with nothing loaded on the first page, the alert is cleared
                // here; loadReplies shows the no-data alert itself.
                if (page == 1 && adapter.getCount() == 0) {
                    alertView.hideAlert();
                }
                listView.removeFooterView(footerView);
            }

            @Override
            public void onLoadMore() {
                // The next page starts after the id of the last reply shown, so pages chain by id
                // rather than by offset.
                int lastReplyId = adapter.getLastReplyId();
                loadReplies(lastReplyId, 0);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        sendButton.setOnClickListener(this::onSendClick);
        // The first load starts at id 0 with type 0 and appends to the empty adapter.
        loadReplies(0, 0);
    }

    private void onRetryClick(View view) {
        footerView.showLoading();
        loadingView.setVisibility(View.VISIBLE);
        // Retries from the last loaded reply, so rows already shown are kept and not fetched
        // again.
        loadReplies(adapter.getLastReplyId(), 0);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while the list is empty, for example when only the no-data alert is
        // showing.
        if (adapter.getCount() == 0) {
            return;
        }

        setSendInputVisible(false);
        selectedReply = (Comment) adapter.getItem(position);
        // Marks the tapped reply as read locally and redraws, so its row changes at once; no
        // request is made for this here.
        selectedReply.setIs_read(1);
        adapter.notifyDataSetChanged();
        // replyUser comes from the user cache that loadReplies fills, and its name forms the input
        // hint.
        replyUser = adapter.getUserInfo(selectedReply.getUser_id());

        // The dialog is built once and reused. Its listener reads selectedReply and replyUser when
        // a button is clicked, so it always acts on the latest tapped row.
        if (replyDialog == null) {
            replyDialog = new ButtonListDialog(getContext(), dialogItems);
            replyDialog.setButtonListener(new ButtonListDialog.ButtonClickListener() {
                @Override
                public void onItemClick(int i) {
                    switch (i) {
                        case 0: // 回复
                            replyDialog.dismiss();
                            inputEdit.setHint(new StringBuilder().append("回复 ").append(replyUser.getBeizName()).append(":").toString());
                            setSendInputVisible(true);
                            break;
                        case 1: // 查看违章吐槽
                            replyDialog.dismiss();
                            EventLogger.logEventWithKey(getContext(),"582_tucao","回复进入");
                            ViolationSpitSlotActivity.startByPositionId(getContext(), selectedReply.getPosition_id());
                            break;
                        case 2:
                            replyDialog.dismiss();
                            break;
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        replyDialog.show();
    }

    private void onSendClick(View view) {
        // Only replies that quote a comment can be answered, because the quote's com_id becomes
        // the target id.
        if (selectedReply.getQuote() == null) {
            Toast.makeText(getContext(), "无效的回复", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(view.getContext(), "评论内容为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit counts Java chars (UTF-16 units): 140 passes and 141 is rejected.
        if (content.length() > 140) {
            Toast.makeText(view.getContext(), "评论内容超过140个字", Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyBoard();
        String replyToId = String.valueOf(selectedReply.getQuote().getCom_id());
        sendReply(content, replyToId);
        // The input is cleared as soon as the request is queued, whatever the outcome.
        inputEdit.setText("");
    }

    // type 为 1 时先清空已有列表
    private void loadReplies(int startId, final int type) {
        // Locks paging so that load-more cannot start while this request is out. The paths that
        // add rows or show the error footer unlock it again.
        listView.setLock(true);
        alertView.hideAlert();
        DratetiaApi dratetiaApi = ApiClient.createService(DratetiaApi.class);
        Call<ReplyListResponse> call = dratetiaApi.getComplainToMe(startId, pageSize);
        call.enqueue(new Callback<ReplyListResponse>() {
            @Override
            public void onResponse(Call<ReplyListResponse> call, Response<ReplyListResponse> response) {
                if (isActivityDead()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // Every response, even an empty one, resets this badge count to 0 and refreshes
                // the app's badges.
                reporter.updateBadge("-12", 0);
                AppStats.INSTANCE.refreshBadges();

                // An HTTP error or an empty body is handled like the end of data: paging stops,
                // and the no-data alert appears only if nothing was ever loaded.
                if (!response.isSuccessful() || response.body() == null) {
                    listView.setEnd(true);
                    if (page == 1 && adapter.getCount() == 0) {
                        alertView.showNoData("还没有回复", R.drawable.clui_alert_no_message);
                    }
                    return;
                }
                List<Comment> replyList = response.body().getData();
                if (replyList == null || replyList.size() == 0) {
                    listView.setEnd(true);
                    if (page == 1 && adapter.getCount() == 0) {
                        alertView.showNoData("还没有回复", R.drawable.clui_alert_no_message);
                    }
                    return;
                }

                alertView.hideAlert();

                // Collects the ids of reply authors and quoted authors not yet cached. The set
                // removes duplicates, so a user who wrote three replies on the page is requested
                // once.
                Set<String> ids = new HashSet<>();
                for (int i = 0; i < replyList.size(); i++) {
                    Comment reply = replyList.get(i);
                    if (!adapter.hasUserInfo(reply.getUser_id())) {
                        ids.add(String.valueOf(reply.getUser_id()));
                    }

                    if (reply.getQuote() != null && !adapter.hasUserInfo(reply.getQuote().getUser_id())) {
                        ids.add(String.valueOf(reply.getQuote().getUser_id()));
                    }
                }

                ArrayList<String> uids = CommentUtils.toList(ids);

                if (uids.size() > 0) {
                    // Joins the ids with commas and no trailing comma, so 12, 45 and 7 become
                    // "12,45,7" in the set's iteration order.
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> iterator = uids.iterator();
                    while (iterator.hasNext()) {
                        sb.append(iterator.next());
                        if (iterator.hasNext()) {
                            sb.append(",");
                        }
                    }
                    Call<UserInfoMapResponse> call2 = ApiClient.createService(DratetiaApi.class).getUsersByUid(sb.toString());

                    final List<Comment> finalReplyList = replyList;
                    call2.enqueue(new Callback<UserInfoMapResponse>() {
                        @Override
                        public void onResponse(Call<UserInfoMapResponse> call, Response<UserInfoMapResponse> response) {
                            if (isActivityDead()) {
                                return;
                            }
                            // If the user request fails or returns a code other than 1, the method
                            // returns without adding this page.
                            if (!response.isSuccessful() || response.body() == null) {
                                return;
                            }
                            UserInfoMapResponse res = response.body();
                            if (res.getCode() != 1) {
                                return;
                            }
                            Map<String, UserInfo> userInfo = res.getData();
                            // An empty user map still advances page but adds no rows from this
                            // page.
                            if (userInfo == null || userInfo.size() == 0) {
                                if (page == 1 && adapter.getCount() == 0) {
                                    alertView.showNoData("还没有回复", R.drawable.clui_alert_no_message);
                                }
                                page++;
                                return;
                            }

                            Set<Map.Entry<String, UserInfo>> entrySet = userInfo.entrySet();
                            for (Map.Entry<String, UserInfo> entry : entrySet) {
                                // Each user is cached under the uid parsed from its own record,
                                // not under the map key; Integer.parseInt throws
                                // NumberFormatException on a non-numeric uid.
                                adapter.putUserInfo(Integer.parseInt(entry.getValue().getUid()), entry.getValue());
                            }

                            // For type 1, the old rows are cleared only here, after both requests
                            // succeed, so they stay visible during a reload.
                            if (type == 1) {
                                adapter.getItems().clear();
                                listView.setEnd(false);
                            }
                            adapter.addItems(finalReplyList);
                            listView.setLock(false);

                            // A short page ends paging. With pageSize 20, a page of 13 replies
                            // marks the end, while a full 20 lets load-more request the next page.
                            if (finalReplyList.size() < pageSize) {
                                listView.setEnd(true);
                            }
                            page++;

                        }

                        @Override
                        public void onFailure(Call<UserInfoMapResponse> call, Throwable t) {
                            if (isActivityDead()) {
                                return;
                            }
                            listView.setLock(false);
                        }
                    });
                } else {
                    // Every user on this page is already cached, so the rows are added at once
                    // without a second request.
                    page++;

                    if (type == 1) {
                        adapter.getItems().clear();
                        listView.setEnd(false);
                    }
                    adapter.addItems(replyList);
                    listView.setLock(false);
                    adapter.notifyDataSetChanged();

                    if (replyList.size() < pageSize) {
                        listView.setEnd(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReplyListResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                listView.setLock(false);
                // The footer's error view offers a retry through onRetryClick.
                listView.addFooterView(footerView);
                footerView.showError();

                Tips.show(getContext(), "网络不可用");
            }
        });
    }

    /**
     * The soft input mode applies to the whole activity window, and getActivity() is dereferenced,
     * so this must run while the fragment is attached.
     */
    private void setSendInputVisible(boolean oper) {
        if (oper) {
            bottomLayout.setVisibility(View.VISIBLE);
            inputEdit.requestFocus();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            bottomLayout.setVisibility(View.GONE);
        }
    }


    private void sendReply(String content, String conId) {

        loadingDialog.show();

        DratetiaApi dratetiaApi = ApiClient.createService(DratetiaApi.class);
        // conId is the quoted comment's com_id from onSendClick; the 2 and the empty map are
        // passed as they stand.
        Call<BaseResponse> call = dratetiaApi.addComplain(conId, 2, content, new HashMap<>());
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse body = response.body();
                    // Success here is code 0, unlike the user lookup in loadReplies, which
                    // requires code 1.
                    if (body.getCode() == 0) {
                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                        loadingView.setVisibility(View.VISIBLE);
                        // Reloads from id 0 with type 1, so the new page replaces the list and
                        // brings the latest replies.
                        loadReplies(0, 1);
                    } else {
                        // Shows the server's message, or a generic failure text when that message
                        // is empty.
                        String msg = body.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "发送失败";
                        }
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
