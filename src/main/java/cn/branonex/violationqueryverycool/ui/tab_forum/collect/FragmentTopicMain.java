/*
 * Shows the user's favorite forum topics in a paged list fragment and lets them delete one after a
 * confirmation dialog. initData creates kernelItems and then fetches the first page. onRefresh
 * resets the cursor and the refreshing flag before fetching again, and onLoadMore fetches the next
 * page from the saved cursor. Each page response either replaces or extends kernelItems, which
 * mirrors the adapter's rows so that a deletion can remove the same index from both. All network
 * calls go through a DratetiaApi that is built lazily on first use.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.adapter.RecentSeeAdapter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;

public final class FragmentTopicMain extends ListFragment<RecentSeeAdapter> {

    public static final Factory factory = new Factory();

    /**
     * 用来维系数据
     */
    private MultiTypeList kernelItems;

    /**
     * Built on the first getValue call through TopicApiProvider, so each fragment creates its
     * service once and reuses it.
     */
    private final Lazy apiService = LazyKt.lazy(TopicApiProvider.INSTANCE);

    /**
     * Paging cursor taken from the last response's pos; it is null for the first load and is kept
     * as is when a response carries no pos.
     */
    private String cursor;

    /**
     * Starts true so that the first response replaces the list instead of appending to it; it is
     * cleared after one replacing response.
     */
    private boolean refreshing = true;

    @Override
    public RecentSeeAdapter getAdapter() {
        // The adapter's delete callback opens the confirmation dialog; it returns Unit because the
        // callback is a Kotlin function type.
        return new RecentSeeAdapter(this, (context, id, pos) -> {
            showDeleteDialog(context, id, pos);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // kernelItems must exist before loadTopics runs, because the response callback writes into
        // it.
        initKernelItems();
        loadTopics();
    }

    /**
     * 初始化 RecyclerView items 的值
     */
    private void initKernelItems() {
        kernelItems = new MultiTypeList();
    }

    /**
     * 展示删除提示框
     *
     * @param context 引用
     * @param id 要删除的 topic Id
     * @param position 数据在列表中的 position
     */
    private void showDeleteDialog(Context context, final String id, final int position) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定要删除该收藏吗")
                .setNegativeButton("取消", CancelClickListener.INSTANCE)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Passes type 1 together with the topic id and the row position the adapter
                    // reported.
                    deleteCollect(id, position, 1);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 删除收藏
     *
     * @param id ID
     * @param pos 删除的位置
     * @param type 收藏类型
     */
    private void deleteCollect(String id, final int pos, int type) {
        final DratetiaApi api = getApiDratetiaBranonexCn();

        api.deleteFavorite(type, id).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Callbacks that arrive after the fragment is detached are dropped, so no toast or
                // list change acts on a detached fragment.
                if (isDetached()) return;

                BaseResponse apiResponse = response.body();
                // Only a non-null body with code 1 counts as success; an empty body, such as one
                // from an HTTP error, shows the server message or "失败" instead.
                if (apiResponse == null || apiResponse.getCode() != 1) {
                    // 表示删除失败
                    String msg = (apiResponse == null || apiResponse.getMsg() == null ? "失败" : apiResponse.getMsg());
                    ViewExtKt.showToast(getContext(), msg, false);
                    return;
                }

                // Removes the row from both the adapter and kernelItems at the same index so that
                // later positions stay aligned.
                removeRange(pos, 1);
                kernelItems.remove(pos);
                if (kernelItems.size() <= 0) {
                    showEmptyState("暂无收藏");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isDetached()) return;
                ViewExtKt.showToast(getContext(), "失败", false);
            }
        });
    }

    private void loadTopics() {
        final DratetiaApi api = getApiDratetiaBranonexCn();
        api.getMyFavoriteTopics(20, cursor).enqueue(new Callback<ApiResponse<ForumTopicPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<ForumTopicPage>> call, Response<ApiResponse<ForumTopicPage>> response) {
                // Responses that arrive after the activity is destroyed are ignored.
                if (ActivityStateUtils.isDestroyed(getActivity())) return;

                stopRefresh();
                hideLoadingTips();

                ApiResponse<ForumTopicPage> apiResponse = response.body();
                // With no body or no data, the method returns after stopping the refresh
                // indicator, and the list and cursor stay unchanged.
                if (apiResponse == null || apiResponse.getData() == null) return;

                MultiTypeList items = new MultiTypeList();
                if (apiResponse.getData().topic != null) {
                    items.addAll(apiResponse.getData().topic);
                }
                // For example, a refresh that returns 5 topics sets kernelItems to those 5 and
                // replaces the rows; a later load-more that returns 3 grows kernelItems to 8 but
                // appends only the 3 new rows.
                if (refreshing) {
                    refreshing = false;
                    kernelItems.clear();
                    kernelItems.addAll(items);
                    setItems(kernelItems);
                } else {
                    kernelItems.addAll(items);
                    addItems(items);
                }

                if (20 > items.size()) {
                    showLoadMore();
                } else {
                    stopLoadMore();
                    hideLoadMore();
                }

                if (apiResponse.getData().pos != null) {
                    cursor = apiResponse.getData().pos;
                }

                // Shows the empty state when no topics have been loaded at all.
                if (kernelItems.size() <= 0) {
                    showEmptyState("暂无收藏");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ForumTopicPage>> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(getActivity())) return;

                // On failure the items and cursor are left unchanged, so a retry requests the same
                // page.
                hideLoadingTips();
                showRetryTips();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to ListFragment.TAG and sets the flag, so the next response replaces
        // the whole list.
        cursor = ListFragment.TAG;
        refreshing = true;
        loadTopics();
    }

    @Override
    public void onLoadMore() {
        loadTopics();
    }

    private DratetiaApi getApiDratetiaBranonexCn() {
        // The first call runs TopicApiProvider.invoke, and later calls return the same instance.
        return (DratetiaApi) apiService.getValue();
    }

    public static final class Factory {

        private Factory() {
        }

        public final FragmentTopicMain newInstance() {
            // The fragment gets an empty argument Bundle.
            Bundle bundle = new Bundle();
            FragmentTopicMain fragment = new FragmentTopicMain();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
