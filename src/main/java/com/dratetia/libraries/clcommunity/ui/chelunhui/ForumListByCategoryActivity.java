/*
 * Shows the host forums of one category as an alphabetically sectioned list with pinned headers
 * and a side index. A right-hand drawer holds a FragmentSubForum for categories with several
 * forums. When launched without extra_ishost set, the activity forwards its extras to
 * ForumListByCategoryActivity2 and closes at once. Otherwise the handle type read in initViews
 * decides what a picked forum does: type 2 moves the topic through the API, type 3 broadcasts the
 * choice and closes, and any other type opens the forum's main page. One network request fills the
 * list, and move results are reported through tipDialog.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumPageResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForumModel;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.HostForumListAdapter;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clcommunity.widget.StickyListSideBar;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.topic.event.StringPair;
import com.hb.views.PinnedSectionListView;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车轮会 - 二级分类
 */
public class ForumListByCategoryActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private PageAlertView alertView;
    private View loadingView;
    private HostForumListAdapter mAdapter;
    /**
     * Paging cursor from the last response; null means nothing has loaded yet, which also gates
     * the loading spinner and the empty-category alert.
     */
    private String nextPos;
    private String categoryName;
    private String categoryId;
    /**
     * Read only when handleType is 2 and null otherwise; moveTopic does nothing while it is null.
     */
    private String forumTopicId;
    private int handleType;
    private RelativeLayout rightDrawerLayout;
    /**
     * Created once in initViews and kept, so later taps load another category into the same drawer
     * fragment.
     */
    private FragmentSubForum fragmentSubForum;

    private CommunityService forumApi;

    /**
     * True only when the launching intent sets extra_ishost.
     */
    public boolean isHost;

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_activity_chelunbar_forum_by_category_list;
    }

    /**
     * May be null; onSearchClick checks it before use.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected void initViews() {
        forumApi = ApiClient.createService(CommunityService.class);
        // Read before the isHost check and used below to size the drawer.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        isHost = getIntent().getBooleanExtra("extra_ishost", false);
        // A non-host launch is handed over whole: every extra, including category and handle type,
        // is copied, and the return skips all view setup below.
        if (!isHost) {
            Intent intent = new Intent(this, ForumListByCategoryActivity2.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }
        categoryName = getIntent().getStringExtra("extra_category");
        categoryId = getIntent().getStringExtra("extra_category_id");
        handleType = getIntent().getIntExtra("handle_type", 0);
        if (handleType == 2) {
            forumTopicId = getIntent().getStringExtra("forum_topic_id");
        }
        EventLogger.logEvent(this, "355_quanzifenlei", categoryName);
        getToolbar().setTitle(categoryName);
        setupNavigationBar();
        // 搜索
        MenuItem searchMenuItem = getToolbar().getMenu().add(0, 1, 1, "")
                .setIcon(R.drawable.clcom_svg_main_search_icon)
                .setOnMenuItemClickListener(item -> onSearchClick(item));
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        alertView = findViewById(R.id.alert);
        alertView.hideAlert();

        loadingView = findViewById(R.id.loading);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer cannot be swiped open before a category has been loaded
        // into it; onForumSelected unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rightDrawerLayout = findViewById(R.id.right_drawer_layout);

        PinnedSectionListView mListView = (PinnedSectionListView) findViewById(R.id.bar_list);
        mListView.setShadowVisible(false);
        StickyListSideBar mIndexBar = (StickyListSideBar) findViewById(R.id.sidebar);
        // Any dismissal reported to this listener ends the page, which ties the move flow's
        // dialogs to closing the screen.
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mAdapter = new HostForumListAdapter(this, mListView);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnBarClickListener(new HostForumListAdapter.OnBarClickListener() {
            @Override
            public void onClick(HostForumModel model) {
                onForumSelected(model);
            }
        });
        mIndexBar.bindListView(mListView, mAdapter);

        fragmentSubForum = FragmentSubForum.Companion.newInstance(handleType);
        // commitAllowingStateLoss lets the transaction run even if state was already saved, at the
        // cost of it not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.right_drawer_layout, fragmentSubForum).commitAllowingStateLoss();
        ViewGroup.LayoutParams params = rightDrawerLayout.getLayoutParams();
        // The drawer takes four fifths of the screen width. Multiplying first means integer
        // division truncates only once: 1080 px gives 864, and 1079 gives 4316 / 5 = 863.
        params.width = width * 4 / 5;
        rightDrawerLayout.setLayoutParams(params);

        loadForums();
    }

    @Override
    public void onClick(View v) {

    }

    private boolean onSearchClick(MenuItem menuItem1) {
        if (menuItem1.getItemId() == 1) {
            if (courierClient != null) {
                courierClient.showSearchDialog(this, "搜索感兴趣的论坛",
                        forumTopicId, handleType);
            }
        }
        // Returning false leaves the click to normal menu handling after the dialog has been
        // shown.
        return false;
    }

    /**
     * A category that reports exactly one forum and has a non-empty fid opens that forum directly
     * with bar type 1; for example, forum_count "1" and fid "88" call onForumPicked("88", name,
     * 1). A count of "3" instead loads the category id into the drawer fragment and opens the
     * drawer.
     */
    private void onForumSelected(HostForumModel model) {
        if (NumberUtils.parseIntOrZero(model.getForum_count()) == 1 && !TextUtils.isEmpty(model.getFid())) {
            onForumPicked(model.getFid(), model.getName(), 1);
        } else {
            if (fragmentSubForum != null) {
                fragmentSubForum.setPos(null);
                categoryId = model.getId();
                fragmentSubForum.loadCategory(categoryId);
            }
            // Unlocking here lets the user swipe the opened drawer closed again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.openDrawer(rightDrawerLayout);
        }
    }

    /**
     * The forum id, name and bar type go into a nested bundle under tag_bundle_forum, the key
     * ForumClassifyActivity hands back as its result. The same id and name are also posted on the
     * EventBus as a StringPair before the page closes.
     */
    private void sendTopicToForum(String data, String forumName, int barType) {
        Intent intent = new Intent("action_forum_send_topic");
        Bundle bundle = new Bundle();
        bundle.putInt("tag_bar_type", barType);
        bundle.putString("tag_forum_id", data);
        bundle.putString("tag_topic_name", forumName);
        intent.putExtra("tag_bundle_forum", bundle);
        localBroadcast.sendBroadcast(intent);
        EventBus.getDefault().post(new StringPair(data, forumName));
        finish();
    }

    /**
     * Public dispatch for a picked forum. handleType chooses between moving the topic (2),
     * returning the forum to the caller (3), and opening the forum page with an analytics event
     * (any other value).
     */
    public void onForumPicked(String data, String forumName, int barType) {
        if (handleType == 2) {
            moveTopicAsync(data);
        } else if (handleType == 3) {
            sendTopicToForum(data, forumName, barType);
        } else {
            ForumMainAreaActivity.Launcher.launchWithTitle(this, data, forumName);
            EventLogger.logEvent(this, "340_chelunhui_detail", categoryName);
        }
    }

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        filter.addAction("action_topic_move");
        filter.addAction("action_forum_send_topic");
        return true;
    }

    /**
     * A forum-send broadcast is returned unchanged as the OK result, so the opener receives the
     * nested forum bundle.
     */
    @Override
    protected void handleBroadcast(Intent intent) {
        if ("action_topic_move".equals(intent.getAction())) {
            finish();
        } else if ("action_forum_send_topic".equals(intent.getAction())) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadForums() {
        // The full-screen spinner is shown only for the first request.
        if (nextPos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Fetches one page of host categories, starting at nextPos.
        forumApi.getHostCategoryPage("0", nextPos, "20").enqueue(new Callback<ForumPageResponse>() {
            @Override
            public void onResponse(Call<ForumPageResponse> call, Response<ForumPageResponse> response) {
                loadingView.setVisibility(View.GONE);
                ForumPageResponse body = response.body();
                // Retrofit leaves body null for non-2xx replies, so HTTP errors show the same
                // network alert as a failed call. A body whose code is not 1 is dropped without
                // any alert.
                if (body == null) {
                    alertView.showAlert("网络异常", R.drawable.clcom_alert_wifi);
                    return;
                }
                if (body.getCode() != 1) return;
                showForums(body);
            }

            @Override
            public void onFailure(Call<ForumPageResponse> call, Throwable e) {
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("网络异常", R.drawable.clcom_alert_wifi);
            }
        });
    }

    private void showForums(ForumPageResponse response) {
        ForumPageResponse.PageInfo pageInfo = response.getData();
        // A missing data object is treated as an empty page.
        if (pageInfo == null) pageInfo = new ForumPageResponse.PageInfo();
        List<HostForumModel> forums = pageInfo.getForum();
        // Only the first page can show the empty-category alert; later pages skip this check.
        if (nextPos == null && (forums == null || forums.size() == 0)) {
            alertView.showAlert("此分类下还没有可加入的论坛", R.drawable.clcom_alert_history);
            return;
        }
        alertView.hideAlert();

        // Records the cursor for the next page and rebuilds the sections from this response alone.
        nextPos = pageInfo.getPos();
        mAdapter.clearSections();
        // Forums are grouped by the first character of their pinyin. The TreeMap keeps the groups
        // in ascending key order, and each group keeps server order; for example, pinyin aodi,
        // baoma, audi give section a [aodi, audi] and section b [baoma].
        TreeMap<String, List<HostForumModel>> maps = new TreeMap<>();
        for (int i = 0; i < forums.size(); i++) {
            HostForumModel model = forums.get(i);
            String letter = forums.get(i).getPinyin().substring(0, 1);
            if (!maps.containsKey(letter)) {
                maps.put(letter, new ArrayList<HostForumModel>());
            }
            List<HostForumModel> models = maps.get(letter);
            models.add(model);
        }

        for (String key : maps.keySet()) {
            List<HostForumModel> value = maps.get(key);
            Pair<String, List<HostForumModel>> section = new Pair<>(key, value);
            mAdapter.getSectionList().add(section);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Defers moveTopic to the callback handed to LoginHelper.checkLogin.
     */
    private void moveTopicAsync(final String tid) {
        LoginHelper.Companion.checkLogin(ForumListByCategoryActivity.this, () -> moveTopic(tid));
    }

    private void moveTopic(String tid) {
        // Both ids are required; without a topic id, as in any launch other than handle type 2,
        // the pick is ignored.
        if (tid == null || forumTopicId == null) {
            return;
        }

        tipDialog.showLoading("帖子移动中..");
        // The picked forum id goes first and the stored topic id second, with an empty third
        // argument.
        forumApi.moveTopic(tid, forumTopicId, "")
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        // Success needs a body with code 1. The move broadcast carries the stored
                        // topic id under action_topic_tid, and the receivers in this class and in
                        // ForumClassifyActivity finish on that action.
                        if (body != null && body.getCode() == 1) {
                            Intent intent = new Intent("action_topic_move");
                            intent.putExtra("action_topic_tid", forumTopicId);
                            localBroadcast.sendBroadcast(intent);
                            tipDialog.showSuccess("帖子移动成功", true);
                        } else {
                            tipDialog.showFail("帖子移动失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable e) {
                        // A network failure shows no message; if the dismissal reaches the
                        // listener set in initViews, the page finishes.
                        tipDialog.dismiss();
                    }
                });
    }
}
