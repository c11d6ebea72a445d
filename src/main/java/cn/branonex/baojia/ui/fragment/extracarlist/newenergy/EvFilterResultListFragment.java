/*
 * Shows new-energy car series that match a filter, laid out as a two-column staggered grid and
 * loaded page by page. The rank type and a JSON string of filter values arrive in the arguments.
 * Each call of requestResultList turns that JSON into a parameter map, adds the type and
 * is_show_data entries, and sends the map with the cursor to CarApi.searchNewEnergySeries. A
 * non-null payload goes to renderResultList. That method builds the items, treats the cursor value
 * ListFragment.TAG as the first page and then moves the cursor to the server's pos.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.model.RankCarModel;
import cn.branonex.baojia.model.RankCommonModel;
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.EvFilterResultListAdapter;
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvFilterItemViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.RankTitleViewProvider;
import cn.branonex.baojia.utils.ActivityUtils;
import cn.branonex.baojia.utils.JsonUtils;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

import java.util.HashMap;
import java.util.List;

public final class EvFilterResultListFragment extends ListFragment<EvFilterResultListAdapter> {
    public static final Companion Companion = new Companion(null);
    /**
     * Paging position. It is null before the first response, reset to ListFragment.TAG by
     * onRefresh, and replaced by each response's pos.
     */
    private String cursor;
    private String rankType = "";
    /**
     * Request parameters. They are rebuilt from paramsResult on each request when that JSON is
     * present; otherwise they are kept from the previous call or created empty.
     */
    private HashMap<String,String> params;
    /**
     * Filter values as a JSON string, copied from the arguments; it stays null if the argument was
     * not set.
     */
    private String paramsResult;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so items
        // fill two columns and scroll vertically.
        return new StaggeredGridLayoutManager(2, 1);
    }

    @Override
    public EvFilterResultListAdapter getAdapter() {
        return new EvFilterResultListAdapter();
    }

    @Override
    public void initData(Bundle bundle) {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String string = arguments.getString("rankType");
                // Throws when "rankType" is missing; "paramsResult" is not checked and may be
                // absent.
                Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(RANK_TYPE)");
                this.rankType = string;
                this.paramsResult = arguments.getString("paramsResult");
            }
        }
        requestResultList();
        RecyclerView recyclerView = this.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setVerticalScrollBarEnabled(false);
    }
    @Override
    public void onLoadMore() {
        requestResultList();
    }
    @Override
    public void onRefresh() {
        // Resetting the cursor marks the next response as the first page, so the header is rebuilt
        // and updateItems gets true.
        this.cursor = ListFragment.TAG;
        requestResultList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes one analytics call per resume: rankType "1" picks the first call and any other
        // value picks the second.
        if (TextUtils.equals("1", this.rankType)) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else {
            EventLogger.logEventWithValue(getActivity(), "", "");
        }
    }

    // Builds the filter parameters from the passed JSON and loads the page at the current cursor
    private final void requestResultList() {
        String json = this.paramsResult;
        if (json != null) {
            // Parsing anew on every request gives a fresh map, so the entries put below are
            // reapplied to the filter values each time rather than piling up.
            this.params = JsonUtils.fromJsonToMap(json);
        }
        // Covers both a null JSON and a null result from fromJsonToMap, so the puts below have a
        // map to write into.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        HashMap<String, String> typeParams = this.params;
        if (typeParams != null) {
            // Because "type" and "is_show_data" are put after parsing, they overwrite any
            // same-named keys that came in the filter JSON.
            typeParams.put("type", this.rankType);
        }
        HashMap<String, String> showDataParams = this.params;
        if (showDataParams != null) {
            showDataParams.put("is_show_data", "1");
        }
        ApiClient.createService(CarApi.class)
                .searchNewEnergySeries(this.cursor, this.params).enqueue(new Callback<ApiResult<RankCarModel>>() {
            @Override
            public void onFailure(Call<ApiResult<RankCarModel>> call, Throwable t) {
                if (ActivityUtils.isActivityGone(EvFilterResultListFragment.this.getActivity())) {
                    return;
                }
                EvFilterResultListFragment.this.hideLoadingTips();
                EvFilterResultListFragment.this.stopRefresh();
                // On failure the cursor is not changed, so the next load-more requests the same
                // page again.
                Toast.makeText(EvFilterResultListFragment.this.getActivity(), "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResult<RankCarModel>> call, Response<ApiResult<RankCarModel>> response) {
                if (ActivityUtils.isActivityGone(EvFilterResultListFragment.this.getActivity())) {
                    return;
                }
                EvFilterResultListFragment.this.hideLoadingTips();
                EvFilterResultListFragment.this.stopRefresh();
                // Anything other than a non-null body with non-null data is dropped after the
                // indicators are cleared.
                if (response != null) {
                    ApiResult<RankCarModel> result = response.body();
                    if (result != null) {
                        RankCarModel data = result.data;
                        if (data != null) {
                            EvFilterResultListFragment.this.renderResultList(data);
                        }
                    }
                }
            }
        });
    }

    private final void renderResultList(RankCarModel rankCarModel) {
        RankCommonModel common;
        List<RankCarInfo> lists;
        MultiTypeList multiTypeList = new MultiTypeList();
        boolean hasLists = true;
        // The header is added only on the first page and only when the description is neither null
        // nor empty.
        if (Intrinsics.areEqual(this.cursor, ListFragment.TAG) && (common = rankCarModel.getCommon()) != null) {
            CharSequence desc = common.getDesc();
            if (!(desc == null || desc.length() == 0)) {
                multiTypeList.add(new RankTitleViewProvider.RankTitle(common.getDesc()));
            }
        }
        lists = rankCarModel.getLists();
        // A null list counts as no result; an empty but non-null list goes to updateItems like any
        // other page.
        if (lists == null) {
            hasLists = false;
        }
        if (!hasLists) {
            EvFilterResultListFragment evFilterResultListFragment = this;
            // On the first page an empty result hides the grid so the status tip stands alone; on
            // later pages the loaded items stay.
            if (Intrinsics.areEqual(evFilterResultListFragment.cursor, ListFragment.TAG)) {
                RecyclerView recyclerView = evFilterResultListFragment.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
                recyclerView.setVisibility(View.GONE);
            }
            evFilterResultListFragment.showStatusTips(Intrinsics.areEqual(evFilterResultListFragment.cursor, ListFragment.TAG), "", "");
        } else if (lists != null) {
            EvFilterResultListFragment evFilterResultListFragment2 = this;
            RecyclerView recyclerView = evFilterResultListFragment2.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            recyclerView.setVisibility(View.VISIBLE);
            for (RankCarInfo rankCarInfo : lists) {
                // Every series becomes an EvFilterItem, with no variant that depends on the rank
                // type.
                multiTypeList.add(new EvFilterItemViewProvider.EvFilterItem(rankCarInfo));
            }
            // The boolean is true only when the cursor is ListFragment.TAG, which tells
            // updateItems that this page starts the list.
            evFilterResultListFragment2.updateItems(multiTypeList, Intrinsics.areEqual(evFilterResultListFragment2.cursor, ListFragment.TAG), 20);
        }
        if (rankCarModel != null) {
            String pos = rankCarModel.getPos();
            if (pos != null) {
                // The cursor moves only after rendering, so the first-page checks above apply to
                // this response; a null pos keeps the old cursor.
                this.cursor = pos;
            } else {
                return;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Both values are required and are stored under "rankType" and "paramsResult", the keys
         * initData reads.
         */
        public final EvFilterResultListFragment newInstance(String rankType, String params) {
            Intrinsics.checkNotNullParameter(rankType, "rankType");
            Intrinsics.checkNotNullParameter(params, "params");
            EvFilterResultListFragment evFilterResultListFragment = new EvFilterResultListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("rankType", rankType);
            bundle.putString("paramsResult", params);
            evFilterResultListFragment.setArguments(bundle);
            return evFilterResultListFragment;
        }
    }
}
