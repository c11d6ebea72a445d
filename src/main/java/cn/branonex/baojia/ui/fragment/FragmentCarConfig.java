/*
 * Shows one car model's configuration page. onCreate reads the arguments and posts a view event.
 * The first onCreateView builds the views and starts a chain of calls: getCarTitle fetches the
 * catalogue of parameter groups, getCarDetail fetches this model's values, filterParams keeps only
 * the parameters that have a value, and bindCarHeader fills the header, the sticky-header list and
 * the group-jump popup. The callbacks fill configGroups, valueMap and bodyColors, and the adapter
 * and popup listener read them afterwards. refreshCompareState syncs the compare badge and button
 * with CompareCarDao on resume, after binding and after each add animation.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.model.ReportEvent;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.config.CarParamGroupResponse;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.CarParamsGroup;
import cn.branonex.baojia.model.config.CarSeriesResponse;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.ui.adapter.CarConfigDetailAdapter;
import cn.branonex.baojia.utils.ImageUrlUtils;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.widget.popupwindow.CarParamPopupWindow;
import cn.branonex.baojia.widget.toolbar.ClMenuItems;
import cn.branonex.baojia.widget.toolbar.ClTextBadgeMenuItemProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks itself for the header image, ask-price, buy-car and help views. The compare
 * button gets its own listener in refreshCompareState, which replaces the one set in initHeadView.
 */
public class FragmentCarConfig extends Fragment implements View.OnClickListener {

    /**
     * Cached across view recreation, so onCreateView inflates and binds only the first time and
     * later returns the same tree.
     */
    private View contentView;

    private ClToolbar toolbar;
    private MenuItem compareMenuItem;
    private View compareAnimBadge;
    private PageAlertView alertView;
    private View loadingView, headView;

    private CompareCarDao compareDao;

    /**
     * 车型id
     */
    private String carId;
    private String pos;
    private String refer;
    private String carName;
    private ReportEvent reportEvent;
    private ReferInfo referInfo;
    /**
     * Each fragment instance creates its own CarApi service, which is used for both the event push
     * and the two data requests.
     */
    CarApi carApi = ApiClient.createService(CarApi.class);
    private SeriesDetail seriesDetail;
    /**
     * Colours parsed from the BodyColor parameter, added up across groups and passed to the
     * adapter with the values.
     */
    private List<Integer> bodyColors = new ArrayList<>();
    /**
     * First holds the full group catalogue from getParameterList, then is replaced in place by the
     * filtered groups. Its order must match what the adapter and popup were given.
     */
    private List<ConfigItem> configGroups = new ArrayList<>();
    /**
     * Maps parameter id to value, taken only from the first model returned by getStylesByIds. An
     * id with no entry or an empty value filters that parameter out.
     */
    private Map<String, String> valueMap = new HashMap<>();
    private MarketAttribute marketAttribute;
    private CarConfigDetailAdapter adapter;

    private int screenWidth;
    private RecyclerView recyclerView;
    private CarParamPopupWindow popupWindow;

    private View imgLayout;
    private ImageView headImage;
    private TextView imgCountView, referencePriceView, guidePriceView, askPriceView, compareView, buyCarView;
    private ImageView helpBtn;
    RequestManager glideRequest;
    /**
     * Light grey colour shown in the header image until Glide finishes loading the cover photo.
     */
    ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);

    /**
     * Stores the three values under the same keys that onCreate reads back, so the fragment can be
     * rebuilt from its arguments.
     */
    public static FragmentCarConfig newInstance(String cartypeid, String pos, String refer) {
        FragmentCarConfig fragment = new FragmentCarConfig();
        Bundle args = new Bundle();
        args.putString("extra_string_car_type_id", cartypeid);
        args.putString("pos", pos);
        args.putString("refer", refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Glide is tied to the host activity here, before onCreateView, so bindCarHeader can load
        // the cover photo later.
        glideRequest = Glide.with(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            compareDao = new CompareCarDao(getContext());
        }
        if (getArguments() != null) {
            carId = getArguments().getString("extra_string_car_type_id");
            pos = getArguments().getString("pos");
            refer = getArguments().getString("refer");
        }
        // Runs once per fragment instance, before any view exists, because loadCarInfo only posts
        // an event and touches no views.
        loadCarInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the compare store each time the fragment comes to the front, so the badge count
        // and button text follow changes made on other screens.
        refreshCompareState();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.bj_fragment_car_config_detail, null);
            initViews();
            initCarInfo();
        }
        return contentView;
    }

    /**
     * Builds a ReportEvent from the arguments and a timestamp, tags it with the submit name
     * "getCarByID", and sends it as Gson JSON. Both callbacks are empty, so success and failure
     * look the same to the page.
     */
    private void loadCarInfo() {
        if (getContext() == null) return;
        reportEvent = new ReportEvent();
        if (referInfo != null) {
            reportEvent.setReferInfo(referInfo);
        }
        if (!TextUtils.isEmpty(pos))
            reportEvent.setPos(pos);
        reportEvent.setCarId(carId);
        reportEvent.setRefer(refer);
        reportEvent.setTimestamp(System.currentTimeMillis());
        reportEvent.setSubmit("getCarByID");
        carApi.pushEvent(new Gson().toJson(reportEvent)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Needs seriesDetail to be non-null for the title. It is called only from getCarDetail's
     * success branch, after seriesDetail is set. It adds a badge menu item with id 1, which the
     * click listener below matches.
     */
    private void setupToolbar() {
        if (getContext() == null) return;
        toolbar = (ClToolbar) contentView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(seriesDetail.getAliasName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        compareMenuItem = ClMenuItems.addBadgeItem(toolbar.getMenu(), getContext(), Menu.NONE, 1, 1, "对比");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    BaojiaContainerActivity.startCarCompareList(getContext());
                    EventLogger.logEventWithValue(getContext(), "604_chekuan", "对比");
                }
                // Returning false reports the click as unhandled to the toolbar, even for the
                // compare item.
                return false;
            }
        });
    }

    /**
     * initHeadView must run first, because addHeaderView below uses the headView it creates. The
     * data observer recomputes sticky headers whenever the adapter reports a full data change,
     * such as after updateData.
     */
    private void initViews() {
        if (getContext() == null) return;
        initHeadView();
        alertView = (PageAlertView) contentView.findViewById(R.id.bj_alert);
        loadingView = contentView.findViewById(R.id.bj_loading_view);
        compareAnimBadge = contentView.findViewById(R.id.bj_car_compare_anim_badge);
        helpBtn = (ImageView) contentView.findViewById(R.id.bj_carinfo_help_choose_btn);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.bj_carinfo_compare_main_listview);
        adapter = new CarConfigDetailAdapter(getContext());
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        adapter.addHeaderView(headView);
        helpBtn.setOnClickListener(this);
        // The popup and its group-jump listener are built once. The listener reads configGroups at
        // click time, so it sees the filtered list.
        if (popupWindow == null) {
            popupWindow = new CarParamPopupWindow(getContext());
            popupWindow.setOnGroupSelectedListener(new CarParamPopupWindow.OnGroupSelectedListener() {
                @Override
                public void onGroupSelected(View imgView, int index) {
                    // Converts a group index into an adapter position by adding up the param
                    // counts of every earlier group, after the head row. For example, with groups of
                    // 5 and 3 params, index 1 scrolls to position 6. This depends on configGroups
                    // holding exactly the filtered list that was handed to the adapter.
                    int count = 1;
                    for (int i = 0; i < index; i++) {
                        count += configGroups.get(i).getParams().size();
                    }
                    // Stops any running fling first, so the leftover scroll momentum does not
                    // carry the list away from the target position.
                    recyclerView.stopScroll();
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(count, 0);
                }
            });
        }

        // Saved for bindCarHeader, which scales the cover image to the full screen width.
        screenWidth = DeviceInfo.getScreenWidth(getContext());
    }

    private void initHeadView() {
        if (getContext() == null) return;
        headView = View.inflate(getContext(), R.layout.bj_car_config_detail_head, null);
        imgLayout = headView.findViewById(R.id.bj_car_config_detail_head_img_layout);
        headImage = (ImageView) headView.findViewById(R.id.bj_car_config_detail_head_img);
        imgCountView = (TextView) headView.findViewById(R.id.bj_car_config_detail_head_img_count);
        referencePriceView = (TextView) headView.findViewById(R.id.bj_car_config_detail_head_reference_price);
        guidePriceView = (TextView) headView.findViewById(R.id.bj_car_config_detail_head_guide_price);
        askPriceView = (TextView) headView.findViewById(R.id.bj_car_config_detail_head_ask_price);
        buyCarView = (TextView) headView.findViewById(R.id.bj_car_config_detail_head_buy_car);
        compareView = (TextView) headView.findViewById(R.id.bj_car_config_detail_head_compare);
        imgLayout.setOnClickListener(this);
        askPriceView.setOnClickListener(this);
        buyCarView.setOnClickListener(this);
        compareView.setOnClickListener(this);
    }

    /**
     * An empty car id shows the "no car info" alert at once, with no network call. Otherwise the
     * spinner shows and the request chain starts.
     */
    private void initCarInfo() {
        if (TextUtils.isEmpty(carId)) {
            loadingView.setVisibility(View.GONE);
            alertView.showAlert("暂无车款信息", R.drawable.bj_alert_history);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            getCarTitle();
        }
    }

    /**
     * First step of the chain. Only a body with code 1 and non-null data counts as success, and
     * its groups are appended to configGroups before the model values are requested. Every other
     * outcome hides the spinner and shows an alert. The getActivity check drops responses that
     * arrive after the fragment is detached.
     */
    private void getCarTitle() {
        if (getContext() == null) return;
        carApi.getParameterList().enqueue(new Callback<CarParamGroupResponse>() {
            @Override
            public void onResponse(Call<CarParamGroupResponse> call, Response<CarParamGroupResponse> response) {
                if (getActivity() == null) return;
                CarParamGroupResponse carResponse = response.body();
                if (carResponse != null && carResponse.getCode() == 1 && carResponse.getData() != null) {
                    List<ConfigItem> data = carResponse.getData();
                    configGroups.addAll(data);
                    getCarDetail();
                } else {
                    loadingView.setVisibility(View.GONE);
                    alertView.showAlert("暂无内容", R.drawable.bj_alert_history);
                }

            }

            @Override
            public void onFailure(Call<CarParamGroupResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Second step. It asks for this car id with an empty second argument and needs a non-empty
     * data list. The name, series and market attributes come only from element 0, and setupToolbar
     * runs before filtering, so the title appears even if binding stops later.
     */
    private void getCarDetail() {
        if (getContext() == null) return;
        carApi.getStylesByIds(carId, "").enqueue(new Callback<CarSeriesResponse>() {
            @Override
            public void onResponse(Call<CarSeriesResponse> call, Response<CarSeriesResponse> response) {
                if (getActivity() == null) return;
                CarSeriesResponse carResponse = response.body();
                if (carResponse != null && carResponse.getCode() == 1 && carResponse.getData() != null && !carResponse.getData().isEmpty()) {
                    carName = carResponse.getData().get(0).getCar_name();
                    seriesDetail = carResponse.getData().get(0).getSerial();
                    marketAttribute = carResponse.getData().get(0).getMarket_attribute();
                    setupToolbar();
                    // The whole list is passed, but filterParams reads only the parameter values
                    // of the first element.
                    filterParams(carResponse.getData());
                } else {
                    loadingView.setVisibility(View.GONE);
                    alertView.showAlert("暂无数据", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<CarSeriesResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * 车型参数过滤
     */
    private void filterParams(List<CarParamsGroup> data) {
        // Keeps a parameter only when valueMap has a non-empty value for its id. A BodyColor
        // parameter is kept only when bodyColors is non-empty after parsing. For example, a group
        // with params A, B and C, where only A and C have values, is kept with [A, C]. A group
        // left with nothing is dropped. setParams changes the catalogue group objects themselves.
        if (data == null || data.size() == 0) return;
        if (data.get(0).getParams() != null) {
            for (CarParamsDetailModel model : data.get(0).getParams()) {
                valueMap.put(model.getParam_id(), model.getParam_val());
            }
        }
        List<ConfigItem> filterGroups = new ArrayList<>();
        for (ConfigItem group : configGroups) {
            List<ConfigItem> params = group.getParams();
            List<ConfigItem> filterParams = new ArrayList<>();
            for (ConfigItem param : params) {
                if (!TextUtils.isEmpty(valueMap.get(param.getId()))) {
                    if (TextUtils.equals(param.getCode(), "BodyColor")) {
                        bodyColors.addAll(parseColors(valueMap.get(param.getId())));
                        if (bodyColors.size() != 0) {
                            filterParams.add(param);
                        }
                    } else {
                        filterParams.add(param);
                    }
                }
            }
            if (filterParams.size() != 0) {
                group.setParams(filterParams);
                filterGroups.add(group);
            }
        }
        // Replacing the contents instead of the reference keeps the same list object that the
        // popup listener reads when it computes scroll positions.
        configGroups.clear();
        configGroups.addAll(filterGroups);
        //绑定车款信息
        bindCarHeader();
    }

    /**
     * Expects a JSON array of objects whose "Value" field Color.parseColor accepts, such as
     * "#RRGGBB". Any exception, including a bad or missing colour string, ends the loop, and the
     * colours parsed before it are still returned.
     */
    private List<Integer> parseColors(String colorJson) {
        List<Integer> bodyColors = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(colorJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject valueJson = (JSONObject) jsonArray.get(i);
                bodyColors.add(Color.parseColor(valueJson.optString("Value")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyColors;
    }

    /**
     * 绑定车款基本信息，图片，价格，对比按钮等
     */
    private void bindCarHeader() {
        // Scales the cover photo to the screen width and keeps its aspect ratio. For example, a
        // 1080 px screen and a 750x500 image give a ratio of 1.44 and a height of 720. When the
        // computed height is 0, the height falls back to two thirds of the width, which is also
        // 720 here.
        ImageSize imageSize = ImageUrlUtils.parseImageSize(seriesDetail.getCoverPhoto());
        float ration = (float) screenWidth * 1.0f / imageSize.width;
        ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
        int height = (int) (ration * imageSize.height);
        layoutParams.width = screenWidth;
        layoutParams.height = height == 0 ? layoutParams.width * 2 / 3 : height;
        headImage.setLayoutParams(layoutParams);
        glideRequest.load(seriesDetail.getCoverPhoto()).placeholder(placeholderDrawable).into(headImage);
        imgCountView.setText(String.format("%s张图片", seriesDetail.getPic_group_count()));
        // Without market attributes, both prices show zero values. With them, an empty dealer
        // price shows the "none" text instead.
        if (marketAttribute != null) {
            referencePriceView.setText(TextUtils.isEmpty(marketAttribute.getDealer_price()) ? "暂无" : marketAttribute.getDealer_price());
            guidePriceView.setText(String.format("指导价 %s", marketAttribute.getOfficial_refer_price()));
        } else {
            referencePriceView.setText("0");
            guidePriceView.setText("指导价 0万");
        }
        // Runs here because the compare click handler reads carName and seriesDetail, which are
        // only set once getCarDetail has succeeded.
        refreshCompareState();
        // The adapter and popup get the same filtered list, so a popup group index matches the
        // adapter order that the scroll-position sum assumes.
        adapter.updateData(configGroups, valueMap, this.bodyColors);
        popupWindow.setGroups(configGroups, null);
        popupWindow.setShowAll(true);
        recyclerView.setVisibility(View.VISIBLE);
        helpBtn.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        alertView.hideAlert();
    }

    /**
     * Sets the toolbar badge to the stored compare count. If this car is already stored, the
     * button is greyed and its click removed. If not, a click stores a CarModelItem built from the
     * loaded series data and plays the fly-to-badge animation. That animation's end calls this
     * method again, which switches the button to the added state.
     */
    private void refreshCompareState() {
        if (getContext() == null) return;
        ClMenuItems.setBadge(compareMenuItem, compareDao.getCompareCount());
        if (compareDao.isInCompare(carId)) {
            compareView.setText("已加入对比");
            compareView.setOnClickListener(null);
            compareView.setTextColor(getContext().getResources().getColor(R.color.bj_divider));
        } else {
            compareView.setText("加入对比");
            compareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarModelItem carModel = new CarModelItem();
                    carModel.setCar_id(carId);
                    carModel.setCar_name(carName);
                    carModel.setSeriesName(seriesDetail.getAliasName());
                    carModel.setSeriesLogo(seriesDetail.getPicture());
                    compareDao.addCompareCar(carModel);
                    int[] position = new int[2];
                    v.getLocationOnScreen(position);
                    playCompareAnimation(position, v.getWidth(), v.getHeight());
                    EventLogger.logEventWithValue(v.getContext(), "604_chekuan", "加入对比");
                }
            });
            compareView.setTextColor(getContext().getResources().getColor(R.color.bj_black));
        }
    }

    /**
     * Moves the overlay badge from the button to the toolbar badge over 500 ms, moving x and y
     * together. The overlay is visible only while the animation runs. With no badge view, nothing
     * animates and the button keeps its old text until the next refresh, such as onResume.
     */
    private void playCompareAnimation(int[] fromPosition, int width, int height) {
        int[] toPosition = new int[2];
        View badgeView = ClTextBadgeMenuItemProvider.getBadgeView(compareMenuItem);
        if (badgeView != null) {
            badgeView.getLocationInWindow(toPosition);
            // Starts at the button's horizontal centre and half its height above its top. For
            // example, a 200x60 button at (100, 800) starts at (200, 770).
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(compareAnimBadge, "translationX", fromPosition[0] + width / 2, toPosition[0]);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(compareAnimBadge, "translationY", fromPosition[1] - height / 2, toPosition[1]);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(animatorX, animatorY);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    compareAnimBadge.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    compareAnimBadge.setVisibility(View.INVISIBLE);
                    // Refreshing at the end rather than at the click keeps the button's old text
                    // until the animation lands, and stops a second add from being tapped during
                    // it.
                    refreshCompareState();
                }
            });
            mAnimatorSet.start();
        }
    }

    /**
     * Picks the action by comparing the view to the stored header views. compareView has no branch
     * because refreshCompareState gives it its own listener.
     */
    @Override
    public void onClick(View v) {
        if (v == imgLayout) {
            // carId is passed in two argument slots of startCarPicture.
            BaojiaContainerActivity.startCarPicture(v.getContext(), seriesDetail.getSerialID(), seriesDetail.getAliasName(), carId, carId, refer, null, null);
            // Each header action also logs an event under the same key, with a value naming which
            // control was used.
            EventLogger.logEventWithValue(v.getContext(), "604_chekuan", "封面图片");
        } else if (v == askPriceView) {
            AskFloorPriceNewActivity.start(getContext(), carId, 1000, 1, refer, 0, null);
            EventLogger.logEventWithValue(v.getContext(), "604_chekuan", "询问底价");
        } else if (v == buyCarView) {
            CarExpenseCalculatorActivity.launch(getContext(), carId, null, true);
            EventLogger.logEventWithValue(v.getContext(), "604_chekuan", "购车计算");
        } else if (v == helpBtn) {
            // Shows the parameter-group popup centred over the page. Choosing a group scrolls the
            // list to that group's first row.
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 1);
        }
    }
}
