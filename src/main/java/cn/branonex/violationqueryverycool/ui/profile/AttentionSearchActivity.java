/*
 * Searches users by nickname and shows the results in a paged list with a load-more footer. Typing
 * only toggles the clear button; the keyboard search action stores keyWord and calls search, which
 * resets the cursor pos to null and calls loadData. loadData asks for 20 users from pos, and the
 * callback passes the first page's user list and next cursor to showUsers, which clears old
 * results on a fresh search, shows the empty alert, advances pos and sets the footer state. The
 * footer's more action calls loadData again, so pos and keyWord are state shared across calls and
 * must persist between pages.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.attention.AttentionData;
import cn.branonex.violationqueryverycool.model.attention.DataResult;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.profile.adapter.FriendListAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;

import com.dratetia.libraries.clui.tips.PageAlertView;

import java.util.Collection;
import java.util.List;

public final class AttentionSearchActivity extends BaseActivity {
    public static final Companion companion = new Companion(null);
    /**
     * Built on the first getValue call and reused after that, so a single service object serves
     * every request of this activity.
     */
    private final Lazy apiService = LazyKt.lazy(ApiServiceFactory.INSTANCE);
    private FriendListAdapter mAdapter;
    private PageAlertView mAlertView;
    private LoadMoreFooter mFootView;
    private View mLoadingView;
    /**
     * Paging cursor from the server; null means the next response is treated as a fresh first page
     * that replaces the list.
     */
    private String pos;
    /**
     * Last submitted query; footer loads reuse it, so editing the field without pressing search
     * does not change later pages.
     */
    private String keyWord;
    private EditText mInput;

    /**
     * Passed to FriendListAdapter and not changed anywhere here.
     */
    private int viewType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention_search_layout;
    }

    @Override
    protected void init() {
        initViews();
    }


    private void initViews() {

        mLoadingView = findViewById(R.id.dratetia_loading_view);
        mAlertView = findViewById(R.id.alert);
        final ListView mListView = findViewById(R.id.attentive_listview);
        final TextView actionTv = findViewById(R.id.action);
        mAdapter = new FriendListAdapter(this, viewType);

        mListView.setAdapter(mAdapter);

        mFootView = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray);
        mFootView.setListView(mListView);
        // Loading more reruns loadData with the current pos and keyWord, fetching the page after
        // the last one received.
        mFootView.setOnMoreListener(this::loadData);
        // Passing false for isSelectable keeps the footer row from being treated as a selectable
        // list item.
        mListView.addFooterView(mFootView, null, false);
        mInput = (EditText) findViewById(R.id.search_input);
        mInput.setHint("搜索用户昵称");
        mInput.requestFocus();
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        final ImageView mSearchClear = (ImageView) findViewById(R.id.search_clear);
        // Clearing drops keyWord but leaves the shown results and pos untouched.
        mSearchClear.setOnClickListener(view -> {
            keyWord = null;
            mInput.setText(Editable.Factory.getInstance().newEditable(""));
            updateClearVisibility(mSearchClear, null);
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                updateClearVisibility(mSearchClear, key);
            }
        });

        // An empty query is ignored, and true is returned for every action, so the editor action
        // is always consumed here.
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = mInput.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    search();
                }
            }
            return true;
        });
        actionTv.setOnClickListener(v -> finish());
    }

    private void updateClearVisibility(ImageView imageView, String key) {
        // The clear button shows only while there is input.
        boolean hasText = !TextUtils.isEmpty(key);
        imageView.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    private void search() {
        // Resetting pos before loading makes showUsers clear the old results when the response
        // arrives.
        hideKeyBoard();
        pos = null;
        loadData();
    }

    private void loadData() {
        if (pos == null) {
            // The full-screen spinner appears only for a first page; later pages rely on the
            // footer instead.
            mLoadingView.setVisibility(View.VISIBLE);
        }
        String searchType = "9";
        // The page size of 20 has to match the 20 used in showUsers and onFailure to judge whether
        // more pages may exist.
        Call<DataResult> call = getApiService().searchIndex(20, pos, keyWord, searchType);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                DataResult data = response.body();
                final int SUCCESS = 1;
                // Any code other than 1 returns early, leaving the list, footer and loading view
                // as they were.
                if (data.getCode() != SUCCESS) {
                    return;
                }
                List<AttentionData.AttentionPage> bisFriendsList = data.getData();
                List<UserInfo> userList = null;
                String nextPos = null;
                // Only the first page entry is read; a null or empty data list gives a null list
                // and null cursor, which showUsers treats as an empty last page.
                if (bisFriendsList != null && !bisFriendsList.isEmpty()) {
                    AttentionData.AttentionPage friend = bisFriendsList.get(0);
                    userList = friend.getList();
                    nextPos = friend.getPos();
                }
                showUsers(userList, nextPos);
                hideLoading();
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                // With nothing shown yet, the failure replaces the page with a network alert.
                if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
                    mAlertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
                } else if (mAdapter.getItems().size() % 20 == 0) {
                    // the last page was full, so offer to retry loading more
                    mFootView.showMessage("点击重新加载", true);
                }
                hideLoading();
            }

            private void hideLoading() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void showUsers(List<? extends UserInfo> list, String nextPos) {
        // pos is still null only for a fresh search, so old items are removed before this page is
        // added.
        if (pos == null) {
            mAdapter.clear();
        }
        // The empty alert appears only when a fresh search finds nobody; an empty later page keeps
        // the existing items.
        if (pos == null && (list == null || list.isEmpty())) {
            mAlertView.showAlert("不存在此用户",R.drawable.alert_user);
        } else {
            mAlertView.hideAlert();
        }
        // pos is advanced only after the first-page checks above, because they depend on its old
        // value.
        pos = nextPos;

        // A short page is taken as the last one: for example 7 users resets the footer, while
        // exactly 20 calls showMessage(false) so another load can follow.
        if (list == null || list.isEmpty() || list.size() < 20) {
            mFootView.resetLoadMore();
        } else {
            mFootView.showMessage(false);
        }
        if (list != null) {
            // Items are appended to whatever the adapter holds, which is nothing after the clear
            // on a first page.
            mAdapter.addItems((List<UserInfo>) list);
        }

        mAdapter.notifyDataSetChanged();
    }

    private DratetiaApi getApiService() {
        // The first call here makes ApiServiceFactory build the service.
        return (DratetiaApi) apiService.getValue();
    }

    public static final void start(int param, Context context) {
        // Delegates to the companion, which does not put param into the Intent.
        companion.start(param, context);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only gives this public constructor a signature
         * distinct from the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(int param, Context context) {
            Intent intent = new Intent(context, AttentionSearchActivity.class);
            context.startActivity(intent);
        }
    }
}
