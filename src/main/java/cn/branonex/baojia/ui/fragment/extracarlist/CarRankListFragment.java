/*
 * Shows one sales ranking as a paged list whose row type depends on the rankType given to
 * newInstance. initData, onRefresh and onLoadMore all go through loadRank, which cancels any
 * request still running and sends rankType, the cursor pos and the filter map params. The callback
 * hands the body's data to bindRankData, which builds the rows and stores the returned cursor for
 * the next onLoadMore. applyFilter rewrites params and restarts from the first page through
 * onRefresh.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.model.RankCarModel;
import cn.branonex.baojia.model.RankCommonModel;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.RankListAdapter;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemNumberViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemPopularViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemSafeViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.RankTitleViewProvider;
import cn.branonex.baojia.utils.ActivityUtils;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CarRankListFragment extends ListFragment<RankListAdapter> {

    /**
     * The request most recently started by loadRank, kept so the next loadRank can cancel it
     * before replacing it.
     */
    private Call<ApiResult<RankCarModel>> call;

    /**
     * Picks both the ranking requested and the row type: "1" gives number items, "2" popular
     * items, anything else safe items. A missing argument makes getString return null, which falls
     * into that last case.
     */
    private String rankType = "";

    /**
     * Query values sent with every request. Keys put by an earlier applyFilter stay until a later
     * one overwrites them.
     */
    private HashMap<String, String> params;

    /**
     * Paging cursor. onRefresh sets it to ListFragment.TAG, which bindRankData treats as the first
     * page; after that it takes the pos the server returns.
     */
    private String pos;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * rankType goes into the arguments bundle because Android keeps arguments when it
         * recreates the fragment, and initData reads it back from there.
         */
        public final CarRankListFragment newInstance(String rankType) {
            CarRankListFragment carRankListFragment = new CarRankListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("rankType", rankType);
            carRankListFragment.setArguments(bundle);
            return carRankListFragment;
        }
    }

    @Override
    public RankListAdapter getAdapter() {
        return new RankListAdapter();
    }

    @Override
    public void onLoadMore() {
        loadRank();
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response count as a first page: the title row is
        // added and updateItems gets true.
        this.pos = ListFragment.TAG;
        loadRank();
    }

    @Override
    public void initData(Bundle bundle) {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.rankType = arguments.getString("rankType");
            }
        }
        loadRank();
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends one analytics event per ranking type each time the fragment resumes.
        if (TextUtils.equals(this.rankType, "1")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else if (TextUtils.equals(this.rankType, "2")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else {
            EventLogger.logEventWithValue(getActivity(), "", "");
        }
    }

    private final void loadRank() {
        // If no filter was ever applied, requests still carry model_type "1". If applyFilter runs
        // first, it creates the map and model_type comes from its argument instead.
        if (this.params == null) {
            this.params = new HashMap<>();
            HashMap<String, String> hashMap = this.params;
            if (hashMap != null) {
                hashMap.put("model_type", "1");
            }
        }
        Call<ApiResult<RankCarModel>> previousCall = this.call;
        // Cancelling the earlier request keeps an older response from binding after a newer one,
        // such as an unfiltered page arriving after a filtered reload.
        if (previousCall != null && !previousCall.isCanceled()) {
            previousCall.cancel();
        }
        CarApi carApi = ApiClient.createService(CarApi.class);
        this.call = carApi.getSalesRankList(this.rankType, this.pos, this.params);
        Call<ApiResult<RankCarModel>> newCall = this.call;
        if (newCall != null) {
            newCall.enqueue(new Callback<ApiResult<RankCarModel>>() {
                @Override
                public void onFailure(Call<ApiResult<RankCarModel>> apiCall, Throwable throwable) {
                    // Ignore results once the host activity is gone
                    if (ActivityUtils.isActivityGone(getActivity())) {
                        return;
                    }
                    stopRefresh();
                    hideLoadingTips();
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ApiResult<RankCarModel>> apiCall,
                                     Response<ApiResult<RankCarModel>> response) {
                    if (ActivityUtils.isActivityGone(getActivity())) {
                        return;
                    }
                    // The indicators are cleared before the body is checked, so they stop even
                    // when the body or its data is null. In that case nothing is bound and pos
                    // stays unchanged.
                    stopRefresh();
                    hideLoadingTips();
                    if (response != null) {
                        ApiResult<RankCarModel> result = response.body();
                        if (result != null) {
                            RankCarModel data = result.data;
                            if (data != null) {
                                bindRankData(data);
                            }
                        }
                    }
                }
            });
        }
    }

    private final void bindRankData(RankCarModel rankCarModel) {
        MultiTypeList multiTypeList = new MultiTypeList();
        // The description row goes only at the head of a first page, and only when the common
        // block has non-empty text.
        if (TextUtils.equals(this.pos, ListFragment.TAG)) {
            RankCommonModel common = rankCarModel.getCommon();
            if (common != null && !TextUtils.isEmpty(common.getDesc())) {
                multiTypeList.add(new RankTitleViewProvider.RankTitle(common.getDesc()));
            }
        }
        List lists = rankCarModel.getLists();
        if (lists != null) {
            RecyclerView recyclerView = this.recyclerView;
            // The list is made visible again here because an empty first page hides it below.
            recyclerView.setVisibility(View.VISIBLE);
            Iterator it2 = lists.iterator();
            // Every car in the response is wrapped the same way. For example, rankType "2" with
            // three cars yields three PopularItem rows after any title.
            if (TextUtils.equals("1", this.rankType)) {
                while (it2.hasNext()) {
                    multiTypeList.add(new CarItemNumberViewProvider.NumberItem((RankCarInfo) it2.next(), 0));
                }
            } else if (TextUtils.equals("2", this.rankType)) {
                while (it2.hasNext()) {
                    multiTypeList.add(new CarItemPopularViewProvider.PopularItem((RankCarInfo) it2.next()));
                }
            } else {
                while (it2.hasNext()) {
                    multiTypeList.add(new CarItemSafeViewProvider.SafeItem((RankCarInfo) it2.next()));
                }
            }
            // The flag is true only for the page started by onRefresh; pages added by onLoadMore
            // pass false.
            updateItems(multiTypeList, TextUtils.equals(this.pos, ListFragment.TAG), 20);
        } else {
            // Only an empty first page hides the RecyclerView, so rows already loaded stay visible
            // when a later page comes back empty.
            if (TextUtils.equals(this.pos, ListFragment.TAG)) {
                RecyclerView recyclerView2 = this.recyclerView;
                recyclerView2.setVisibility(View.GONE);
            }
            showStatusTips(TextUtils.equals(this.pos, ListFragment.TAG), "", "");
        }
        // A null pos leaves the cursor as it was, so the next onLoadMore sends the same cursor
        // again.
        String pos2 = rankCarModel.getPos();
        if (pos2 != null) {
            this.pos = pos2;
        }
    }

    /**
     * model_type is always replaced. Each condition then maps its field name to its selected
     * value, and a condition missing a selection, value, info or field name is skipped.
     */
    public final void applyFilter(List<RankCondition> list, String modelType) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        HashMap<String, String> hashMap = this.params;
        if (hashMap != null) {
            hashMap.put("model_type", modelType);
            if (list != null) {
                for (RankCondition rankCondition : list) {
                    String condition_field;
                    ConditionItem currentSelect = rankCondition.getCurrentSelect();
                    if (currentSelect != null) {
                        String value = currentSelect.getValue();
                        if (value != null) {
                            ConditionInfo condition_info = rankCondition.getCondition_info();
                            if (!(condition_info == null || (condition_field = condition_info.getCondition_field()) == null)) {
                                hashMap.put(condition_field, value);
                            }
                        }
                    }
                }
            }
        }
        // Reloads from the first page so the new filters apply to the whole list rather than only
        // to later pages.
        onRefresh();
    }
}
