/*
 * A list fragment that pages through the forums of one category from the community service and
 * reacts when the user picks a forum. onPreInit reads the arguments and builds the adapter with
 * handleType, and initData creates the service, broadcast manager and dialog before loading the
 * first page, so getAdapter and the checked getters throw if used before those run. Each page
 * request sends the cursor pos, and the response's pos replaces it. On selection, mode 2 moves
 * topic tid into the chosen forum after login, mode 3 broadcasts the chosen forum and finishes the
 * activity, and any other mode opens the forum screen.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumHeadHolder;
import com.dratetia.libraries.clcommunity.model.forum.ForumListResponse;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.SubForumAdapter;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;
import com.branonex.libries.topic.event.StringPair;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.List;

public final class FragmentSubForum extends ListFragment<SubForumAdapter> {

    /**
     * Holds the factory methods that put the arguments into a Bundle for getParams to read back.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in onPreInit; getAdapter throws until then.
     */
    private SubForumAdapter subForumAdapter;
    /**
     * Assigned in initData together with communityService, multiTypeList and tipDialog; the
     * checked getters below throw if these are read earlier.
     */
    private LocalBroadcastManager localBroadcast;
    private MultiTypeList multiTypeList;
    private CommunityService communityService;
    private TipDialog tipDialog;
    private String category;
    private String tid;
    private String categoryId;
    /**
     * Paging cursor sent with each request. A non-null pos in a response replaces it, and
     * onRefresh clears it to null.
     */
    private String pos;
    /**
     * The default of 1 only lasts while there are no arguments, because getParams overwrites it
     * with getInt, which yields 0 for a missing key. For example, newInstance(int) stores no
     * "type", so type becomes 0.
     */
    private int type = 1;
    private int handleType = 1;

    /**
     * The getters in this group return the late-set field or throw an uninitialized-property
     * exception naming it.
     */
    private final TipDialog getTipDialog() {
        TipDialog dialog = tipDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipDialog");
        }
        return dialog;
    }

    private final CommunityService getCommunityService() {
        CommunityService service = communityService;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiDratetiaBranonexCn");
        }
        return service;
    }

    private final LocalBroadcastManager getLocalBroadcast() {
        LocalBroadcastManager manager = localBroadcast;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localBroadcast");
        }
        return manager;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final String getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final String getPos() {
        return pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getHandleType() {
        return handleType;
    }

    public final void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    /**
     * Reads the keys that the Companion factories write; when there are no arguments, every field
     * keeps its current value.
     */
    private final void getParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.category = arguments.getString("category");
            this.tid = arguments.getString("topic_id");
            this.categoryId = arguments.getString("categoryId");
            this.type = arguments.getInt("type");
            this.handleType = arguments.getInt("haneleType");
        }
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // This must run before the adapter is built, since the adapter's constructor receives
        // handleType.
        getParams();
        subForumAdapter = new SubForumAdapter((SubForumAdapter.SubForumCallback) new SubForumAdapter.SubForumCallback() {
            @Override
            public void onForumSelected(String fid, String name, int i) {
                Intrinsics.checkNotNullParameter(fid, "fid");
                Intrinsics.checkNotNullParameter(name, "name");
                FragmentSubForum.this.handleForumSelected(fid, name, i);
            }
        }, handleType);
    }

    /**
     * Dispatches on the mode i that the adapter callback passes: 2 moves the topic, 3 returns a
     * topic target, and any other value opens the forum.
     */
    public final void handleForumSelected(String fid, String name, int i) {
        Intrinsics.checkNotNullParameter(fid, "fid");
        Intrinsics.checkNotNullParameter(name, "name");
        if (i != 2) {
            if (i != 3) {
                ForumMainAreaActivity.Launcher launcher = ForumMainAreaActivity.Launcher;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // Requires an attached activity; when detached this throws a
                    // NullPointerException.
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                launcher.launchWithTitle((Context) activity, fid, name);
                // The analytics event is sent only when a category argument was given.
                String s = category;
                if (s != null) {
                    EventLogger.logEvent((Context) getActivity(), "340_chelunhui_detail", s);
                }
            } else {
                openSendTopic(fid, name, i);
            }
        } else {
            moveToForum(fid);
        }
    }

    /**
     * Publishes the chosen forum twice, first as a local broadcast carrying a nested bundle and
     * then as an EventBus StringPair. After that it closes the hosting activity.
     */
    private final void openSendTopic(String forumId, String topicName, int i) {
        Intent intent = new Intent("action_forum_send_topic");
        Bundle bundle = new Bundle();
        bundle.putInt("tag_bar_type", i);
        bundle.putString("tag_forum_id", forumId);
        bundle.putString("tag_topic_name", topicName);
        intent.putExtra("tag_bundle_forum", bundle);
        LocalBroadcastManager manager = this.localBroadcast;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localBroadcast");
        }
        manager.sendBroadcast(intent);
        EventBus.getDefault().post(new StringPair(forumId, topicName));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Runs the move only after the login helper reports success, so nothing happens if login does
     * not succeed.
     */
    private final void moveToForum(String targetForumId) {
        LoginHelper.LoginChecker loginChecker = LoginHelper.Companion;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        loginChecker.tryLogin((Context) activity, (LoginHelper.LoginCallback) new LoginHelper.LoginCallback() {
            @Override
            public void loginSuccess() {
                // The lambda works with non-null tid and fid, and its parameter checks enforce
                // this.
                CommunityExtKt.whenAllNotNull(FragmentSubForum.this.getTid(), targetForumId, (String tid, String fid) -> {
                    Intrinsics.checkNotNullParameter(tid, "tid");
                    Intrinsics.checkNotNullParameter(fid, "fid");
                    FragmentSubForum.this.getTipDialog().show("帖子移动中..");
                    FragmentSubForum.this.getCommunityService().moveTopic(fid, tid, "").enqueue((Callback<BaseResponse>) new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> body) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(body, "body");
                            BaseResponse response = body.body();
                            // Success needs a parsed body with code 1. A null body or any other
                            // code leads to the failure message instead.
                            if (response != null && response.getCode() == 1) {
                                // Other receivers learn the moved topic's id before the activity
                                // closes.
                                Intent intent = new Intent("action_topic_move");
                                intent.putExtra("action_topic_tid", tid);
                                FragmentSubForum.this.getLocalBroadcast().sendBroadcast(intent);
                                FragmentSubForum.this.getTipDialog().show("帖子移动成功", true);
                                FragmentActivity activity1 = FragmentSubForum.this.getActivity();
                                if (activity1 != null) {
                                    activity1.finish();
                                    return;
                                }
                                return;
                            }
                            FragmentSubForum.this.getTipDialog().showFail("帖子移动失败");
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(t, "t");
                            // A network failure only closes the progress dialog and shows no
                            // failure message.
                            FragmentSubForum.this.getTipDialog().dismiss();
                        }
                    });
                    return Unit.INSTANCE;
                });
            }
        });
    }

    /**
     * Sets up the service and the helpers first, because the loadCategory call below goes through
     * getCommunityService.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Object o = ApiClient.createService(CommunityService.class);
        Intrinsics.checkNotNullExpressionValue(o, "CLData.create(ApiDratetiaBranonexCn::class.java)");
        communityService = (CommunityService) o;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(instance, "LocalBroadcastManager.getInstance(activity!!)");
        this.localBroadcast = instance;
        this.multiTypeList = new MultiTypeList();
        this.tipDialog = new TipDialog(getActivity());
        String s = categoryId;
        // Without a categoryId, as with newInstance(int), no page is requested.
        if (s != null) {
            loadCategory(s);
        }
    }

    @Override
    public SubForumAdapter getAdapter() {
        SubForumAdapter adapter = subForumAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subForumAdapter");
        }
        return adapter;
    }

    /**
     * Requests the next page using the current pos cursor.
     */
    @Override
    public void onLoadMore() {
        String s = categoryId;
        if (s != null) {
            loadCategory(s);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next request start again from the first page.
        pos = null;
        String s = categoryId;
        if (s != null) {
            loadCategory(s);
        }
    }

    /**
     * Turns one page of forums into list items and advances the cursor.
     */
    private final void handleForumResponse(ForumListResponse response) {
        ForumListResponse.ForumListData data = response.getData();
        if (data == null) {
            // An empty data object stands in for a null one, so the pos check below does not need
            // a null guard.
            data = new ForumListResponse.ForumListData();
        }
        List<ForumModel> forum = data.getForum();
        MultiTypeList items = new MultiTypeList();
        // An empty list adds no items, though a returned pos still advances the
        // cursor.
        if (forum != null && forum.size() > 0) {

            // With type 1 and pos equal to ListFragment.TAG, the first forum becomes the header item
            if (TextUtils.equals(ListFragment.TAG, pos) && type == 1) {
                ForumHeadHolder holder = new ForumHeadHolder();
                holder.setForumHeadModel(forum.get(0));
                items.add(holder);
                // The rest of the page follows the header. For example, 5 forums become one header
                // and 4 rows, and a single forum leaves subList(1, 1) empty.
                items.addAll((Collection) forum.subList(1, forum.size()));
            }else{
                items.addAll((Collection)forum);
            }
            // The boolean tells updateItems whether this is the first page, and 20 matches the
            // page size used in the request.
            updateItems(items, TextUtils.equals(ListFragment.TAG, pos), 20);
        }
        // A page with no pos leaves the old cursor in place, so the next load repeats the same
        // request.
        if (data.getPos() != null) {
            pos = data.getPos();
        }
    }

    /**
     * Stores categoryId so that later refreshes and load-more calls reuse it.
     */
    public final void loadCategory(String categoryId) {
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        this.categoryId = categoryId;
        // Requests 20 forums starting at the current cursor.
        getCommunityService().getForumListByCategory(categoryId, "0", pos, 20).enqueue((Callback) new Callback<ForumListResponse>() {

            @Override
            public void onResponse(Call<ForumListResponse> call, Response<ForumListResponse> body) {
                // Every response resets the loading state first. A code other than 1 is then
                // dropped without any message.
                showLoadingTips();
                stopRefresh();
                if (body != null) {
                    ForumListResponse response = body.body();
                    if (response != null) {
                        Intrinsics.checkNotNullExpressionValue(response, "it");
                        if (response.getCode() != 1) {
                            return;
                        }
                        FragmentSubForum.this.handleForumResponse(response);
                    }
                }
            }

            @Override
            public void onFailure(Call<ForumListResponse> call, Throwable e) {
                FragmentSubForum fragment = FragmentSubForum.this;
                // Shows the status tips, marked as first-page when pos equals ListFragment.TAG.
                fragment.showStatusTips(TextUtils.equals(ListFragment.TAG, fragment.getPos()), (String) null, (String) null);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores only handleType, so the fragment starts with no categoryId and loads no forums.
         */
        public final FragmentSubForum newInstance(int handleType) {
            Bundle bundle = new Bundle();
            FragmentSubForum forum = new FragmentSubForum();
            bundle.putInt("haneleType", handleType);
            forum.setArguments(bundle);
            return forum;
        }

        /**
         * category and categoryId must be non-null, while topicId may be null. With a null
         * topicId, moving a topic does nothing.
         */
        public final FragmentSubForum newInstance(String category, String topicId, String categoryId, int type, int handleType) {
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(categoryId, "categoryId");
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("topic_id", topicId);
            bundle.putString("categoryId", categoryId);
            bundle.putInt("type", type);
            bundle.putInt("haneleType", handleType);
            FragmentSubForum forum = new FragmentSubForum();
            forum.setArguments(bundle);
            return forum;
        }
    }
}
