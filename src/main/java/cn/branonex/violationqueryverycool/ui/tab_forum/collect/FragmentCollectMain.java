/*
 * Shows the user's favorites as a paged list and lets a long-pressed entry be deleted after a
 * confirmation dialog. initData creates the backing list and requests the first page. Refresh
 * clears the cursor, while load-more reuses it. Each response either replaces or appends rows
 * depending on the refreshing flag. The backing list mKernelItems is kept index-aligned with the
 * adapter's rows, so a deletion removes the same position from both. Every network call goes
 * through one lazily created API service.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;

/**
 * 我的收藏
 *
 */
public final class FragmentCollectMain extends ListFragment<InfoAdapter> {
    public static final Companion Companion = new Companion();

    /**
     * Holds every loaded row in the same order as the adapter. Its size, not the last page's size,
     * decides when the empty state appears.
     */
    private MultiTypeList mKernelItems;

    /**
     * Paging cursor sent with each request. Null asks for the first page, and it only advances
     * when a response carries a non-null position.
     */
    private String cursor;
    /**
     * Starts true so the very first response replaces the list instead of appending to it. It is
     * cleared as soon as a response is applied.
     */
    private boolean refreshing = true;

    /**
     * Built on first access through CollectApiProvider, then reused for every later call.
     */
    private final Lazy apiService = LazyKt.lazy(CollectApiProvider.INSTANCE);

    @Override
    public InfoAdapter getAdapter() {
        // The long-click callback passes the context, favorite id and row position straight to the
        // delete prompt.
        return new InfoAdapter(new Function3<Context, String, Integer, Unit>() {
            @Override
            public Unit invoke(Context context, String id, Integer position) {
                onItemLongClick(context, id, position);
                return Unit.INSTANCE;
            }
        }, null, null, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must exist before loading starts, because the load callback writes into it.
        initKernelItems();
        loadCollects();
    }

    private void initKernelItems() {
        mKernelItems = new MultiTypeList();
    }

    /**
     * 显示删除对话框
     *
     * @param id   收藏id
     * @param position 点击的位置
     */
    private void onItemLongClick(Context context, final String id, final int position) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定要删除该收藏吗")
                .setNegativeButton("取消", DismissClickListener.INSTANCE)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int s) {
                        // Type 1 is the only delete type this screen ever sends.
                        deleteCollect(id, position, 1);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 删除收藏
     *
     * @param id   要删除的收藏id
     * @param position 点击的位置
     * @param type     要删除的类型
     */
    private void deleteCollect(String id, final int position, int type) {
        // Rows are removed only when the server answers with code 1. For example, deleting
        // position 3 of 5 removes one adapter row and index 3 of mKernelItems, leaving 4; reaching
        // 0 shows the empty text.
        getApiDratetiaBranonexCn().deleteFavorite(type, id).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Skips all UI work if the fragment was detached while the request was in flight.
                if (isDetached()) {
                    return;
                }
                BaseResponse body = response.body();
                if (body != null && body.getCode() == 1) {
                    removeRange(position, 1);
                    mKernelItems.remove(position);
                    if (mKernelItems.size() <= 0) {
                        showEmptyState("暂无收藏");
                    }
                } else {
                    // Falls back to a generic failure text when the body or its message is
                    // missing, such as an HTTP error with no parsed body.
                    String msg = body != null ? body.getMsg() : null;
                    if (msg == null) {
                        msg = "失败";
                    }
                    ViewExtKt.showToast(getContext(), msg, false);
                }
            }

            // A network failure on delete shows a short message and the row stays.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isDetached()) {
                    return;
                }
                ViewExtKt.showToast(getContext(), "失败", false);
            }
        });
    }

    private void loadCollects() {
        getApiDratetiaBranonexCn().getMyFavoriteInfos(20, cursor).enqueue(new Callback<ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call, Response<ApiResponse<TopicPage<InfoItem>>> response) {
                // Stops before touching views once the host activity is destroyed.
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }

                // Indicators stop before the body is checked. A null body or null data therefore
                // still ends the spinners but adds no rows and shows no empty state.
                stopRefresh();

                hideLoadingTips();

                ApiResponse<TopicPage<InfoItem>> bean = response.body();
                if (bean == null || bean.getData() == null) {
                    return;
                }
                MultiTypeList items = new MultiTypeList();
                // A null topic list is treated as an empty page.
                if (bean.getData().getTopic() != null) {
                    items.addAll(bean.getData().getTopic());
                }

                if (refreshing) {
                    refreshing = false;
                    mKernelItems.clear();
                    mKernelItems.addAll(items);
                    // A refresh hands over the whole backing list, while an append passes only the
                    // new page so the adapter adds just those rows.
                    setItems(mKernelItems);
                } else {
                    mKernelItems.addAll(items);
                    addItems(items);
                }

                int size = items.size();
                if (20 > size) {
                    showLoadMore();
                } else {
                    stopLoadMore();
                    hideLoadMore();
                }

                // A null position keeps the previous cursor, so the next load-more repeats the
                // same request.
                if (bean.getData().getPos() != null) {
                    cursor = bean.getData().getPos();
                }
                // Checks the accumulated list rather than this page, so an empty later page does
                // not blank a screen that already has rows.
                if (mKernelItems.size() <= 0) {
                    showEmptyState("暂无收藏");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }
                // Failure leaves the cursor and the refreshing flag untouched, so a retry sends
                // the same request again.
                hideLoadingTips();
                showRetryTips();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging to no cursor and flags the next response as a fresh first page.
        cursor = null;
        refreshing = true;
        loadCollects();
    }

    @Override
    public void onLoadMore() {
        // The cursor and refreshing flag are left as they are, so after the first successful page
        // the response is appended.
        loadCollects();
    }

    private final DratetiaApi getApiDratetiaBranonexCn() {
        // The first call creates the service, and later calls return that same instance.
        return (DratetiaApi) apiService.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates a new fragment with no arguments; its state starts fresh with a null cursor.
         */
        public final FragmentCollectMain newInstance() {
            return new FragmentCollectMain();
        }
    }
}
