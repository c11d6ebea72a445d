/*
 * Shows a car series' review summary: a grid of rating categories, the first real-owner review and
 * the first review from car media, with links to the full lists and to the posting screen.
 * newInstance puts the series id in the arguments, and onCreate reads it, registers on EventBus
 * and requests the model's alias name. getData runs only once both the view exists and the
 * fragment has first become visible to the user, whichever happens second. The summary response
 * then fills the category grid through the shared rateList and binds the two preview items. A true
 * BooleanHolder event reloads the same request.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.event.BooleanHolder;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.praise.RateItem;
import cn.branonex.baojia.model.praise.SummaryResponse;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.adapter.praise.CarPraiseCategoryAdapter;
import cn.branonex.baojia.ui.viewholder.CarPraiseOwnerItemHolder;
import cn.branonex.baojia.ui.viewholder.CarPraiseThreePartyItemHolder;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ImageUrlUtils;
import cn.branonex.baojia.utils.ModelRequester;
import cn.branonex.baojia.utils.TimeFormatter;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentCarPraiseMain extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so a recreated view reuses this hierarchy and its bound data instead
     * of reloading.
     */
    private View rootView;

    private View loadingView;
    private PageAlertView alertView;
    private View ownerNoDataLayout;
    private View ownerMoreLayout;
    private View threePartyMoreLayout;
    private View ownerMainLayout;
    private TextView ownerPostButton;
    private TextView postButton;

    private TextView ownerMoreButton;
    private TextView ownerHeadTitleName;
    private TextView threePartyMoreButton;
    private TextView ownerHeadBadCount;
    private TextView ownerHeadGoodCount;
    private RecyclerView categoryRecyclerView;
    private CarPraiseCategoryAdapter categoryAdapter;

    private TextView threePartyScore;
    private TextView threePartyHeadTitleName;
    private CarPraiseOwnerItemHolder ownerItemHolder;
    private CarPraiseThreePartyItemHolder threePartyItemHolder;

    private String seriesId;
    private String aliasName;

    /**
     * The category adapter holds this same list instance, so bindRateList refills it in place and
     * notifies rather than replacing it.
     */
    private List<RateItem> rateList = new ArrayList<>();

    /**
     * Goes from 0 to 1 on the first visible hint and never back, so only the first visibility can
     * trigger a load.
     */
    private int visibleState = 0;

    /**
     * Stays true until the first visible hint; onCreateView loads at once only when that hint has
     * already arrived.
     */
    private boolean waitingForVisible = true;

    /**
     * onCreate reads only the series id key; in the shown code nothing reads the series name back
     * from the arguments.
     */
    public static FragmentCarPraiseMain newInstance(String carId, String carName) {
        FragmentCarPraiseMain listCarParams = new FragmentCarPraiseMain();
        Bundle args = new Bundle();
        args.putString("extra_string_series_id", carId);
        args.putString("extra_string_series_name", carName);
        listCarParams.setArguments(args);
        return listCarParams;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
        }

        if (getContext() == null) {
            return;
        }
        // On success only aliasName is stored; a failure or empty body leaves it null and is
        // ignored.
        ModelRequester.fetchModel(seriesId, new Callback<CarIntroResponse>() {
            @Override
            public void onResponse(Call<CarIntroResponse> call2, Response<CarIntroResponse> response2) {
                if (response2 == null || response2.body() == null || response2.body().getData() == null) {
                    return;
                }
                aliasName = response2.body().getData().getAliasName();
            }

            @Override
            public void onFailure(Call<CarIntroResponse> call2, Throwable e) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && visibleState == 0) {
            visibleState = 1;
            waitingForVisible = false;

            // alertView is set only after initViews has run, so a non-null value means the view
            // exists and can show the result. Otherwise onCreateView does the load once it
            // inflates.
            if (alertView != null) {

                getData();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // The null check keeps inflation and the first load to one time per fragment instance,
            // even when the view is recreated.
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_main, null);
            initViews();
            if (!waitingForVisible) {
                getData();
            }
        }
        return rootView;
    }

    private void initViews() {
        // Without a context the views and adapter stay null, so later visibility hints skip the
        // load because alertView is still null.
        if (getContext() == null) {
            return;
        }

        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        ownerNoDataLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_nodata_layout);
        ownerMoreLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_more_layout);
        threePartyMoreLayout = rootView.findViewById(R.id.bj_car_praise_main_three_party_more_layout);
        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_praise_main_owner_category_layout);
        ownerMainLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_mainlayout);
        ownerPostButton = rootView.findViewById(R.id.bj_car_praise_main_owner_post_button);
        ownerMoreButton = rootView.findViewById(R.id.bj_car_praise_main_owner_more_button);
        ownerHeadTitleName = rootView.findViewById(R.id.bj_car_praise_main_owner_head_title_name);
        ownerHeadGoodCount = rootView.findViewById(R.id.bj_car_praise_main_owner_head_goodcount);
        ownerHeadBadCount = rootView.findViewById(R.id.bj_car_praise_main_owner_head_badcount);
        threePartyMoreButton = rootView.findViewById(R.id.bj_car_praise_main_three_party_more_button);
        threePartyHeadTitleName = rootView.findViewById(R.id.bj_car_praise_main_three_party_head_title_name);
        threePartyScore = rootView.findViewById(R.id.bj_car_praise_main_three_party_score);
        postButton = rootView.findViewById(R.id.bj_car_praise_main_post_button);
        ownerItemHolder = new CarPraiseOwnerItemHolder(rootView.findViewById(R.id.bj_car_praise_main_owner_item));
        threePartyItemHolder = new CarPraiseThreePartyItemHolder(rootView.findViewById(R.id.bj_car_praise_main_three_party_item));

        // The adapter gets rateList by reference, which starts empty until bindRateList fills it.
        categoryAdapter = new CarPraiseCategoryAdapter(getContext(), 1, rateList);
        categoryAdapter.setCategoryClickListener(new CarPraiseCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, RateItem item) {
                // Opens the owner list filtered by the tapped category's rate value; the general
                // "more" entry passes null instead.
                BaojiaContainerActivity.startCarPraiseOwnerList(getContext(),
                        seriesId, item.rate);
            }
        });
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        categoryRecyclerView.setAdapter(categoryAdapter);
        // The click handler compares against the layouts, not the buttons inside them, so taps on
        // the whole row count.
        ownerMoreLayout.setOnClickListener(this);
        threePartyMoreLayout.setOnClickListener(this);
        ownerPostButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
    }

    /**
     * Created when the fragment is constructed, before any lifecycle call, so getData can use it
     * right away.
     */
    CarApi praiseApi = ApiClient.createService(CarApi.class);

    private void getData() {
        if (getContext() == null) {
            return;
        }
        praiseApi.getPraiseIndex(seriesId)
                .enqueue(new Callback<SummaryResponse>() {
                    @Override
                    public void onResponse(Call<SummaryResponse> call2, Response<SummaryResponse> response2) {
                        // A context check, because the reply can arrive after the fragment has
                        // been detached.
                        if (getContext() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // Retrofit leaves body null for non-success HTTP codes, and that falls
                        // into the empty-state branch below.
                        SummaryResponse data = response2.body();
                        // Any of these gives the no-review message: no body, a code other than 1,
                        // no data, or a missing or empty rate list. So bindPraiseData always
                        // receives at least one rate entry.
                        if (data == null || data.getCode() != 1 || data.data == null || data.data.rate == null || data.data.rate.size() <= 0) {
                            alertView.showAlert("暂时没有口碑", R.drawable.bj_icon_network_no_result);
                        } else {
                            bindPraiseData(data.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<SummaryResponse> call2, Throwable throwable) {
                        // This checks getActivity rather than getContext, but both are null once
                        // the fragment is detached, so late failures are ignored.
                        if (getActivity() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                    }
                });
    }

    private void bindPraiseData(SummaryResponse.SummaryData data) {
        // The category grid and the good and bad counts are filled before the alert is hidden and
        // the main view is shown.
        bindRateList(data.rate);
        alertView.hideAlert();
        rootView.findViewById(R.id.bj_car_praise_main_view).setVisibility(View.VISIBLE);


        // When there are no owner reviews, the posting button outside the empty layout and the
        // count labels are hidden, and the title shows zero.
        if (data.cl_praise == null || data.cl_praise.size() == 0) {
            ownerNoDataLayout.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.GONE);
            ownerMainLayout.setVisibility(View.GONE);
            ownerHeadGoodCount.setVisibility(View.GONE);
            ownerHeadBadCount.setVisibility(View.GONE);
            ownerHeadTitleName.setText("真实车主口碑(0条)");
        } else {
            ownerNoDataLayout.setVisibility(View.GONE);
            postButton.setVisibility(View.VISIBLE);
            ownerMainLayout.setVisibility(View.VISIBLE);
            ownerHeadGoodCount.setVisibility(View.VISIBLE);
            ownerHeadBadCount.setVisibility(View.VISIBLE);
            // The counts come from the server's cl_praise_count and not from the list size, since
            // only the first review is shown here.
            ownerHeadTitleName.setText(String.format("真实车主口碑(%s条)", data.cl_praise_count));
            ownerMoreButton.setText(String.format("查看全部口碑(%s条)", data.cl_praise_count));

            if (ownerItemHolder != null) {
                ownerItemHolder.nick.setText(data.cl_praise.get(0).nick);
                ownerItemHolder.carTypeName.setText(data.cl_praise.get(0).car_full_name);
                ownerItemHolder.content.setText(data.cl_praise.get(0).rate_comment);
                // The listener acts only on the first layout pass, when the line count is known,
                // and then removes itself.
                ownerItemHolder.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean laidOut = false;

                    @Override
                    public void onGlobalLayout() {
                        if (!laidOut) {
                            // Content longer than four lines gets the expand button, and tapping
                            // it lets ExpandTextViewUtils enlarge the text. Four lines or fewer
                            // hides the button.
                            if (ownerItemHolder.content.getLineCount() > 4) {
                                ownerItemHolder.contentExpandButton.setVisibility(View.VISIBLE);
                                ownerItemHolder.contentExpandButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ExpandTextViewUtils.expand(ownerItemHolder.content, ownerItemHolder.contentExpandButton);
                                    }
                                });
                            } else {
                                ownerItemHolder.contentExpandButton.setVisibility(View.GONE);
                            }
                            laidOut = true;
                            ownerItemHolder.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                // create_time must be a decimal string, because Long.valueOf throws
                // NumberFormatException on anything else.
                ownerItemHolder.postTime.setText(TimeFormatter.format(Long.valueOf(data.cl_praise.get(0).getCreate_time()), "yyyy-MM-dd"));
                String cats = "";
                // Each tag is coloured by isGood: -1 is red and any other value is green. For tags
                // A(-1) and B(1) the result is red A, then a space, then green B, and trim removes
                // the last trailing space.
                for (RateItem item : data.cl_praise.get(0).rate_list) {
                    if (item.isGood() == -1) {
                        cats += "<font color = '#f82d2d'>" + item.name + "</font> ";
                    } else {
                        cats += "<font color = '#3cc144'>" + item.name + "</font> ";
                    }
                }
                ownerItemHolder.category.setText(Html.fromHtml(cats.trim()));
                ImageLoader.display(getContext(), new ImageRequest.ImageRequestBuilder().url(data.cl_praise.get(0).avatar).into(ownerItemHolder.avatar).build());
                // The logo is drawn 16dp tall and its width follows the aspect ratio parsed from
                // the URL string. At a density of 2 the height is 32px, and a 200x100 size gives
                // 32*200/100 = 64px. Multiplying before dividing keeps integer precision.
                ImageSize size = ImageUrlUtils.parseImageSize(data.cl_praise.get(0).car_brand_logo);
                int height = DensityUtils.dpToPx(16.0F);
                int width = height;
                // If either parsed dimension is zero, the logo stays square and no division by
                // zero can happen.
                if (size.width != 0 && size.height != 0) {
                    width = width * size.width / size.height;
                }
                // The cast requires the logo's parent to be a LinearLayout; any other parent type
                // throws ClassCastException.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ownerItemHolder.carBrandLogo.getLayoutParams();
                lp.width = width;
                lp.height = height;
                ownerItemHolder.carBrandLogo.setLayoutParams(lp);
                ImageLoader.display(getContext(), new ImageRequest.ImageRequestBuilder().url(data.cl_praise.get(0).car_brand_logo).into(ownerItemHolder.carBrandLogo).build());
                ownerItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Passing null for the rate opens the owner list
                                                                    // without a category filter, the same as the "more"
                                                                    // row in onClick.
                                                                    BaojiaContainerActivity.startCarPraiseOwnerList(v.getContext(), seriesId, null);
                                                                    EventLogger.logEventWithValue(getContext(), "612_koubei", "车实车主口碑");
                                                                }
                                                            }
                );
            }
        }

        // The whole media section is hidden when there is nothing to preview; otherwise its header
        // uses the server-side count and score.
        if (data.other_praise == null || data.other_praise.size() == 0) {
            rootView.findViewById(R.id.bj_car_praise_main_three_party_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bj_car_praise_main_three_party_layout).setVisibility(View.VISIBLE);
            threePartyHeadTitleName.setText(String.format("来自汽车媒体车主口碑(%s条)", data.other_praise_count));
            threePartyMoreButton.setText(String.format("查看全部口碑(%s条)", data.other_praise_count));
            threePartyScore.setText(String.format("%s分", data.other_praise_score));

            if (threePartyItemHolder != null) {
                threePartyItemHolder.nick.setText(data.other_praise.get(0).nick_name);
                threePartyItemHolder.carType.setText(data.other_praise.get(0).car_full_name);
                threePartyItemHolder.from.setText(data.other_praise.get(0).car_purchase_city);
                threePartyItemHolder.price.setText(data.other_praise.get(0).car_purchase_price);
                threePartyItemHolder.advantage.setText(" " + data.other_praise.get(0).advantage);
                // The label colours are the same green and red ARGB values used for the owner
                // category tags, so pros and cons match those tags.
                threePartyItemHolder.advantage.setLabel("优点", 0xFF3CC144, 0xFFFFFFFF);
                threePartyItemHolder.disadvantage.setText(" " + data.other_praise.get(0).disadvantage);
                threePartyItemHolder.disadvantage.setLabel("缺点", 0xFFF82D2D, 0xFFFFFFFF);
                // The newline puts the score on a second line under its label.
                threePartyItemHolder.score.setText(String.format("评分\n%s", data.other_praise.get(0).score));
                threePartyItemHolder.postTime.setText(data.other_praise.get(0).create_time);
                ImageLoader.display(getContext(), new ImageRequest.ImageRequestBuilder().url(data.other_praise.get(0).avatar).into(threePartyItemHolder.avatar).build());
                threePartyItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         BaojiaContainerActivity.startCarPraiseThreePartyList(v.getContext(), seriesId);
                                                                         EventLogger.logEventWithValue(getContext(), "612_koubei", "来自汽车媒体口碑");
                                                                     }
                                                                 }
                );
            }
        }
    }

    private void bindRateList(List<RateItem> rates) {
        if (getContext() == null) {
            return;
        }
        // This leaves rateList and the adapter as they were. From getData this branch is not
        // reached, because an empty rate list gives the empty state there.
        if (rates == null || rates.isEmpty()) {
            categoryRecyclerView.setVisibility(View.GONE);
            return;
        }
        rateList.clear();
        rateList.addAll(rates);
        categoryAdapter.notifyDataSetChanged();

        // The good and bad totals come from the entry whose name equals "全部". If no entry matches,
        // the labels keep their earlier text, and if several match, the last one wins.
        for (RateItem item : rates) {
            // Null entries are skipped here, but they have already been copied into rateList for
            // the adapter.
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.name, "全部")) {
                ownerHeadGoodCount.setText(Html.fromHtml("<font color='#818181'>好评</font> <font color='#3cc144'>" + item.good_num + "</font>"));
                ownerHeadBadCount.setText(Html.fromHtml("<font color='#818181'>差评</font> <font color='#f82d2d'>" + item.bad_num + "</font>"));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the register in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Resets ExpandTextViewUtils when the fragment is destroyed, since its expand button may
        // have called that utility.
        ExpandTextViewUtils.reset();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v == postButton || v == ownerPostButton) {
            // Both posting buttons start the same send screen with the same request value and log
            // the same event.
            BaojiaContainerActivity.startCarPraiseSend(v.getContext(), seriesId, 1002);
            EventLogger.logEventWithValue(v.getContext(), "612_koubei", "发布口碑");
        } else if (v == ownerMoreLayout) {
            BaojiaContainerActivity.startCarPraiseOwnerList(v.getContext(), seriesId, null);
            EventLogger.logEventWithValue(getContext(), "612_koubei", "车实车主口碑");
        } else if (v == threePartyMoreLayout) {
            BaojiaContainerActivity.startCarPraiseThreePartyList(v.getContext(), seriesId);
            EventLogger.logEventWithValue(getContext(), "612_koubei", "来自汽车媒体口碑");
        }
    }

    /**
     * EventBus calls this for every posted BooleanHolder while the fragment is registered, from
     * onCreate until onDestroy.
     */
    @Subscribe
    public void onEventCarSelected(BooleanHolder event) {
        // Only a true value reloads, and a false event is ignored. The loading view is shown
        // again, and a successful bind later hides the alert and replaces every preview field.
        if (event.value) {
            loadingView.setVisibility(View.VISIBLE);
            getData();
        }
    }

}
