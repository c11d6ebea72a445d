/*
 * Shows one car series as a list of its car models, grouped under year tabs and then by engine
 * (exhaust and power) group, with a series header, a competitor-series footer, an ask-price bar
 * and an optional lead-form popup. onCreate reads the arguments, registers with EventBus and sends
 * a report event. onCreateView inflates the layout once and calls loadMainData. On success,
 * loadMainData runs bindSeriesData, which fills the shared years and carGroups and builds the
 * tabs, and only then calls showPopup and getCompeteCarData, because both read that grouped state.
 * StatusFlag events either reload everything or just refresh the adapter.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.FilterBuilder;
import cn.branonex.baojia.event.StatusFlag;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.CarSerialPriceResponse;
import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.model.ReportEvent;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarIntroductionAdapter;
import cn.branonex.baojia.ui.widget.carinfo.CarInfoIntroNewView;
import cn.branonex.baojia.ui.widget.carinfo.CarInfoIntroOldView;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.utils.cartype.CarTypeParser;
import cn.branonex.baojia.widget.dialog.BottomPopupDialog;
import cn.branonex.baojia.widget.dialog.PopupDialog;
import cn.branonex.baojia.widget.dialog.SubmitResultDialog;
import cn.branonex.baojia.widget.LoadingDialog;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 车型详解
 */
public class FragmentCarIntroduction extends Fragment implements View.OnClickListener {

    /**
     * Shared service for the report, main-data and competitor requests; submitPopup creates its
     * own instance instead.
     */
    CarApi api = ApiClient.createService(CarApi.class);
    private LinearLayout headerLayout;
    private LinearLayout footListLayout;
    private View moreButton;
    private LinearLayout categoryLayout;
    private RecyclerView recyclerView;
    private PageAlertView alertView;

    private SeriesDetail introductionData;
    /**
     * 车系id
     */
    private String seriesId;
    /**
     * 车系名称
     */
    private String seriesName;
    private TextView footTitle;
    private View headView;
    private View footView;
    private View loadingView;

    /**
     * Maps each tab entry of years to an ordered list of (group title, models) pairs;
     * bindSeriesData only puts non-empty lists holding non-empty groups, so get(0) on a stored
     * list and on its groups always succeeds.
     */
    private HashMap<String, List<Pair<String, List<CarModelItem>>>> carGroups = new HashMap<>();
    /**
     * Distinct model years sorted newest first, plus one extra entry at index 0 that the grouping
     * loop treats as matching models of every year; rebuilt on each bind.
     */
    private List<String> years;
    private CarIntroductionAdapter adapter;
    /**
     * 车型id
     */
    private String carId;

    private View askPriceView;
    private String pos;
    private String refer;
    private String sourceFlag;
    private ReportEvent requestParams;
    RequestManager requestManager;
    /**
     * Stays -1 until the first model with a parseable price is bucketed by priceToLevel, and is
     * never reset after that.
     */
    private int priceLevel = -1;
    private ReferInfo referInfo;
    private TextView askPriceTitle;
    private TextView askPriceSubtitle;
    public LoadingDialog loadingDialog;
    private PopupDialog popupDialog;
    private String bottomEntranceLink;
    private String bottomEntranceJump;
    private String linkFrom;
    private String injectJs;

    /**
     * Index within categoryLayout of the highlighted tab, so the next tab click can un-highlight
     * it.
     */
    private int selectedTabIndex = 0;
    /**
     * Filled from the current user in onCreate when one exists, and sent with every main-data
     * request.
     */
    private String cityIdValue = "";

    private CarIntroResponse mainData;
    private BottomPopupDialog bottomPopupDialog;
    private String allSpell;
    private View rootView;
    /**
     * Flat grey placeholder shown while competitor pictures load.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Glide manager tied to the host activity, used by showCompeteCars to load competitor
        // pictures.
        requestManager = Glide.with(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so onEventCarSelected receives StatusFlag events; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
            seriesName = getArguments().getString("extra_string_series_name");
            pos = getArguments().getString("pos");
            refer = getArguments().getString("refer");
            sourceFlag = getArguments().getString("SOURCE_FLAG");
            if (getArguments().getSerializable("referInfo") != null) {
                referInfo = (ReferInfo) getArguments().getSerializable("referInfo");
            }
            if (BaojiaConfig.currentUser != null) {
                cityIdValue = BaojiaConfig.currentUser.getCityId();
            }
        }
        // Fires once per fragment creation, before any view exists; it needs only the arguments
        // read above.
        requestIntroduction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so a repeated onCreateView returns the same tree without inflating
        // again or starting another main-data load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_introduce, null);
            EventLogger.logEventWithValue(getContext(), "", "");
            initViews();
            loadMainData();
        }
        return rootView;
    }

    /**
     * Builds a ReportEvent from the series id, refer, pos, optional referInfo and the current
     * time, then sends it as Gson JSON; both callbacks ignore the result.
     */
    private void requestIntroduction() {
        if (getContext() == null) {
            return;
        }
        requestParams = new ReportEvent();
        if (referInfo != null) {
            requestParams.setReferInfo(referInfo);
        }
        requestParams.setSerialId(seriesId);
        requestParams.setRefer(refer);
        requestParams.setPos(pos);
        requestParams.setTimestamp(System.currentTimeMillis());
        requestParams.setSubmit("");
        api.pushEvent(new Gson().toJson(requestParams)).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        // Head and foot views must exist before the adapter is built, because showHeader and
        // showFooter receive them.
        initHeadView();
        initFootView();
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        // Stays visible until either loadMainData callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CarIntroductionAdapter(getContext(), sourceFlag);
        adapter.showHeader(headView);
        adapter.showFooter(footView);
        // Compare clicks in the list are forwarded to postViewLocation with the clicked view.
        adapter.setCompareListener(new CarIntroductionAdapter.OnCompareClickListener() {
            @Override
            public void onCompareClick(View v) {
                postViewLocation(v);
            }
        });
        recyclerView.setAdapter(adapter);

        askPriceView = rootView.findViewById(R.id.bj_carinfo_ask_price);
        askPriceTitle = (TextView) rootView.findViewById(R.id.bj_carinfo_ask_price_title);
        askPriceSubtitle = (TextView) rootView.findViewById(R.id.bj_carinfo_ask_price_subtitle);

        // Ask-price bar clicks go through onClick, which tells it apart from moreButton.
        askPriceView.setOnClickListener(this);
    }

    /**
     * head view
     */
    private void initHeadView() {
        if (getContext() == null) {
            return;
        }

        // The head holds categoryLayout for the year tabs and headerLayout for the series summary
        // view.
        headView = View.inflate(getContext(), R.layout.bj_carinfo_introduce_list_head, null);
        categoryLayout = (LinearLayout) headView.findViewById(R.id.bj_carinfo_introduction_cate);
        headerLayout = (LinearLayout) headView.findViewById(R.id.ab_header);
    }

    private void initFootView() {
        if (getContext() == null) {
            return;
        }
        // Footer for competitor series; showCompeteCars decides whether it is visible.
        footView = View.inflate(getContext(), R.layout.bj_carinfo_introduce_list_foot, null);
        footTitle = (TextView) footView.findViewById(R.id.bj_carinfo_introduce_list_foot_title_name);
        footListLayout = (LinearLayout) footView.findViewById(R.id.bj_carinfo_introduce_list_foot_list);
        moreButton = footView.findViewById(R.id.bj_carinfo_introduce_list_foot_title_morebtn);
    }

    /**
     * 加载主数据
     */
    private void loadMainData() {
        if (getContext() == null) {
            return;
        }
        // Success means code 1 with a non-empty model list. The order matters: bindSeriesData
        // fills years and carGroups, then showPopup (through getFirstCarId) and getCompeteCarData
        // (through its carGroups check) read them.
        api.getSerialInfoAndList(seriesId, cityIdValue, "", null).enqueue(new Callback<CarIntroResponse>() {
            @Override
            public void onResponse(Call<CarIntroResponse> call, Response<CarIntroResponse> response) {
                // The response can arrive after the fragment detaches; in that case views are left
                // untouched.
                if (getContext() == null) {
                    return;
                }
                if (response != null && response.body() != null && response.body().getCode() == 1 && response.body().getData() != null && response.body().getData().getList() != null && response.body().getData().getList().size() > 0) {
                    alertView.hideAlert();
                    mainData = response.body();
                    bindSeriesData(response.body().getData());
                    recyclerView.setVisibility(View.VISIBLE);
                    showPopup(response.body().getData());
                    getCompeteCarData();
                } else {
                    alertView.showAlert("没有相关车系信息", R.drawable.bj_alert_history);
                }
                // Hidden on both the success and the empty-data branch.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CarIntroResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Network failure hides the spinner and shows the error alert in place of the
                // list.
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Returns early when there is no popup data or no first car id, so the grouping must already
     * exist. It then logs, waits 2000 ms and shows one of two dialog types depending on
     * popup.type.
     */
    private void showPopup(final SeriesDetail seriesDetail) {
        if (null == seriesDetail
                || null == seriesDetail.getPopup()
                || TextUtils.isEmpty(getFirstCarId())) {
            return;
        }
        final SeriesDetail.OpenTextInfo popup = seriesDetail.getPopup();
        final String open = popup.open;
        final String type = popup.type;
        String title = null;
        String subtitle = null;
        String[] text = popup.text;
        // First element becomes title and second subtitle; others are ignored. For {"A","B","C"}
        // title is A and subtitle B; a one-element array leaves subtitle null.
        if (null != text) {
            for (int i = 0; i < text.length; i++) {
                if (i == 0)
                    title = text[i];
                if (i == 1)
                    subtitle = text[i];
            }
        }

        // Any other open value suppresses the popup entirely, after title and subtitle are read.
        if (!TextUtils.equals(open, "")) {
            return;
        }

        if (TextUtils.equals(type, "")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else if (TextUtils.equals(type, "")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else {
            EventLogger.logEventWithValue(getActivity(), "", "");
        }

        final String finalTitle = title;
        final String finalSubtitle = subtitle;
        // The Handler posts to the calling thread's looper; the runnable re-checks getActivity, so
        // a fragment detached during the delay shows nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) {
                    return;
                }
                // PopupDialog forwards an extra code to submitPopup, while BottomPopupDialog
                // passes null for it.
                if (TextUtils.equals(type, "")) {
                    popupDialog = new PopupDialog(getActivity());
                    popupDialog.setCarName(seriesDetail.getAliasName());
                    popupDialog.setOnActionListener(new PopupDialog.OnActionListener() {
                        @Override
                        public void onSubmit(View view, String name, String phoneNumber, String code) {
                            EventLogger.logEventWithValue(getActivity(), "", "");
                            submitPopup(type, phoneNumber, name, code);
                        }

                        @Override
                        public void onClose(View view) {
                            EventLogger.logEventWithValue(getActivity(), "", "");
                        }
                    });
                    popupDialog.show();
                } else {
                    bottomPopupDialog = new BottomPopupDialog(getActivity());
                    bottomPopupDialog.setContent(finalTitle, finalSubtitle, seriesDetail.getAliasName(), "", TextUtils.equals(type, "") ? "" : "");
                    bottomPopupDialog.setOnActionListener(new BottomPopupDialog.OnActionListener() {
                        @Override
                        public void onClose(View v) {
                            EventLogger.logEventWithValue(getActivity(), "", "");
                        }

                        @Override
                        public void onSubmit(View v, String name, String phoneNumber) {
                            submitPopup(type, phoneNumber, name, null);
                        }
                    });
                    bottomPopupDialog.show();
                }
            }
        }, 2000);
    }

    /**
     * 提交弹窗中填写的信息
     *
     * @param code 仅由 PopupDialog 传入
     */
    private void submitPopup(final String type, String phoneNumber, String name, String code) {
        // Expects BaojiaConfig.currentUser to be set, since its city id is read here without a
        // check; the car id sent is the one from getFirstCarId.
        if (TextUtils.equals(type, "")) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        } else {
            EventLogger.logEventWithValue(getActivity(), "", "");
        }
        // The loading dialog is hidden again in both callbacks.
        showLoading();
        ApiClient.createService(CarApi.class).submitPopup(name, phoneNumber, type, BaojiaConfig.currentUser.getCityId(), getFirstCarId(), code).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null) {
                    return;
                }

                hideLoading();

                BaseResponse data = response.body();
                // Code 1 closes whichever popup is open and shows a result dialog whose text
                // depends on type; any other reply toasts the server message, or an empty text
                // when there is no body.
                if (data != null && data.getCode() == 1) {
                    dismissPopups();
                    SubmitResultDialog dialog = new SubmitResultDialog(getContext());
                    if (TextUtils.equals(type, "")) {
                        dialog.setContent("", "稍后将会有本地经销商4s店", "为您报价，请保持手机畅通");
                    } else if (TextUtils.equals(type, "")) {
                        dialog.setContent("免费预约成功", "稍后有专业汽车顾问为你服务", "请保持手机畅通");
                    } else {
                        dialog.setContent("", "当车辆降价时，将为您短信通知", "");
                    }
                    dialog.show();
                    EventLogger.logEventWithValue(getActivity(), "", "");
                } else {
                    Toast.makeText(getContext(), data != null ? data.getMsg() : "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hideLoading();

                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * One LoadingDialog is created lazily and reused, and show is skipped while it is already
     * showing, so repeated calls don't stack dialogs.
     */
    protected void showLoading() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Either popup, or both, may exist; each is closed only if it is showing.
     */
    protected void dismissPopups() {
        if (bottomPopupDialog != null && bottomPopupDialog.isShowing()) {
            bottomPopupDialog.dismissDialog();
        }

        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismissDialog();
        }
    }


    /**
     * Does nothing for a null or empty model list. Otherwise it rebuilds the header, derives years
     * and engine groups, fills carGroups, stores the bottom-entrance fields and builds the tabs.
     */
    private void bindSeriesData(SeriesDetail seriesDetail) {
        if (seriesDetail == null || seriesDetail.getList() == null || seriesDetail.getList().size() == 0) {
            return;
        }

        // Cleared first so a reload after a StatusFlag event replaces the header instead of adding
        // a second one.
        headerLayout.removeAllViews();
        // Both header variants get the same data; only the view class differs, chosen by
        // getAbTestVRType.
        if (TextUtils.equals(seriesDetail.getAbTestVRType(), "")) {
            CarInfoIntroNewView newView = new CarInfoIntroNewView(getActivity());
            newView.bind(seriesDetail, seriesId, seriesName);
            headerLayout.addView(newView);
        } else {
            CarInfoIntroOldView oldView = new CarInfoIntroOldView(getActivity());
            oldView.bind(seriesDetail, seriesId, seriesName);
            headerLayout.addView(oldView);
        }

        allSpell = seriesDetail.getAllSpell();
        List<CarModelItem> list = seriesDetail.getList();
        years = new ArrayList<>();

        List<Pair<Float, Float>> exhaust = new ArrayList<>();
        for (CarModelItem itemList : list) {
            if (itemList.getMarket_attribute() != null && !years.contains(itemList.getMarket_attribute().getYear())) {
                years.add(itemList.getMarket_attribute().getYear());
            }
            // Only the first model with a parseable price sets priceLevel. For a price parsing to
            // 12.5, Math.round gives 13 and priceToLevel(13) returns 5.
            if (priceLevel == -1 && itemList.getMarket_attribute() != null) {
                String price;
                if (!TextUtils.isEmpty(itemList.getMarket_attribute().getDealer_price_min())) {
                    price = itemList.getMarket_attribute().getDealer_price_min();
                } else {
                    price = itemList.getMarket_attribute().getOfficial_refer_price();
                }
                if (!TextUtils.isEmpty(price)) {
                    String price2 = price.replace("", "");
                    // A parse failure leaves priceLevel at -1, so the next model is tried.
                    try {
                        float floatValue = Float.parseFloat(price2);
                        priceLevel = priceToLevel(Math.round(floatValue));
                    } catch (Exception ignore) { }
                }
            }
            // Only the first model's id is kept and posted on EventBus, once per fragment
            // instance, since carId is never cleared.
            if (TextUtils.isEmpty(carId)) {
                carId = itemList.getCar_id();
                EventBus.getDefault().post(new FilterBuilder().setType(14300).setSortBy(carId));
            }
        }
        // Sorts numerically newest first: ["2022","2024","2023"] becomes ["2024","2023","2022"]. A
        // year that Float.parseFloat can't read throws out of this sort.
        Collections.sort(years, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareYear((String) o1, (String) o2);
            }

            public int compareYear(String obj1, String obj2) {
                if (Float.parseFloat(obj1) > Float.parseFloat(obj2)) {
                    return new Float(-1).intValue();
                } else if (Float.parseFloat(obj1) < Float.parseFloat(obj2)) {
                    return new Float(1).intValue();
                }
                return 0;
            }
        });
        // Inserted after sorting, so it stays first and is never parsed as a number.
        years.add(0, "");
        // A model with an exhaust string gives (exhaust, max power); one without gives (0, peak
        // power). contains uses Pair.equals, so identical pairs are kept once.
        for (CarModelItem itemList : list) {
            if (!TextUtils.isEmpty(itemList.getExhaust_str())) {
                Pair<Float, Float> pair = new Pair<Float, Float>(itemList.getExhaust(), itemList.getMax_power());
                if (!exhaust.contains(pair)) {
                    exhaust.add(pair);
                }
            } else {
                Pair<Float, Float> pair = new Pair<Float, Float>(0.0f, itemList.getPeak_power());
                if (!exhaust.contains(pair)) {
                    exhaust.add(pair);
                }
            }
        }
        // Ascending by exhaust, then by power: (1.5,110), (2.0,150), (1.5,85) become (1.5,85),
        // (1.5,110), (2.0,150), so zero-exhaust groups come first.
        Collections.sort(exhaust, new Comparator<Pair<Float, Float>>() {
            @Override
            public int compare(Pair<Float, Float> pp, Pair<Float, Float> pp2) {
                if (pp.first > pp2.first) {
                    return 1;
                } else if (pp.first < pp2.first) {
                    return -1;
                } else {
                    if (pp.second > pp2.second) {
                        return 1;
                    } else if (pp.second < pp2.second) {
                        return -1;
                    }
                }
                return 0;
            }
        });
        // For each tab entry, groups are built in the sorted engine order, one pass over all
        // models per group.
        for (String year : years) {
            List<Pair<String, List<CarModelItem>>> listPair = new ArrayList<>();
            for (Pair<Float, Float> pairEx : exhaust) {
                List<CarModelItem> groupList = new ArrayList<>();
                String title = "";
                for (CarModelItem itemList : list) {
                    // Series name, id and logo are stamped on every model, since the adapter
                    // receives models without the SeriesDetail.
                    itemList.setSeriesName(seriesName);
                    itemList.setSeriesId(seriesDetail.getSerialID());
                    itemList.setSeriesLogo(seriesDetail.getPicture());
                    // The first tab entry skips the year test, so its groups gather models of all
                    // years.
                    if (TextUtils.equals(year, "")) {
                        // A model joins a group when its exhaust matches and either its max or
                        // peak power matches. The title comes from the last matching model and
                        // uses a different format when exhaust is 0.
                        if (itemList.getExhaust() == pairEx.first && (itemList.getMax_power() == pairEx.second || itemList.getPeak_power() == pairEx.second)) {
                            if (pairEx.first != 0.0f) {
                                title = String.format("", itemList.getExhaust_str(), itemList.getMax_power_str(), itemList.getAdd_press_type());
                            } else {
                                title = String.format("", itemList.getPeak_power_str());
                            }
                            groupList.add(itemList);
                        }
                        continue;
                    }
                    // The other tabs also need a market attribute whose year equals the tab entry.
                    if (itemList.getMarket_attribute() != null
                            && TextUtils.equals(itemList.getMarket_attribute().getYear(), year)
                            && itemList.getExhaust() == pairEx.first && (itemList.getMax_power() == pairEx.second || itemList.getPeak_power() == pairEx.second)) {
                        if (pairEx.first != 0.0f) {
                            title = String.format("", itemList.getExhaust_str(), itemList.getMax_power_str(), itemList.getAdd_press_type());
                        } else {
                            title = String.format("", itemList.getPeak_power_str());
                        }
                        groupList.add(itemList);
                    }
                }
                // Empty groups are dropped, which keeps group lists non-empty for getFirstCarId.
                if (groupList.size() != 0) {
                    // Compares official reference prices; if either parse fails, both stay 0. It
                    // returns 1 only when the first price is higher, otherwise 0.
                    Collections.sort(groupList, new Comparator<CarModelItem>() {
                        @Override
                        public int compare(CarModelItem o1, CarModelItem o2) {
                            return comparePrice(o1, o2);
                        }

                        public int comparePrice(CarModelItem obj1, CarModelItem obj2) {
                            float o2Price = 0;
                            float o1Price = 0;
                            try {
                                o1Price = Float.parseFloat(obj1.getMarket_attribute().getOfficial_refer_price().replace("", ""));
                                o2Price = Float.parseFloat(obj2.getMarket_attribute().getOfficial_refer_price().replace("", ""));
                            } catch (Exception e) {
                            }
                            if (o1Price > o2Price) {
                                return new Float(1).intValue();
                            }
                            return 0;
                        }
                    });
                    Pair<String, List<CarModelItem>> carModelItemPair = new Pair<>(title, groupList);
                    listPair.add(carModelItemPair);
                }
            }
            // A year with no groups gets no map entry, so clicks on its tab are ignored.
            if (listPair.size() > 0) {
                carGroups.put(year, listPair);
            }
        }

        // Kept for onClick. The model list is cleared after grouping, so models stay reachable
        // only through carGroups.
        introductionData = seriesDetail;
        seriesDetail.getList().clear();
        bottomEntranceLink = seriesDetail.getBottomEntranceLink();
        linkFrom = seriesDetail.getLink_from();
        injectJs = seriesDetail.getJtexts();
        bottomEntranceJump = seriesDetail.BottomEntranceJump;

        // The adapter gets the floor-price mode and ask-price text before the tabs call setData.
        adapter.setFloorPriceMode(bottomEntranceJump);
        adapter.setAskPriceText(seriesDetail.getBottomEntranceTitle());
        // The bar is shown only when getShowBottomEntrance() is 1.
        setupYearTabs(introductionData, years, seriesDetail.getShowBottomEntrance() == 1, seriesDetail.getBottomEntranceTitle(), seriesDetail.BottomEntranceSubTitle, seriesDetail.getEntranceList());
    }

    /**
     * Skipped when grouping produced nothing. A failed request or a non-1 code passes null, which
     * hides the footer.
     */
    private void getCompeteCarData() {
        if (getContext() == null) {
            return;
        }
        if (carGroups.size() == 0) {
            return;
        }
        api.getCompetList(seriesId).enqueue(new Callback<CarSerialPriceResponse>() {
            @Override
            public void onResponse(Call<CarSerialPriceResponse> call, Response<CarSerialPriceResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                CarSerialPriceResponse data = response.body();
                if (data != null && data.getCode() == 1 && data.getData() != null) {
                    showCompeteCars(data.getData());
                } else {
                    showCompeteCars(null);
                }
            }

            @Override
            public void onFailure(Call<CarSerialPriceResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                showCompeteCars(null);
            }
        });
    }

    /**
     * 设置顶部车型
     */
    private void setupYearTabs(SeriesDetail series, List<String> yearList, boolean show, String content, String subContent, List<SeriesDetail.TopPriceButton> seriesEntranceList) {
        // Builds one tab per entry of yearList, with the entry stored as the label's tag, then
        // selects the first tab and sets the ask-price bar. It returns early without a context or
        // series.
        if (getContext() == null) {
            return;
        }
        if (series == null) {
            return;
        }
        categoryLayout.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int i = 0;
        for (final String tabContent : yearList) {
            final View tabView = layoutInflater.inflate(R.layout.bj_tab_car_type_layout, null);

            final TextView tabTextView = (TextView) tabView.findViewById(R.id.tv_tab);
            LinearLayout linearLayout = (LinearLayout) tabView.findViewById(R.id.ll_tab);
            final View selectView = tabView.findViewById(R.id.select_view);
            final int index = i;
            tabTextView.setTag(tabContent);
            // The first tab shows its entry as is; later tabs format it.
            tabTextView.setText(i == 0 ? tabContent : String.format("", tabContent));
            tabTextView.setTextColor(getContext().getResources().getColor(R.color.bj_gray));
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects each tab root to be a LinearLayout whose first child is the label
                    // and second the underline; the previous tab's pair is reset before the
                    // clicked tab is highlighted.
                    LinearLayout child = (LinearLayout) categoryLayout.getChildAt(selectedTabIndex);
                    if (child != null && carGroups != null && carGroups.get(tabContent) != null) {
                        TextView textView = (TextView) child.getChildAt(0);
                        View lastSelectView = child.getChildAt(1);
                        if (textView != null) {
                            textView.setTextColor(getContext().getResources().getColor(R.color.bj_gray));
                        }
                        if (lastSelectView != null) {
                            lastSelectView.setVisibility(View.GONE);
                        }

                        tabTextView.setTextColor(getContext().getResources().getColor(R.color.bj_blue));
                        selectView.setVisibility(View.VISIBLE);
                        selectedTabIndex = index;
                        // The list content is replaced by that year's groups, and refer is passed
                        // along with them.
                        adapter.setData(carGroups.get(tabContent), refer);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                // Only the first tab gets a left margin, 5 dp converted to pixels.
                params.leftMargin = DensityUtils.dpToPx(5.0F);
            }
            categoryLayout.addView(tabView, params);
            i++;
        }
        // years always holds at least the inserted first entry when called from bindSeriesData, so
        // child 0 exists; clicking it selects the first tab.
        categoryLayout.getChildAt(0).performClick();

        if (show) {
            askPriceView.setVisibility(View.VISIBLE);
            askPriceTitle.setText(content);
            askPriceSubtitle.setText(subContent);
        } else {
            askPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the id of the first model in the first group of the first tab entry, or null when
     * years or that entry is missing; bindSeriesData guarantees the lists read below are
     * non-empty.
     */
    private String getFirstCarId() {
        if (years == null || years.size() == 0) {
            return null;
        }

        if (carGroups == null || carGroups.get(years.get(0)) == null) {
            return null;
        }

        Pair<String, List<CarModelItem>> first = carGroups.get(years.get(0)).get(0);

        if (first != null) {
            List<CarModelItem> second = first.second;
            if (second != null) {
                CarModelItem carModelItem = second.get(0);
                if (carModelItem != null) {
                    return carModelItem.getCar_id();
                }
            }
        }

        return null;
    }

    /**
     * Hides the footer for a null or empty list; otherwise shows at most three competitors,
     * stopping at i == 3.
     */
    private void showCompeteCars(List<CarSerialPriceResponse.CarSerialPriceItem> list) {
        if (getContext() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            footView.setVisibility(View.GONE);
            return;
        }
        footView.setVisibility(View.VISIBLE);
        footTitle.setText(String.format("", seriesName));
        moreButton.setOnClickListener(this);
        for (int i = 0; i < list.size() && i != 3; i++) {
            final int index = i;
            final CarSerialPriceResponse.CarSerialPriceItem serialItem = list.get(i);
            View root = View.inflate(getContext(), R.layout.bj_row_carinfo_compete_car, null);
            ImageView carLogo = (ImageView) root.findViewById(R.id.bj_compete_car_item_pic);
            TextView carName = (TextView) root.findViewById(R.id.bj_compete_car_item_content);
            carName.setText(serialItem.getName());
            int screenWidth = DeviceInfo.getScreenWidth(getContext());
            // Three tiles share the screen width minus 20 dp. For a 1080 px screen where 20 dp is
            // 60 px, width is 340 and height 340*2/3 = 226.
            int width = (screenWidth - DensityUtils.dpToPx(20.0F)) / 3;
            int height = width * 2 / 3;

            // The cast expects the picture's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carLogo.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            carLogo.setLayoutParams(layoutParams);
            String picture = serialItem.getPicture();
            // The picture address is rewritten by a substring replacement before Glide loads it.
            if (serialItem.getPicture().contains("")) {
                picture = serialItem.getPicture().replace("", "");
            }
            requestManager.load(picture).placeholder(placeholderDrawable).into(carLogo);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReferInfo refer = new ReferInfo();
                    refer.setSer_id(seriesId);
                    // Opens the competitor series, passing its tile index as the position string
                    // and this series id in ReferInfo.
                    CarInfoMainActivity.start(v.getContext(), serialItem.getName(), serialItem.getSerialID(), String.valueOf(index), "", refer);
                    EventLogger.logEventWithValue(v.getContext(), "", "");
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dpToPx(5.0F);
            params.rightMargin = DensityUtils.dpToPx(5.0F);
            footListLayout.addView(root, params);
        }
    }

    /**
     * Posts the clicked view's on-screen x/y as categories, its width as offset and its height as
     * limit on EventBus.
     */
    private void postViewLocation(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        EventBus.getDefault().post(new FilterBuilder().setType(14100).setCategories(location).setOffset(v.getWidth()).setLimit(v.getHeight()));
    }

    @Subscribe
    public void onEventCarSelected(StatusFlag filter) {
        // A non-negative code reloads and regroups everything; a negative code only redraws the
        // current adapter data.
        if (filter.getCode() >= 0) {
            loadMainData();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops EventBus delivery to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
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
        // moreButton gets its listener only in showCompeteCars, which runs after bindSeriesData
        // set introductionData. A two-part dealer price has each part rounded, so 10.5 and 15.2
        // become 11 and 15; on any parse failure the string is passed on unchanged.
        if (v == moreButton) {
            String dealer_price = introductionData.getMarket_attribute().getDealer_price();
            if (!TextUtils.isEmpty(dealer_price)) {
                dealer_price = dealer_price.replace("", "");
                try {
                    String[] split = dealer_price.split("");
                    if (split.length == 2) {
                        String start = split[0];
                        String end = split[1];
                        dealer_price = Math.round(Float.valueOf(start)) + "" + Math.round(Float.valueOf(end));
                    }
                } catch (Exception e) {
                }
            }
            BaojiaContainerActivity.startCarRecommendList(v.getContext(), dealer_price, CarTypeParser.parseCarType(introductionData.getMarket_attribute().getCar_level_name()), seriesId);
            EventLogger.logEventWithValue(v.getContext(), "", "");
        } else if (v == askPriceView) {
            Bundle extras = new Bundle();
            extras.putString("extra_inject_js",injectJs);
            UrlRouter.openUrlWithExtras(v.getContext(), bottomEntranceLink, "", extras);

            if (TextUtils.isEmpty(linkFrom)) {
                EventLogger.logEventWithValue(getContext(), "", "");
            } else {
                EventLogger.logEventWithValue(getContext(), "", linkFrom);
            }
        }
    }

    /**
     * Last successful main-data response, or null before one arrives.
     */
    public CarIntroResponse getMainData() {
        return mainData;
    }

    /**
     * 价格 转 对应的 位置
     */
    private int priceToLevel(int i) {
        if (i <= 3 && i > 0)
            return 1;
        if (i <= 5 && i > 3)
            return 2;
        if (i <= 8 && i > 5)
            return 3;
        if (i <= 10 && i > 8)
            return 4;
        if (i <= 15 && i > 10)
            return 5;
        if (i <= 20 && i > 15)
            return 6;
        if (i <= 30 && i > 20)
            return 7;
        if (i <= 50 && i > 30)
            return 8;
        if (i <= 100 && i > 50)
            return 9;
        if (i > 100)
            return 10;
        return -1;
    }

}
