/*
 * Shows a paged list of a given user's followers, loaded from getFriendFollowers twenty at a time.
 * init reads the uid, list type and a ShareParams extra, and closes the screen when the uid is
 * empty. Otherwise it sets the title, builds the list and its load-more footer, and requests the
 * first page. showFans fills the adapter and keeps the next-page cursor in pagePos, which the
 * footer sends back on the next request. The list restarts from the first page when a child screen
 * returns RESULT_OK after the following total changed.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.attention.AttentionData;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.share.model.ShareParams;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.profile.adapter.FollowerListAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FansListActivity extends BaseActivity {

    private View loadingView;

    private PageAlertView alertView;

    private ListView listView;

    private FollowerListAdapter adapter;

    private LoadMoreFooter loadMoreView;
    DratetiaApi profileApi;
    /**
     * Cursor for the next page; null marks the next load as a first-page load that shows the
     * spinner and replaces the list.
     */
    private String pagePos;
    private String userId;
    private ShareParams model;

    /**
     * Read from the extra_type extra with a default of 1 and passed to the adapter.
     */
    private int listType;

    /**
     * Puts only the uid, so list type falls back to 1 and no ShareParams is passed.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("extra_uid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        userId = getIntent().getStringExtra("extra_uid");
        listType = getIntent().getIntExtra("extra_type", 1);
        model = (ShareParams) getIntent().getSerializableExtra("extra_model");

        profileApi = ApiClient.createService(DratetiaApi.class);

        // Returning before initViews leaves the views unset, so loadData is never reached with
        // them missing.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        initTitle();
        initViews();
        loadData();
    }

    private void loadData() {
        // Each call asks for 20 followers at the current cursor; only a first-page load shows the
        // full-screen spinner.
        Call<AttentionData> call = profileApi.getFriendFollowers(userId, 20, pagePos);
        if (pagePos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        call.enqueue(new Callback<AttentionData>() {

            @Override
            public void onFailure(Call<AttentionData> arg0, Throwable arg1) {
                // No rows yet means a full-page network alert. Otherwise a retry footer appears
                // only when the row count is a multiple of 20: 60 rows gets one, 47 rows does not.
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    alertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
                } else if (adapter.getItems().size() % 20 == 0) {
                    loadMoreView.showMessage("点击重新加载", true);
                }
                hideLoading();
            }

            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<AttentionData> call, Response<AttentionData> response) {
                AttentionData info = response.body();
                // A missing body or a non-1 code is handled like a failed request.
                if (info == null || info.getCode() != 1) {
                    // onFailure ignores its throwable, so null is passed to reuse the same alert
                    // and retry path.
                    onFailure(call, null);
                    return;
                }
                showFans(info);
                hideLoading();
            }
        });
    }

    /**
     * The clear and empty checks read pagePos before it is replaced, so they can tell whether this
     * response answers a first-page request.
     */
    private void showFans(AttentionData info) {
        AttentionData.AttentionPage data = info.getData();
        if (data == null) {
            data = new AttentionData.AttentionPage();
        }
        List<UserInfo> users = data.getUser();
        if (pagePos == null) {
            adapter.clear();
        }
        // The empty alert shows only for a first-page response without users; a later empty page
        // just hides any alert.
        if (pagePos == null && (users == null || users.size() == 0)) {
            alertView.showAlert("还没有粉丝关注", R.drawable.alert_user);
        } else {
            alertView.hideAlert();
        }
        pagePos = data.getPos();

        // Twenty or more users put the footer into its load-more state; fewer resets it.
        if (users != null && users.size() >= 20) {
            loadMoreView.showMessage(false);
        } else {
            loadMoreView.resetLoadMore();
        }
        if (users != null) {
            adapter.addItems(users);
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        loadingView = findViewById(R.id.dratetia_loading_view);

        alertView = (PageAlertView) findViewById(R.id.alert);

        listView = (ListView) findViewById(R.id.fans_listview);

        loadMoreView = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray);
        loadMoreView.setListView(listView);
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                loadData();
            }
        });
        listView.addFooterView(loadMoreView, null, false);

        adapter = new FollowerListAdapter(this, listType);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }

    private void initTitle() {
        // The signed-in user's own uid gets the personal title; any other uid gets the generic
        // one.
        if (userId.equals(AccountManager.getUid(this))) {
            getToolbar().setTitle("我的粉丝");
        } else {
            getToolbar().setTitle("粉丝列表");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen asking to close is passed on to this screen's caller, with RESULT_OK and
        // the same extra, before finishing. Otherwise a RESULT_OK return reloads from the first
        // page only when the stored flag reports a changed following total.
        if (data != null && data.getBooleanExtra("extra_need_finish", false)) {
            Intent intent = new Intent();
            intent.putExtra("extra_need_finish", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (resultCode == Activity.RESULT_OK && UserInfoPrefs.getFollowingTatalChanged(this)) {
            pagePos = null;
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
