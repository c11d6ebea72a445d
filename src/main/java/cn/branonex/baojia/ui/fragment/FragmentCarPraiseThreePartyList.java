package cn.branonex.baojia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.praise.CarReview;
import cn.branonex.baojia.model.praise.CommentResponse;
import cn.branonex.baojia.ui.adapter.praise.CarPraiseThreePartyListAdapter;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.LoadMoreView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The media reviews (三方车评) of one series, 20 a page: CarApi.getPraiseListBySerialId; the server's
 * page value is sent back for the next page, and a short page ends the paging.
 */
public class FragmentCarPraiseThreePartyList extends Fragment {
    private static final int PAGE_SIZE = 20;

    private final CarApi apiService = ApiClient.createService(CarApi.class);
    private final List<CarReview> reviews = new ArrayList<>();
    private String seriesId;
    private String page;
    private View rootView;
    private View loadingView;
    private PageAlertView alertView;
    private ClToolbar toolbar;
    private CarPraiseThreePartyListAdapter adapter;
    private LoadMoreView loadMoreHelper;

    public static FragmentCarPraiseThreePartyList newInstance(String seriesId) {
        FragmentCarPraiseThreePartyList fragment = new FragmentCarPraiseThreePartyList();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_series_id", seriesId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            seriesId = getArguments() != null ? getArguments().getString("extra_string_series_id") : null;
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_three_party_list, container, false);
            toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
            toolbar.setTitle("车评");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            alertView = rootView.findViewById(R.id.bj_alert);
            loadingView = rootView.findViewById(R.id.bj_loading_view);
            RecyclerView listView = rootView.findViewById(R.id.bj_car_praise_three_party_list);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new CarPraiseThreePartyListAdapter(getContext(), reviews);
            loadMoreHelper = new LoadMoreView(getContext(), R.drawable.bj_selector_shape_list_item_white);
            loadMoreHelper.setListView(listView);
            loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener() {
                @Override
                public void onLoadMore() {
                    getData();
                }
            });
            adapter.addFooter(loadMoreHelper);
            listView.setAdapter(adapter);
            getData();
        }
        return rootView;
    }

    private void getData() {
        apiService.getPraiseListBySerialId(seriesId, page, PAGE_SIZE).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (getContext() == null) return;
                loadingView.setVisibility(View.GONE);
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 1 && body.data != null && body.data.list != null && !body.data.list.isEmpty()) {
                    alertView.hideAlert();
                    if (TextUtils.isEmpty(page)) {
                        reviews.clear();
                        if (!TextUtils.isEmpty(body.data.comment_title)) {
                            toolbar.setTitle(body.data.comment_title);
                        }
                    }
                    page = body.data.page;
                    reviews.addAll(body.data.list);
                    adapter.notifyDataSetChanged();
                    if (body.data.list.size() < PAGE_SIZE) {
                        loadMoreHelper.hideFooter();
                    } else {
                        loadMoreHelper.setHasMore(true);
                    }
                } else {
                    loadMoreHelper.hideFooter();
                    if (TextUtils.isEmpty(page)) {
                        alertView.showAlert("暂无车评", R.drawable.bj_alert_no_content);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                if (getContext() == null) return;
                loadingView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(page) && reviews.isEmpty()) {
                    alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else if (TextUtils.isEmpty(page)) {
                    ToastUtils.showToast(getContext(), "网络异常");
                } else {
                    loadMoreHelper.setFooterState("点击重新加载", true);
                }
            }
        });
    }
}
