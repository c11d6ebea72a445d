/*
 * Shows a paged list of the users that a given user follows, loaded from getFriendFollowing twenty
 * at a time. init reads the uid and list type from the intent and closes the screen when the uid
 * is empty. Otherwise it sets the title, builds the list and its load-more footer, and requests
 * the first page. Each response goes through showUsers, which stores the next-page cursor that the
 * footer then sends back. Follow events from EventBus, and a RESULT_OK return after the following
 * total changed, clear the cursor and reload from the first page.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.attention.AttentionData;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.profile.adapter.FriendListAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;

import com.dratetia.libraries.clcommunity.event.FollowEvent;
import com.dratetia.libraries.clinfo.event.ClInfoFollowEvent;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttentiveListActivity extends BaseActivity {

    private View loadingView;

    private PageAlertView alertView;

    private ListView listView;

    private FriendListAdapter adapter;

    private LoadMoreFooter loadMoreView;
    DratetiaApi profileApi;
    /**
     * Paging cursor returned with the last page; null means the next loadData starts from the
     * first page, shows the full-screen spinner and replaces the list.
     */
    private String pagePos;
    private String userId;
    /** The most recently started request; responses from any other call are ignored. */
    private Call<AttentionData> currentCall;

    private View headerView;

    /**
     * Read from the extra_type extra with a default of 1, then handed to both the adapter and the
     * search screen.
     */
    private int listType;

    /**
     * Puts only the uid, so a screen opened this way always uses list type 1.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, AttentiveListActivity.class);
        intent.putExtra("extra_uid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        // Registration happens before the empty-uid check, so the unregister in onDestroy stays
        // matched even when init finishes early.
        EventBus.getDefault().register(this);


        userId = getIntent().getStringExtra("extra_uid");
        listType = getIntent().getIntExtra("extra_type", 1);

        profileApi = ApiClient.createService(DratetiaApi.class);

        // initViews does not run on this path, so returning here keeps loadData away from views
        // that were never looked up.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        initTitle();
        initViews();
        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A follow change elsewhere may alter this list, so the cursor is cleared and the first page
     * is fetched again.
     */
    @Subscribe
    public void onEvent(FollowEvent event) {
        pagePos = null;
        loadData();
    }

    @Subscribe
    public void onClInfoFollowEvent(ClInfoFollowEvent event) {
        pagePos = null;
        loadData();
    }

    /**
     * Requests one page of 20 users at the current cursor; the spinner is shown only for a
     * first-page load, since later pages are driven from the footer.
     */
    private void loadData() {
        Call<AttentionData> call = profileApi.getFriendFollowing(userId, 20, pagePos);
        currentCall = call;
        if (pagePos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        call.enqueue(new Callback<AttentionData>() {

            @Override
            public void onFailure(Call<AttentionData> arg0, Throwable arg1) {
                // Callbacks that arrive after the activity is gone are ignored, so no views are
                // touched.
                if(isActivityDead()) return;
                if (arg0 != currentCall) return;

                // With no rows shown, the whole page shows the network alert. Otherwise the footer
                // offers a retry only when the row count is a multiple of 20. For example, 40 rows
                // after two full pages gets a retry, while 35 rows means the last page was short
                // and gets none.
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    alertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
                } else if (adapter.getItems().size() % 20 == 0) {
                    loadMoreView.showMessage("点击重新加载", true);
                }
                hideLoading();
            }

            void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<AttentionData> call, Response<AttentionData> response) {
                if(isActivityDead()) return;
                if (call != currentCall) return;

                AttentionData info = response.body();
                // A missing body or a non-1 code is handled like a failed request.
                if (info == null || info.getCode() != 1) {
                    // onFailure does not read the throwable, so passing null is enough to reuse
                    // its alert and retry handling.
                    onFailure(call, null);
                    return;
                }
                AttentionData.AttentionPage data = info.getData();
                // A body with no page is treated as an empty page, so showUsers runs the same
                // empty-list and footer logic.
                if (data == null) {
                    data = new AttentionData.AttentionPage();
                }
                showUsers(data.getUser(), data.getPos());
                hideLoading();
            }
        });
    }

    /**
     * Clearing must happen before pagePos is overwritten, because a null cursor at this point is
     * what marks the response as a first-page load.
     */
    private void showUsers(List<UserInfo> data, String pos) {
        if (pagePos == null) {
            adapter.clear();
        }
        pagePos = pos;
        // The empty alert keys off the new cursor: a page with no users and no further position
        // counts as an empty list when no rows are already shown.
        if (pagePos == null && (data == null || data.size() == 0)
                && (adapter.getItems() == null || adapter.getItems().size() == 0)) {
            alertView.showAlert("还没有关注车友", R.drawable.alert_user);
        } else {
            alertView.hideAlert();
        }

        // A page of 20 or more users puts the footer into its load-more state; a shorter page
        // resets it.
        if (data != null && data.size() >= 20) {
            loadMoreView.showMessage(false);
        } else {
            loadMoreView.resetLoadMore();
        }
        if (data != null) {

            adapter.addItems(data);
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        loadingView = findViewById(R.id.dratetia_loading_view);

        alertView = (PageAlertView) findViewById(R.id.alert);

        listView = (ListView) findViewById(R.id.attentive_listview);

        loadMoreView = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray);
        loadMoreView.setListView(listView);
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                loadData();
            }
        });
        listView.addFooterView(loadMoreView, null, false);

        // Search header only on the signed-in user's own list
        if (UserInfoPrefs.getUID(this).equals(userId)) {
            headerView = LayoutInflater.from(this).inflate(R.layout.include_head_search_view, null);
            EditText search = (EditText) headerView.findViewById(R.id.search_input);
            // The field is made unfocusable so a tap reaches the click listener and opens the
            // search screen instead of the keyboard.
            search.setFocusable(false);
            search.setFocusableInTouchMode(false);
            search.setOnClickListener(this::onSearchClick);
            listView.addHeaderView(headerView, null, false);
        }

        adapter = new FriendListAdapter(this, listType);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
    }

    private void onSearchClick(View view) {
        AttentionSearchActivity.start(listType, this);
    }


    private void initTitle() {
        if (userId.equals(AccountManager.getUid(this))) {
            getToolbar().setTitle("我关注的");
        } else {
            getToolbar().setTitle("关注列表");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attentive_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen asking to close is passed on to this screen's caller, with RESULT_OK and
        // the same extra, before finishing. Otherwise the list reloads from the first page only on
        // RESULT_OK when the stored flag says the following total changed.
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
