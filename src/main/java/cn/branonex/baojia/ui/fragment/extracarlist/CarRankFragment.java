/*
 * Shows a ranking screen for one rank type, with a condition bar on top and a child list fragment
 * below that does the filtering. The rank type comes from the arguments set by
 * Factory.newInstance; it picks the title and analytics branch and is sent to the server to load
 * the ranking conditions. Loaded conditions fill the condition bar and are kept in rankData.
 * Whenever the user picks a condition or a car type, refreshList passes rankData and the chosen
 * type to the child fragment. Toolbar, title and loading calls are forwarded to the ContainerHost
 * default implementations.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.ClBaseFragment;
import cn.branonex.baojia.ui.ContainerActivity;
import cn.branonex.baojia.ui.fragment.extracarlist.widget.CarTypeConditionView;
import cn.branonex.baojia.ui.fragment.extracarlist.widget.ConditionView;
import cn.branonex.baojia.utils.ActivityUtils;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final public class CarRankFragment extends ClBaseFragment implements ContainerActivity.ContainerHost {

    /**
     * Shared factory instance; fragments are made through Companion.newInstance so the rank type
     * travels in the arguments.
     */
    public final static Factory Companion = new Factory(null);

    private View mainView;
    private ConditionView cdView;
    private FrameLayout listContainer;
    private CarTypeConditionView cdTypeView;
    private CarRankListFragment fragment;
    private List<RankCondition> rankData;
    private String rankType;
    private String selectedCondition;

    /**
     * selectedCondition starts as "1", the type filter passed to the list until the type view
     * reports a choice.
     */
    public CarRankFragment() {
       rankType = "";
       selectedCondition = "1";
    }

    public ClToolbar getToolbar() {
        return ContainerActivity.ContainerHost.DefaultImpls.getToolbar(this);
    }

    public void setTitle(CharSequence title) {
        ContainerActivity.ContainerHost.DefaultImpls.setTitle(this, title);
    }

    public void showLoading() {
        ContainerActivity.ContainerHost.DefaultImpls.showLoading(this);
    }

    public void hideLoading() {
        ContainerActivity.ContainerHost.DefaultImpls.hideLoading(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The inflated view is kept and returned on later calls, so initViews and the data request
        // run once per fragment instance; on a first call without a container nothing is inflated
        // and null is returned.
        if(mainView == null && group != null) {
            mainView = inflater.inflate(R.layout.bj_fragment_mulitlist_rank, null);
            initViews();
        }
        return mainView;
    }

    private void initViews() {

        if(getArguments() != null) {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                // getString gives null when the key is absent; TextUtils.equals below accepts
                // null, which falls to the last branch.
                rankType = bundle.getString("rankType");
            }
        }

        if(TextUtils.equals(rankType, "1")) {
            setTitle("");
        } else if(TextUtils.equals(rankType, "2")) {
            setTitle("");
        } else {
            setTitle("");
        }

        FrameLayout conditionContentView = (FrameLayout) mainView.findViewById(R.id.fl_condition);
        cdView = mainView.findViewById(R.id.cdv);
        cdTypeView = mainView.findViewById(R.id.ct_view);
        listContainer = mainView.findViewById(R.id.fl_list);
        cdView.setConditionContentView(conditionContentView);
        // The child list is built with the same rank type as this screen.
        fragment = CarRankListFragment.Companion.newInstance(rankType);

        // commitNow attaches the list fragment synchronously, so it exists before any condition
        // callback can call refreshList.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_list, fragment)
                .commitNowAllowingStateLoss();


        // The request is asynchronous; until it succeeds rankData is null and refreshList passes
        // it on as it is.
        loadRankData();
        cdTypeView.setRankType(rankType);
        // The type view reports the chosen type; it is kept so later condition changes reuse it.
        cdTypeView.setCheckedCallBack(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String type) {
                selectedCondition = type;
                refreshList();
                return Unit.INSTANCE;
            }
        });

        // Logs the pick with its group text and condition name under the current rank type, then
        // filters again.
        cdView.setCheckedCallBack(new Function2<ConditionItem, String, Unit>() {
            @Override
            public Unit invoke(ConditionItem conditionItem, String s) {
                if(TextUtils.equals(rankType, "1")) {
                    EventLogger.logEventWithValue(getActivity(), "", s + "" + conditionItem.getName());
                } else if(TextUtils.equals(rankType, "2")) {
                    EventLogger.logEventWithValue(getActivity(), "", s + "" + conditionItem.getName());
                } else {
                    EventLogger.logEventWithValue(getActivity(), "", s + "" + conditionItem.getName());
                }
                refreshList();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Both filter inputs are kept in fields, so either callback refreshes with the other's latest
     * value.
     */
    private void refreshList() {
        fragment.applyFilter(rankData, selectedCondition);
    }

    private void loadRankData() {
        Call<ApiResult<List<RankCondition>>> apiCall = ApiClient.createService(CarApi.class).getRankConditions(rankType);
        apiCall.enqueue(new Callback<ApiResult<List<RankCondition>>>() {
            @Override
            public void onFailure(Call<ApiResult<List<RankCondition>>> call, Throwable e) {
                // A callback may arrive after the screen closed; the activity check keeps it from
                // touching the views.
                if(ActivityUtils.isActivityGone(getActivity())) {
                    return;
                }
            }

            @Override
            public void onResponse(Call<ApiResult<List<RankCondition>>> call, Response<ApiResult<List<RankCondition>>> response) {
                if(ActivityUtils.isActivityGone(getActivity())) {
                    return;
                }
                // A missing body or data list leaves the previous rankData and condition bar as
                // they were.
                if(response == null || response.body() == null) {
                    return;
                }
                List<RankCondition> data = response.body().data;
                if(data == null) {
                    return;
                }
                // Stored before the bar is filled, so a selection made from the new data filters
                // with it.
                rankData = data;
                cdView.setData(data);
            }
        });
    }

    public final static class Factory {
        private Factory() {

        }

        /**
         * Arguments are restored when the system recreates the fragment, so the rank type is read
         * from them rather than set directly.
         */
        public final CarRankFragment newInstance(String rankType) {
            CarRankFragment carRankFragment = new CarRankFragment();
            Bundle bundle = new Bundle();
            bundle.putString("rankType", rankType);
            carRankFragment.setArguments(bundle);
            return carRankFragment;
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
