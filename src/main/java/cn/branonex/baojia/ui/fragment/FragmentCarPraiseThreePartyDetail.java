/*
 * Shows one car review in a scrolling list whose first rows are four inflated header views (owner
 * and rating chart, car info, advantages, disadvantages), followed by per-aspect review entries.
 * onCreateView inflates once, builds the toolbar, headers and list, then starts one asynchronous
 * detail request. On success the response's score list is split into the chart data and the list
 * data, the headers are bound, and a popup of section titles is filled. Picking a popup title
 * scrolls the list to that section. When a target lies below the screen, the scroll listener and
 * the pendingScroll and selectedCataIndex fields finish the alignment.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.praise.CarReview;
import cn.branonex.baojia.model.praise.CarReviewResponse;
import cn.branonex.baojia.model.praise.ScoreDetail;
import cn.branonex.baojia.ui.adapter.praise.CarPraiseThreePartyDetailAdapter;
import cn.branonex.baojia.widget.LineChartView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.widget.popupwindow.PopupWindowCarPraiseDetailTitle;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class FragmentCarPraiseThreePartyDetail extends Fragment implements View.OnClickListener {

    private View rootView;

    private ClToolbar toolbar;

    private PageAlertView alertView;
    private View loadingView;

    private RecyclerView recyclerView;
    private CarPraiseThreePartyDetailAdapter adapter;

    private View ownerHeaderView;
    private View carInfoHeaderView;
    private View advantageHeaderView;
    private View disadvantageHeaderView;

    private TextView ownerScore;
    private RatingBar ownerRating;
    private TextView ownerPostTime;
    private TextView carNameText;
    private TextView carPriceText;
    private TextView carFromText;
    private TextView buyTimeText;
    private TextView fuelConsumptionText;
    private TextView travelDistanceText;
    private RichTextView advantageText;
    private RichTextView disadvantageText;
    private RichTextView ownerNick;
    private RoundedImageView ownerAvatar;

    private LinearLayoutManager layoutManager;

    private int type;
    private String carPraiseId;
    private ImageView cataButton;
    private PopupWindowCarPraiseDetailTitle titlePopup;

    /**
     * Set when a target section was below the visible range, so the scroll listener must align it
     * to the top once the first scroll stops.
     */
    private boolean pendingScroll = false;
    /**
     * Popup index of the last chosen section, used directly as a list position by scrollToCata and
     * the scroll listener.
     */
    private int selectedCataIndex = 0;
    //评论评分列表
    private List<ScoreDetail> scoreItems = new ArrayList<>();
    //评论详情列表
    private List<ScoreDetail> detailItems = new ArrayList<>();

    /**
     * Stores only the review id; "extra_type" is never put here, so onCreate reads 0 for it and
     * the toolbar is hidden.
     */
    public static FragmentCarPraiseThreePartyDetail newInstance(String carPraiseId) {
        FragmentCarPraiseThreePartyDetail fragment = new FragmentCarPraiseThreePartyDetail();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_car_praise_id", carPraiseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, which selects the no-toolbar layout in
        // initViews.
        if (getArguments() != null) {
            type = getArguments().getInt("extra_type");
            carPraiseId = getArguments().getString("extra_string_car_praise_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so a returning fragment reuses its
        // headers and list without requesting the data again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_three_party_detail, null);
            initToolbar();
            initViews();
            getData();
        }
        return rootView;
    }

    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("口碑详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Created when the fragment instance is constructed, before getData uses it.
     */
    CarApi carPraiseApi = ApiClient.createService(CarApi.class);

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        initHeaderViews();
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_praise_detail_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // detailItems is later refilled in place by fillReviewLists (cleared, never reassigned),
        // so the field keeps pointing at the list given to the adapter here.
        adapter = new CarPraiseThreePartyDetailAdapter(getContext(), detailItems);
        // The header order here matches the first four popup titles built in bindDetail, so a
        // title's index can be used as a list position.
        adapter.addHeaders(ownerHeaderView, carInfoHeaderView, advantageHeaderView, disadvantageHeaderView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs the second step of a far scroll: only after smoothScrollToPosition has
                // stopped is the target attached, so its top offset can be measured.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    // Converts the adapter position to a child index; for example, target 8 with
                    // first visible 4 gives child 4. If it is still off screen, the alignment is
                    // skipped.
                    int n = selectedCataIndex - layoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
        cataButton = (ImageView) rootView.findViewById(R.id.bj_car_praise_detail_cata_btn);
        cataButton.setOnClickListener(this);
        // The popup is built once per fragment instance; its listener routes each picked title
        // index to scrollToCata.
        if (titlePopup == null) {
            titlePopup = new PopupWindowCarPraiseDetailTitle(getContext());
            titlePopup.setLeftMargin(90);
            titlePopup.setOnItemClickListener(new PopupWindowCarPraiseDetailTitle.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    scrollToCata(position);
                }
            });
        }

        // A type of 0, the value from newInstance, hides the toolbar; any other value shows it.
        if (type == 0) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * recycleView平滑滚动到指定目录：
     * 1.位置在上方时直接滚动到该位置；
     * 2.位置已可视时，将该项滚动至顶部；
     * 3.位置在下方不可视时，先滚动到该位置，滚动停止后再将该项对齐至顶部
     */
    private void scrollToCata(int position) {
        // Example with items 2 to 5 visible: target 1 scrolls straight to it, target 4 is child 2
        // and is scrolled up by its top, and target 8 scrolls first and is aligned later by the
        // listener.
        selectedCataIndex = position;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // A smooth scroll by the child's top offset brings that row flush with the top of the
            // list.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
            // Set after starting the scroll so the listener finishes the alignment when the scroll
            // state becomes idle.
            pendingScroll = true;
        }
    }
    //初始化Header
    private void initHeaderViews() {
        if (getContext() == null) {
            return;
        }
        // Inflated without a parent; the adapter receives them through addHeaders, and the field
        // lookups below are resolved once so bindDetail can fill them later.
        ownerHeaderView = View.inflate(getContext(), R.layout.bj_car_praise_detail_head1, null);
        carInfoHeaderView = View.inflate(getContext(), R.layout.bj_car_praise_detail_head2, null);
        advantageHeaderView = View.inflate(getContext(), R.layout.bj_car_praise_detail_head3, null);
        disadvantageHeaderView = View.inflate(getContext(), R.layout.bj_car_praise_detail_head4, null);
        ownerAvatar = (RoundedImageView) ownerHeaderView.findViewById(R.id.bj_car_praise_detail_owner_avatar);
        ownerRating = (RatingBar) ownerHeaderView.findViewById(R.id.bj_car_praise_detail_owner_rating);
        ownerNick = (RichTextView) ownerHeaderView.findViewById(R.id.bj_car_praise_detail_owner_nick);
        ownerScore = (TextView) ownerHeaderView.findViewById(R.id.bj_car_praise_detail_owner_score);
        ownerPostTime = (TextView) ownerHeaderView.findViewById(R.id.bj_car_praise_detail_owner_post_time);

        carNameText = (TextView) carInfoHeaderView.findViewById(R.id.bj_car_praise_detail_owner_car_name);
        carPriceText = (TextView) carInfoHeaderView.findViewById(R.id.bj_car_praise_detail_owner_car_price);
        carFromText = (TextView) carInfoHeaderView.findViewById(R.id.bj_car_praise_detail_owner_car_from);
        buyTimeText = (TextView) carInfoHeaderView.findViewById(R.id.bj_car_praise_detail_owner_buy_time);
        travelDistanceText = (TextView) carInfoHeaderView.findViewById(R.id.bj_car_praise_detail_owner_travlled_distance);
        fuelConsumptionText = (TextView) carInfoHeaderView.findViewById(R.id.bj_car_praise_detail_owner_fuel_consumption);
        advantageText = (RichTextView) advantageHeaderView.findViewById(R.id.bj_car_praise_detail_owner_advantage);
        disadvantageText = (RichTextView) disadvantageHeaderView.findViewById(R.id.bj_car_praise_detail_owner_disadvantage);
    }

    //请求评论详情，Header展示作者自己 ，adapter使用列表内容
    private void getData() {
        if (getContext() == null) {
            return;
        }
        // Asynchronous; both callbacks check whether the fragment is still attached before
        // touching views, since the response can arrive after it leaves.
        carPraiseApi.getPraiseDetail(carPraiseId)
                .enqueue(new Callback<CarReviewResponse>() {
                    @Override
                    public void onResponse(Call<CarReviewResponse> call, Response<CarReviewResponse> response) {
                        if (getContext() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        CarReviewResponse commentContent = response.body();
                        // Only a body with code 1 and non-null data counts as success; any other
                        // body, including an HTTP error with no body, shows the empty-review
                        // alert.
                        if (commentContent != null && commentContent.getCode() == 1 && commentContent.data != null) {
                            alertView.hideAlert();
                            // Must run before bindDetail, which builds the chart from scoreItems
                            // and the popup titles from detailItems.
                            fillReviewLists(commentContent.data.score_detail);
                            bindDetail(commentContent.data);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            // The section button appears only when at least one review entry has
                            // text, since otherwise the popup would offer only the four header
                            // titles.
                            if (detailItems.size() > 0) {
                                cataButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            alertView.showAlert("暂时没有口碑", R.drawable.bj_icon_network_no_result);
                        }
                    }

                    @Override
                    public void onFailure(Call<CarReviewResponse> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                    }
                });
    }

    /**
     * Splits one score list into two filtered views; an item can land in both, in one, or in
     * neither.
     */
    private void fillReviewLists(List<ScoreDetail> ls) {
        detailItems.clear();
        scoreItems.clear();

        for (ScoreDetail item : ls) {
            // For example, an item with an empty detail and score 4 goes only to the chart, and an
            // item with text and score -1 goes only to the list.
            if (!TextUtils.isEmpty(item.detail)) {
                detailItems.add(item);
            }
            // A score of -1 marks an aspect with no rating, so it is left out of the chart.
            if (item.score != -1) {
                scoreItems.add(item);
            }
        }
    }

    private void bindDetail(final CarReview item) {
        if (getContext() == null) {
            return;
        }
        // Falls back to 3 stars when item.score cannot be parsed as a float, for example when it
        // is null or empty; "4.5" gives 4.5 stars.
        float score = 3;
        try {
            score = Float.parseFloat(item.score);
        } catch (Exception e) {
        }
        ownerRating.setRating(score);
        ownerNick.setText(item.nick_name);
        ownerPostTime.setText(item.create_time);
        // Shows the raw score string rather than the parsed value, so "4.5" displays as 4.5分 even
        // when the stars fell back to 3.
        ownerScore.setText(String.format("%s分", item.score));

        carNameText.setText(item.car_full_name);
        carPriceText.setText(String.format("裸车价：%s", item.car_purchase_price));
        buyTimeText.setText(String.format("购车时间：%s", item.car_purchase_date));
        fuelConsumptionText.setText(String.format("油   耗：%s", item.car_oil_consume));
        travelDistanceText.setText(String.format("行驶里程：%s", item.car_drive_distance));
        carFromText.setText(String.format("购车地点：%s", item.car_purchase_city));

        advantageText.setText(item.advantage);
        disadvantageText.setText(item.disadvantage);

        ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                .url(item.avatar)
                .into(ownerAvatar)
                .build());
        LinearLayout chartLayout = (LinearLayout) ownerHeaderView.findViewById(R.id.bj_car_praise_detail_chart_layout);
        int[] colors = {0, 1, 2, 3, 4, 5};
        String[] tabs = new String[scoreItems.size()];
        float[] values = new float[scoreItems.size()];
        for (int i = 0; i < scoreItems.size(); i++) {
            tabs[i] = scoreItems.get(i).name;
            values[i] = scoreItems.get(i).score;
        }
        int width = DeviceInfo.getScreenWidth(getContext());
        // The chart is half as tall as the screen is wide; for example, a width of 1080 gives a
        // height of 540.
        int height = (int) (width * 0.5);
        LineChartView chartView = new LineChartView(getActivity(), tabs, colors, values, Color.WHITE, width, height);
        chartLayout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // Refreshes position 0 after the chart view is added to the owner header.
        adapter.notifyItemChanged(0);
        // 目录标题
        List<String> titles = new ArrayList<>();
        for (ScoreDetail detail : detailItems) {
            titles.add(detail.name);
        }
        // Inserting at fixed indexes puts the four header titles before the entry names; for
        // example, names [A, B] become [评分, 车型, 优点, 缺点, A, B].
        titles.add(0, "评分");
        titles.add(1, "车型");
        titles.add(2, "优点");
        titles.add(3, "缺点");
        titlePopup.setTitles(titles);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the section button opens the popup; its item clicks then go to scrollToCata.
        if (v == cataButton) {
            titlePopup.showAtLocation(v, Gravity.CENTER, 0, 1);
        }
    }
}
