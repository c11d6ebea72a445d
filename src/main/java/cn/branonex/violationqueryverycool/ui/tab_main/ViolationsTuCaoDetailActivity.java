/*
 * Shows one comment from a violation discussion thread as a list header and pages in its replies
 * below it, letting a logged-in user post a reply. init reads the comment from the launching
 * intent, builds the views, wires the listeners, then bindDetail fills the header and requests the
 * first batch with loadComments(0). Each batch takes two network calls: first the replies, then
 * the profiles of their authors, and the replies reach commentAdapter only after that second call
 * answers or fails. replyCommentId is shared state: the header's reply button and a tap on a reply
 * set it, and the send button posts to whichever id it holds.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.UserInfoMapResponse;
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;
import cn.branonex.violationqueryverycool.model.EntranceWrapper;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.CommentReplyAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.CommentUtils;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.UpdateNickFragment;
import cn.branonex.violationqueryverycool.widget.listview.PagingListView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViolationsTuCaoDetailActivity extends BaseActivity {

    private View headerView, bottomLayout;
    private ImageView userImageView;
    private TextView userNameView, loadMoreView, sendButton, emptyView;
    private TextView floorView, timeView, contentView;
    private PagingListView listView;
    View reportView;
    private EditText inputEdit;
    private View footerProgress;

    /**
     * Starts at 1 and rises by one for each non-empty batch; onEndChanged reads it only to tell
     * whether any batch has arrived, and it is not the offset sent with a request.
     */
    private int page = 1;
    /**
     * Batch size sent to the server; a batch shorter than this marks the end of the replies.
     */
    private int pageSize = 20;
    /**
     * Checked by loadComments, which drops a new request while this is true.
     */
    private boolean loading = false;

    private ImageView replyButton;

    private ViolationCommentsModel.CommentDetail commentDetail;
    private String userName;
    private String userImageUrl;

    private CommentReplyAdapter commentAdapter;
    private InputMethodManager inputMethodManager;
    private DratetiaApi tucaoService;
    /**
     * Id the next sent reply is attached to; it starts as the header comment's id and is replaced
     * by the reply button or by a tap on a reply.
     */
    private int replyCommentId;
    private ProgressBarDialog loadingDialog;

    @Override
    public void init() {
        // The caller must put the parcelable comment under this key; the title is its floor number
        // plus 楼, so a getFlow() of 5 gives 5楼.
        commentDetail = getIntent().getParcelableExtra("tag_reply_model_info");
        setTitle(commentDetail.getFlow() + "楼");
        initViews();
        bindListeners();
        bindDetail();
    }

    private void initViews() {
        headerView = getLayoutInflater().inflate(R.layout.main_tucao_detail_listview_headview, null);
        bottomLayout = findViewById(R.id.bottom_layout);
        userImageView = (ImageView) headerView.findViewById(R.id.main_tucao_detail_uimg);
        userNameView = (TextView) headerView.findViewById(R.id.main_tucao_detail_uname);
        floorView = (TextView) headerView.findViewById(R.id.main_tucao_detail_louc);
        timeView = (TextView) headerView.findViewById(R.id.main_tucao_detail_time);
        contentView = (TextView) headerView.findViewById(R.id.main_tucao_detail_content);
        replyButton = (ImageView) headerView.findViewById(R.id.main_tucao_detail_reply_btn);
        reportView = headerView.findViewById(R.id.tucao_jubao_tv);
        sendButton = (TextView) findViewById(R.id.main_tucao_detail_send);
        listView = (PagingListView) findViewById(R.id.main_tucao_detail_list_view);
        inputEdit = (EditText) findViewById(R.id.main_tucao_detail_input);

        // 添加listview数据
        commentAdapter = new CommentReplyAdapter(this);

        // The progress footer goes in before the adapter is set, so the list starts with a loading
        // row under the comment header.
        footerProgress = getLayoutInflater().inflate(R.layout.widget_progressbar, null);
        footerProgress.setBackgroundResource(R.drawable.tucao_user_subcomment_bottom_bg);
        listView.addFooterView(footerProgress);
        listView.addHeaderView(headerView);
        listView.setAdapter(commentAdapter);

        // Built once and swapped in as the footer when more replies may exist; tapping it loads
        // the next batch.
        loadMoreView = createLoadMoreView();

        // Footer shown instead of the loading row when no reply has ever arrived.
        int padding = DensityUtils.dpToPx(10.0F);
        emptyView = new TextView(this);
        emptyView.setBackgroundResource(R.drawable.tucao_user_subcomment_bottom_bg);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setTextColor(0xFF666666);
        emptyView.setText("目前没有回复");

        loadingDialog = new ProgressBarDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The report link is hidden when the signed-in user's id equals the comment author's id,
        // so only other users' comments can be reported; TextUtils.equals also treats two null ids
        // as equal.
        if (TextUtils.equals(UserInfoPrefs.getUID(this), commentDetail.getUserId())) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the header comment shown on this screen.
                CommentUtils.reportComment(v.getContext(), commentDetail.getCommentId());
            }
        });

    }

    private void bindListeners() {

        // Points the reply back at the header comment, even if a reply to a reply was chosen
        // before, and asks for the keyboard; flag 1 is InputMethodManager.SHOW_IMPLICIT.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCommentId = commentDetail.getCommentId();

                inputEdit.setHint("文明发言,方显节操");
                inputMethodManager.toggleSoftInputFromWindow(inputEdit.getWindowToken(), 1, 0);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and sent only when checkLogin returns true.
                if (LoginUtils.getInstance().checkLogin(v.getContext(), "违章吐槽详情", null)) {
                    String s = inputEdit.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        Toast.makeText(v.getContext(), "信息为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The keyboard is hidden before the request is queued; the input is cleared
                    // only once the server accepts the reply.
                    hideKeyBoard();
                    // 发送评论
                    sendReply(s, String.valueOf(replyCommentId));
                }
            }
        });

        listView.setPageListener(new PagingListView.PageListener() {
            @Override
            public void onEndChanged() {
                // A page still at 1 means no non-empty batch has arrived, so the empty-state
                // footer replaces the loading row; otherwise the tap-to-load footer does.
                if (page == 1) {
                    listView.removeLoadingFooter();
                    listView.addFooterView(emptyView);
                } else {
                    listView.removeLoadingFooter();
                    listView.addFooterView(loadMoreView);
                }
            }

            @Override
            public void onLoadMore() {
                // The offset for the next request comes from commentAdapter.getLastCommentId(),
                // and this local variable shadows the page field.
                int page = commentAdapter.getLastCommentId();
                loadComments(page);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header row are ignored.
                if (view == headerView) {
                    return;
                }

                // The last position is the footer row. Only the load-more footer reacts: it is
                // swapped for the progress row before the next batch is requested. Taps on the
                // empty or progress footer do nothing.
                if (position == listView.getCount() - 1) {
                    if (view == loadMoreView) {
                        int nextPage = commentAdapter.getLastCommentId();
                        listView.removeLoadingFooter();
                        listView.addFooterView(footerProgress);
                        loadComments(nextPage);
                    }
                    return;
                }

                // A reply can be aimed at a single reply only when the comment's status is 1, the
                // same value that shows the input bar.
                if (commentDetail.getStatus() == 1) {
                    inputEdit.setText("");

                    // Position 0 is the header, so adapter items sit one lower: a tap at position
                    // 3 reads item 2.
                    ViolationCommentsModel.CommentDetail detail = (ViolationCommentsModel.CommentDetail) commentAdapter.getItem(position - 1);
                    if (detail == null) {
                        return;
                    }
                    // replyCommentId changes before the author lookup, so it stays changed even
                    // when no stored profile is found and the hint is left as it was.
                    replyCommentId = detail.getCommentId();
                    // Profiles are keyed by the author id parsed as an int, the same key
                    // putUserInfo uses in loadComments; a non-numeric id throws
                    // NumberFormatException.
                    UserInfo user = commentAdapter.getUserInfo(Integer.parseInt(detail.getUserId()));
                    if (user == null) {
                        return;
                    }
                    inputEdit.setHint("回复" + user.getBeizName() + ":");
                    // Puts the cursor at the end of the now empty input.
                    inputEdit.setSelection(inputEdit.getText().length());
                    inputMethodManager.toggleSoftInputFromWindow(inputEdit.getWindowToken(), 1, 0);
                }
            }
        });

    }

    private void bindDetail() {
        if (commentDetail == null) {
            return;
        }

        // The service is created here, so loadComments and sendReply depend on bindDetail having
        // got past its null check first.
        tucaoService = ApiClient.createService(DratetiaApi.class);

        userName = getIntent().getStringExtra("tag_violation_tc_detail_uname");
        userImageUrl = getIntent().getStringExtra("tag_violation_tc_detail_uimg");
        ImageLoader.displayImage(this, new ImageRequest.ImageRequestBuilder().asCircle().url(userImageUrl)
                .into(userImageView).placeholder(R.drawable.profile_icon_defalut_avatar).build());
        // A missing name falls back to an anonymous-user label.
        userNameView.setText(userName == null ? "匿名用户" : userName);
        floorView.setText(commentDetail.getFlow() + "楼");
        timeView.setText(TimeUtils.formatRelativeTime(Long.valueOf(commentDetail.getCreated())));
        contentView.setText(commentDetail.getContent() == null ? "" : commentDetail.getContent());
        // Status 1 shows both the header reply button and the bottom input bar; any other status
        // hides both.
        if (commentDetail.getStatus() == 1) {
            replyButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            replyButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        replyCommentId = commentDetail.getCommentId();

        // The first request passes 0 as its offset argument.
        loadComments(0);
    }

    private void loadComments(int page) {
        if (loading) {
            return;
        }
        // The list stays locked while a request runs. While the activity is alive, each outcome
        // below either unlocks it or marks the list's end.
        listView.setLock(true);
        Call<EntranceWrapper<ViolationCommentsModel.CommentDetail>> comments = tucaoService.getCommentReplies(String.valueOf(commentDetail.getCommentId()), page, pageSize);
        comments.enqueue(new Callback<EntranceWrapper<ViolationCommentsModel.CommentDetail>>() {

            @Override
            public void onResponse(Call<EntranceWrapper<ViolationCommentsModel.CommentDetail>> call, final Response<EntranceWrapper<ViolationCommentsModel.CommentDetail>> response) {
                // Callbacks can arrive after the activity is gone; view work is skipped then.
                if (isActivityDead()) {
                    return;
                }

                if (response.isSuccessful()) {
                    EntranceWrapper<ViolationCommentsModel.CommentDetail> wrapper = response.body();
                    if (wrapper.getCode() == 1) {
                        final List<ViolationCommentsModel.CommentDetail> items = wrapper.getData();
                        if (items != null && items.size() != 0) {
                            // Qualified because the parameter has the same name. A full batch of
                            // 20 raises the field from 1 to 2; a batch of 7 also raises it and
                            // ends the list.
                            ViolationsTuCaoDetailActivity.this.page += 1;
                            if (items.size() < pageSize) {
                                listView.setEnd(true);
                            }

                            // 评论用户处理
                            Set<String> uids = new HashSet<>();
                            // Author ids go into a set, so each profile is asked for once per
                            // batch even when one user wrote several replies.
                            for (int i = 0; i < items.size(); i++) {
                                String uid = items.get(i).getUserId();
                                uids.add(uid);
                            }
                            ArrayList<String> outNotFoundUid = CommentUtils.toList(uids);
                            if (outNotFoundUid.size() > 0) {
                                Iterator<String> iterator = outNotFoundUid.iterator();
                                // Ids are joined with commas and no trailing comma, so 12 and 40
                                // give 12,40; the order is the set's.
                                StringBuilder builder = new StringBuilder();
                                while (iterator.hasNext()) {
                                    builder.append(iterator.next());
                                    if (iterator.hasNext()) {
                                        builder.append(",");
                                    }
                                }
                                tucaoService.getUsersByUid(builder.toString()).enqueue(new Callback<UserInfoMapResponse>() {
                                    @Override
                                    public void onResponse(Call<UserInfoMapResponse> call, Response<UserInfoMapResponse> response) {
                                        if (isActivityDead()) {
                                            return;
                                        }

                                        // The lock is released once the user lookup answers.
                                        listView.setLock(false);

                                        if (response.isSuccessful()) {
                                            UserInfoMapResponse infoResponse = response.body();
                                            if (infoResponse.getCode() == 1) {
                                                Map<String, UserInfo> maps = infoResponse.getData();
                                                if (maps != null && maps.size() != 0) {
                                                    Set<Map.Entry<String, UserInfo>> entries = maps.entrySet();
                                                    for (Map.Entry<String, UserInfo> entry : entries) {
                                                        // Each profile is stored under its own uid parsed to
                                                        // an int, the key the item click later uses to build
                                                        // the reply hint.
                                                        commentAdapter.putUserInfo(Integer.parseInt(entry.getValue().getUid()), entry.getValue());
                                                    }
                                                }

                                                // Replies are added only after the profiles are
                                                // stored, so their rows can show author names; a
                                                // lookup code other than 1 leaves this batch out.
                                                commentAdapter.addItems(items);
                                                commentAdapter.notifyDataSetChanged();

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UserInfoMapResponse> call, Throwable t) {
                                        if (isActivityDead()) {
                                            return;
                                        }

                                        listView.setLock(false);
                                        // When the lookup fails, the replies are still shown, just
                                        // without new profiles.
                                        commentAdapter.addItems(items);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // With no ids to look up, the list is marked as ended.
                                listView.setEnd(true);
                            }
                        } else {
                            // An empty or missing batch ends the list.
                            listView.setEnd(true);
                        }
                    } else {
                        // A server code other than 1 ends the list.
                        listView.setEnd(true);
                    }
                } else {
                    // An HTTP error unlocks the list without ending it, so loading can be tried
                    // again.
                    listView.setLock(false);
                    Toast.makeText(ViolationsTuCaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EntranceWrapper<ViolationCommentsModel.CommentDetail>> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }

                listView.setLock(false);
                Toast.makeText(ViolationsTuCaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void sendReply(String message, String commentId) {
        HashMap<String, String> params = new HashMap<>();

        // Posts the message under commentId through addComplain, along with a fixed 2 and an empty
        // parameter map.
        Call<BaseResponse> baseResponseCall =
                tucaoService.addComplain(commentId, 2, message, params);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isActivityDead()) {
                    return;
                }

                // The dialog is dismissed on every live answer, before any result check.
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // Code 1 means the reply was accepted; any other code shows the server's
                    // message and keeps the typed text.
                    if (baseResponse.getCode() == 1) {
                        listView.removeLoadingFooter();
                        listView.addFooterView(footerProgress);

                        // After a successful reply the list loads on from the adapter's next start
                        // with the progress footer back in place.
                        loadComments(commentAdapter.getLastCommentId());
                        Toast.makeText(ViolationsTuCaoDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        inputEdit.setText("");

                        // After a reply is accepted, the nickname prompt may follow.
                        promptNickUpdate();
                    } else {
                        Toast.makeText(ViolationsTuCaoDetailActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }

                loadingDialog.dismiss();
                // On a network failure the typed text is kept so it can be sent again.
                Toast.makeText(ViolationsTuCaoDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the nickname dialog, filled with the stored nick, only while the account still uses a
     * default nick; commitAllowingStateLoss lets the add go through from a network callback even
     * after state was saved.
     */
    private void promptNickUpdate() {
        boolean defaultNick = UserInfoPrefs.isDefaultNick(this);
        if (defaultNick) {
            UpdateNickFragment fragment = UpdateNickFragment.newInstance(UserInfoPrefs.getUserInfo(this).getNick());
            getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
        }
    }

    private TextView createLoadMoreView() {
        TextView tv = new TextView(this);
        // AbsListView layout params make this footer row span the list width.
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.tucao_user_subcomment_bottom_bg);
        int padding = DensityUtils.dpToPx(10.0F);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(0xFF666666);
        tv.setText("加载更多");
        return tv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tucao_one_detail;
    }


    @Override
    public void finish() {
        // Hides the keyboard before the activity closes.
        hideKeyBoard();
        super.finish();
    }
}
