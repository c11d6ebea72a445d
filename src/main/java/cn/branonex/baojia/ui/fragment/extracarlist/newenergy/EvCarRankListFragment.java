/*
 * Shows a paged ranking of new-energy cars for one rank type, which arrives in the fragment
 * arguments. initData, onLoadMore and onRefresh all go through requestRankList. That method sends
 * the rank type, the cursor and a parameter map to CarApi and hands a non-null response payload to
 * renderRankList. renderRankList turns the page into list items and decides whether it is the
 * first page by comparing the cursor with ListFragment.TAG. It then stores the server's pos as the
 * cursor for the next call. The cursor is the only state shared between requests and responses, so
 * a request sent before the previous response arrives reuses the old cursor.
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

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.model.RankCarModel;
import cn.branonex.baojia.model.RankCommonModel;
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.RankListAdapter;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemNumberViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.RankTitleViewProvider;
import cn.branonex.baojia.utils.ActivityUtils;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

import java.util.HashMap;
import java.util.List;

public final class EvCarRankListFragment extends ListFragment<RankListAdapter> {
    /**
     * Paging position sent with each request. It is null until a response supplies pos or
     * onRefresh resets it to ListFragment.TAG, and it is compared with that value to tell the
     * first page apart.
     */
    private String cursor;
    private String rankType = "";
    /**
     * Created on the first request and reused afterwards; nothing in this class adds entries, so
     * the API receives an empty map.
     */
    private HashMap<String,String> params;
    public static final Companion Companion = new Companion(null);

    @Override
    public RankListAdapter getAdapter() {
        return new RankListAdapter();
    }
    @Override
    public void initData(Bundle bundle) {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String string = arguments.getString("rankType");
                // This throws if the "rankType" argument is missing, so the fragment must be
                // created through newInstance or with that key set.
                Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(CarRankFragment.RANK_TYPE)");
                this.rankType = string;
            }
        }
        // The first request goes out with the cursor still null, because onRefresh has not run
        // yet.
        requestRankList();
        RecyclerView recyclerView = this.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setVerticalScrollBarEnabled(false);
    }
    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded, since renderRankList has already moved the
        // cursor to the previous response's pos.
        requestRankList();
    }
    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response count as the first page: the header is
        // added and updateItems gets true.
        this.cursor = ListFragment.TAG;
        requestRankList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends one analytics event per resume, choosing among three calls by whether rankType is
        // "1", "2" or anything else.
        if (TextUtils.equals(this.rankType, "1")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else if (TextUtils.equals(this.rankType, "2")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else {
            EventLogger.logEventWithValue(getActivity(), "", "");
        }
    }

    // Loads the ranking page that starts at the current cursor
    private final void requestRankList() {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        ApiClient.createService(CarApi.class)
                .getNewEnergyRankList(this.rankType, this.cursor, this.params).enqueue(new Callback<ApiResult<RankCarModel>>() {
            @Override
            public void onFailure(Call<ApiResult<RankCarModel>> call, Throwable t) {
                // Skips all UI work once the host activity is gone, so no view or toast is touched
                // after the screen has closed.
                if (ActivityUtils.isActivityGone(EvCarRankListFragment.this.getActivity())) {
                    return;
                }
                EvCarRankListFragment.this.hideLoadingTips();
                EvCarRankListFragment.this.stopRefresh();
                // A failed request leaves the cursor unchanged, so the next load-more or refresh
                // asks for the same page again.
                Toast.makeText(EvCarRankListFragment.this.getActivity(), "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResult<RankCarModel>> call, Response<ApiResult<RankCarModel>> response) {
                if (ActivityUtils.isActivityGone(EvCarRankListFragment.this.getActivity())) {
                    return;
                }
                EvCarRankListFragment.this.hideLoadingTips();
                EvCarRankListFragment.this.stopRefresh();
                // Only a non-null body with non-null data is rendered; any other response just
                // clears the loading and refresh indicators.
                if (response != null) {
                    ApiResult<RankCarModel> result = response.body();
                    if (result != null) {
                        RankCarModel data = result.data;
                        if (data != null) {
                            EvCarRankListFragment.this.renderRankList(data);
                        }
                    }
                }
            }
        });
    }

    private final void renderRankList(RankCarModel rankCarModel) {
        RankCommonModel common;
        List<RankCarInfo> lists;
        MultiTypeList multiTypeList = new MultiTypeList();
        boolean hasLists = true;
        // The description header is added only on the first page and only when the description is
        // non-empty, so later pages append car rows alone.
        if (Intrinsics.areEqual(this.cursor, ListFragment.TAG) && (common = rankCarModel.getCommon()) != null && !TextUtils.isEmpty(common.getDesc())) {
            multiTypeList.add(new RankTitleViewProvider.RankTitle(common.getDesc()));
        }
        lists = rankCarModel.getLists();
        // A non-null but empty list still takes the else branch and calls updateItems, possibly
        // with only the header in it.
        if (lists == null) {
            hasLists = false;
        }
        if (!hasLists) {
            EvCarRankListFragment evCarRankListFragment = this;
            // With no list on the first page, the RecyclerView is hidden so the status tip shows
            // alone; on later pages the rows already loaded stay visible.
            if (Intrinsics.areEqual(evCarRankListFragment.cursor, ListFragment.TAG)) {
                RecyclerView recyclerView = evCarRankListFragment.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
                recyclerView.setVisibility(View.GONE);
            }
            evCarRankListFragment.showStatusTips(Intrinsics.areEqual(evCarRankListFragment.cursor, ListFragment.TAG), "", "");
        } else if (lists != null) {
            EvCarRankListFragment evCarRankListFragment2 = this;
            RecyclerView recyclerView = evCarRankListFragment2.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            recyclerView.setVisibility(View.VISIBLE);
            for (RankCarInfo rankCarInfo : lists) {
                // Each row is a NumberItem, given 1 when rankType is "1" and 2 for every other
                // rank type.
                multiTypeList.add(TextUtils.equals("1", evCarRankListFragment2.rankType) ? new CarItemNumberViewProvider.NumberItem(rankCarInfo, 1) : new CarItemNumberViewProvider.NumberItem(rankCarInfo, 2));
            }
            evCarRankListFragment2.updateItems(multiTypeList, Intrinsics.areEqual(evCarRankListFragment2.cursor, ListFragment.TAG), 20);
        }
        if (rankCarModel != null) {
            String pos = rankCarModel.getPos();
            // The cursor advances only after rendering, so the first-page checks above apply to
            // this response. A null pos keeps the old cursor.
            if (pos != null) {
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
         * Stores rankType under the "rankType" key that initData reads back, so the key must match
         * in both places.
         */
        public final EvCarRankListFragment newInstance(String rankType) {
            Intrinsics.checkNotNullParameter(rankType, "rankType");
            EvCarRankListFragment evCarRankListFragment = new EvCarRankListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("rankType", rankType);
            evCarRankListFragment.setArguments(bundle);
            return evCarRankListFragment;
        }
    }
}
