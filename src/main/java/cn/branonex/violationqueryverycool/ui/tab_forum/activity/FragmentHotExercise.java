/*
 * Shows a paged list of activity items loaded from one of two endpoints chosen by the "type"
 * argument: type 1 calls getCities with the local city, and any other value calls
 * getHotActivities. loadData takes a mode: 0 is the first load and 1 is a pull-to-refresh, and
 * both clear the pos cursor; 2 is a footer load-more that sends the saved pos. Results go to
 * handleData, which replaces or appends items, saves the next pos and sets the footer state by
 * page size. Failures go to handleError, which offers a retry in the footer.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.activity.ActivityPageModel;
import cn.branonex.violationqueryverycool.model.activity.ActivityItem;
import cn.branonex.violationqueryverycool.ui.tab_forum.activity.adapter.HotExerciseAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.clutils.util.EmptyChecks;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FragmentHotExercise extends Fragment{

    /**
     * Stores type in the fragment arguments, where onCreate reads it back.
     */
    public static FragmentHotExercise newInstance(int type){
        FragmentHotExercise fragment = new FragmentHotExercise();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 1 fields
    ///////////////////////////////////////////////////////////////////////////
    private ViewGroup rootView;
    HotExerciseAdapter adapter;
    private RecyclerView recyclerView;
    protected DratetiaPtrRefresh refreshLayout;
    protected LoadMoreFooter loadMoreHelper;
    /**
     * 分页位置，由上一页返回
     */
    private String pos;
    private int type;
    /**
     * A page with at least this many items is taken to mean more pages may exist.
     */
    private int pageSize = 20;

    ///////////////////////////////////////////////////////////////////////////
    // 2 life cycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to type 1, the city endpoint, when no type was passed.
        type = getArguments().getInt("type",1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is cached across view recreation, so inflation, view setup and the first
        // load happen only once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_multi_fuction, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.mutiRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = rootView.findViewById(R.id.main_ptr_frame);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(1);
            }
        });
        loadMoreHelper = new LoadMoreFooter(getActivity(), R.drawable.selector_list_item_white_gray, recyclerView);
        loadMoreHelper.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                loadData(2);
            }
        });

        // Stops horizontal drags, such as swipes between pager pages, from starting a
        // pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        adapter = new HotExerciseAdapter(getActivity());
        adapter.enableLoadMore(loadMoreHelper);
        recyclerView.setAdapter(adapter);

        // Mode 0 starts the first page.
        loadData(0);
    }

    private void loadData(final int mode) {
        // Clearing pos asks for the first page. Mode 2 keeps the pos returned by the previous
        // page.
        if (mode == 0||mode==1) {//下拉刷新和第一次加载
            pos = null;
        }
        // The city is read again on each call, so a refresh uses the current value.
        String city = LocalCityHelper.getCity(getContext());
        if(type==1){

            ApiClient.createService(DratetiaApi.class).getCities(pos,city).
                    enqueue(new Callback<ActivityPageModel>() {
                        @Override
                        public void onResponse(Call<ActivityPageModel> call, Response<ActivityPageModel> response) {
                            // A reply can arrive after the fragment is gone, so views are not
                            // touched then.
                            if (ActivityStateUtils.isDestroyed(FragmentHotExercise.this)) {
                                return;
                            }
                            // Ends the pull header in every mode, including load-more, where it
                            // was not showing.
                            refreshLayout.refreshComplete();
                            handleData(response.body(), mode);
                        }

                        @Override
                        public void onFailure(Call<ActivityPageModel> call, Throwable t) {
                            if (ActivityStateUtils.isDestroyed(FragmentHotExercise.this)) {
                                return;
                            }
                            refreshLayout.refreshComplete();

                            handleError(t);
                        }
                    });
        }else{
            ApiClient.createService(DratetiaApi.class).getHotActivities(pos).
                    enqueue(new Callback<ActivityPageModel>() {
                        @Override
                        public void onResponse(Call<ActivityPageModel> call, Response<ActivityPageModel> response) {
                            if (ActivityStateUtils.isDestroyed(FragmentHotExercise.this)) {
                                return;
                            }
                            refreshLayout.refreshComplete();
                            handleData(response.body(), mode);
                        }

                        @Override
                        public void onFailure(Call<ActivityPageModel> call, Throwable t) {
                            if (ActivityStateUtils.isDestroyed(FragmentHotExercise.this)) {
                                return;
                            }
                            refreshLayout.refreshComplete();
                            handleError(t);
                        }
                    });
        }
    }

    private void handleData(ActivityPageModel result, int mode) {
        // A null body gives null data, which skips the update and resets the footer below.
        ActivityPageModel.Data  data = result != null ? result.getData() : null;
        if (data!=null&&data.getActivity()!=null) {
            List<ActivityItem> activityItemList = data.getActivity();
            // An empty list leaves the shown items unchanged in every mode.
            if (EmptyChecks.isNotEmpty(activityItemList)) {
                if (mode==2) {
                    adapter.addItems(activityItemList);
                }else {
                    adapter.setItems(activityItemList);
                }
            }
            // The cursor is saved whenever the list is present, even if it is empty.
            pos = data.getPos();
        }

        // 判断是否还有数据
        if (data != null
                && data.getActivity() != null &&
                data.getActivity().size()>=pageSize) {
            // For example, 20 items keep load-more active, while 12 items or a missing list call
            // resetLoadMore.
            loadMoreHelper.showMessage(false);
        }else {
            loadMoreHelper.resetLoadMore();
        }
    }


    private void handleError(Throwable t) {
        // Counts only the real items by leaving out the footer row when one is shown. For example,
        // 21 rows with a footer give 20.
        int index = adapter.getItemCount() - (adapter.isHasMore()?1:0);
        // When the list is empty, such as after a failed first load, no retry message is shown.
        if (index!=0) {
            if (!loadMoreHelper.isFootDetached()) {
                loadMoreHelper.showMessage("点击重新加载", true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the cached root from its old container lets the next onCreateView add it to a
        // new one, because a view that still has a parent cannot be added again.
        if (rootView!=null&&rootView.getParent()!=null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

}
