/*
 * Shows one gas station passed in through the launching intent: its logo, name, address and
 * distance, a navigation shortcut, a banner carousel, and one pager tab per fuel type. initViews
 * reads the station, sets up the toolbar, binds views and the ViewModel, starts observing banners,
 * and then fills the header and tabs. loadPriceData builds the tabs, both from the station's own
 * prices and from any GasStationOilPriceList posted on EventBus while the activity is registered
 * (from initViews until onDestroy). Picking an oil inside a tab's fragment calls back into
 * showOilPrice, which updates the header price line.
 */
package com.dratetia.module.gasstation.ui.detail;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.indicator.CLPagerIndicator;
import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager;
import com.dratetia.module.base.ui.CLBaseActivity;
import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.model.GasStationOilInfo;
import com.dratetia.module.gasstation.model.GasStationOilPrice;
import com.dratetia.module.gasstation.model.GasStationShop;
import com.dratetia.module.gasstation.model.HomeBannerModel;
import com.dratetia.module.gasstation.price.GasStationOilPriceList;
import com.dratetia.module.gasstation.ui.detail.adpter.CLGSContentAdapter;
import com.dratetia.module.gasstation.ui.guide.CLGSNavigationMapActivity;
import com.dratetia.module.gasstation.ui.home.adpter.DetailBannerAdapter;
import com.dratetia.module.gasstation.utils.CourierGateway;
import com.dratetia.module.gasstation.viewmodel.GasStationViewModel;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.sourcetracker.SourceRecord;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CLGSDetailActivity extends CLBaseActivity {

    /**
     * Single shared entry point; its constructor is private, so other code starts this screen only
     * through launcher.start.
     */
    public static final Launcher launcher = new Launcher();

    private SimpleDraweeView stationImage;
    private TextView nameText;
    private TextView priceText;
    private TextView oilNameText;
    private TextView downPriceText;
    private TextView addressText;
    private TextView distanceText;
    private ImageView guideIcon;
    private TabLayout tabLayout;
    private ViewPager contentPager;
    private OperationView operationView;

    private CLAutoViewPager bannerPager;
    private CLPagerIndicator bannerIndicator;
    private final DetailBannerAdapter bannerAdapter = new DetailBannerAdapter();

    /**
     * Name of the source record for the gas-station order type, handed to every content fragment;
     * it stays empty when no record or name exists.
     */
    private String sourceTag = "";

    /**
     * Replaced with a new adapter each time loadPriceData runs.
     */
    private CLGSContentAdapter pagerAdapter;
    private GasStationViewModel viewModel;

    /**
     * Set only by readIntentData from the "gas_data" extra; when that extra is missing the
     * activity finishes and the field stays null.
     */
    private GasStationShop shop;//加油站信息

    /**
     * Kept so the next loadPriceData call can detach it, because each listener indexes into the
     * tab list of its own call.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.clgs_activity_detail;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy, so price events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        readIntentData();

        // The order matters: bindViews creates viewModel, which observeBanners uses, and
        // bindShopData needs every view bound.
        setupToolbar();
        bindViews();

        observeBanners();
        // finish() in readIntentData does not stop this method, so the toolbar, views and banner
        // observer are still set up before the early return.
        if (shop == null) {
            return;
        }
        bindShopData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onChangePrice(GasStationOilPriceList event) {
        // Rebuilds every tab from the posted list, which replaces the tabs built from the intent's
        // station.
        loadPriceData(event.getPrices());
    }

    private void observeBanners() {
        viewModel.getSecondBanners().observe(this, new Observer<List<HomeBannerModel>>() {
            @Override
            public void onChanged(List<HomeBannerModel> list) {
                showBanners(list);
            }

            private void showBanners(List<HomeBannerModel> list) {
                // A null list and an empty list are treated the same, and both hide the banner
                // pager.
                list = list == null || list.isEmpty() ? null : list;
                if (list != null) {
                    bannerPager.setVisibility(View.VISIBLE);
                    bannerAdapter.setData(list);
                    bannerIndicator.notifyDataSetChanged();
                } else {
                    bannerPager.setVisibility(View.GONE);
                }
            }
        });
    }

    private void readIntentData() {
        GasStationShop parcelableExtra = getIntent().getParcelableExtra("gas_data");
        if (parcelableExtra != null) {
            shop = parcelableExtra;
            // The tag comes from whatever record SourceTracker holds for this key when the screen
            // opens; a missing record or name becomes "".
            SourceRecord sr = SourceTracker.getInstance().get("clgs_order_type_gas_station");
            String srName = sr != null ? sr.getName() : null;
            sourceTag = srName == null ? "" : srName;
        } else {
            finish();
        }
    }

    private void bindShopData() {
        Analytics.onEvent(this, "JYZXQ1.0_BG", shop.getGas_name());

        stationImage.setImageURI(shop.getGas_logo_small());

        nameText.setText(shop.getGas_name());
        addressText.setText(shop.getGas_address());

        String string = "";
        // Distances of 1 or more are shown in km as given, so 2.5 reads as 2.5 km. Values between
        // 0 and 1 are multiplied by 1000 and shown in metres, so 0.35 becomes 350 m. Zero or
        // negative hides the view and leaves the label empty.
        if (shop.getDistance() >= 1) {
            distanceText.setVisibility(View.VISIBLE);
            string = "距您" + shop.getDistance() + "km";
        } else {
            if (shop.getDistance() > 0) {
                distanceText.setVisibility(View.VISIBLE);
                string = "距您" + shop.getDistance() * 1000 + 'm';
            } else {
                distanceText.setVisibility(View.GONE);
            }
        }
        distanceText.setText(string);

        // The label is copied into a final local so the click listener can pass the same text to
        // the navigation screen; a hidden distance passes "".
        final String distanceLabel = string;
        guideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Missing coordinates are passed as empty strings instead of null.
                CLGSNavigationMapActivity.Companion.start(CLGSDetailActivity.this,
                        shop.getLat() != null ? shop.getLat() : "",
                        shop.getLng() != null ? shop.getLng() : "",
                        shop.getGas_name(),
                        shop.getGas_address(),
                        distanceLabel);
                Analytics.onEvent(it.getContext(), "jyzxq1.0", "导航点击");
            }
        });

        // The observer was registered in observeBanners before this call, so the loaded banners
        // reach showBanners.
        viewModel.loadSecondBanners();
        loadPriceData(shop.getOil_prices());

        stationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Wraps the large logo as a one-item photo list and asks the router to open the
                // "showphoto" action of the "main" module with it.
                ArrayList photoList = new ArrayList();
                ImageModel imgModel = new ImageModel();
                imgModel.url = shop.getGas_logo_big();
                photoList.add(imgModel);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tag_need_photo_model_list", photoList);
                CourierManager.getInstance().startActivity(view.getContext(),
                new CourierRequest.CourierRequestBuilder().setAction("showphoto").setModule("main").setBundle(bundle).build());
                Analytics.onEvent(view.getContext(), "jyzxq1.0", "加油站图片点击");
            }
        });
    }

    private void loadPriceData(List<GasStationOilPrice> prices) {
        // One (type name, fragment) pair per price type, in the same order as prices; a null list
        // gives an adapter with no tabs.
        List<Pair<String, CLGSContentFragment>> tabs = new ArrayList<>();
        if (prices != null) {

            for (GasStationOilPrice priceOfType : prices) {
                List<GasStationOilInfo> infoList = priceOfType.getOilInfo();
                // only an ArrayList is handed over as it is, anything else becomes an empty list
                ArrayList<GasStationOilInfo> oilInfos = infoList instanceof ArrayList
                        ? (ArrayList<GasStationOilInfo>) infoList : new ArrayList<>();
                // Each fragment gets this type's oil list and the station's code, coordinates and
                // source tag.
                CLGSContentFragment contentFragment = CLGSContentFragment.factory.newInstance(
                        oilInfos,
                        shop.getGas_code(),
                        shop.getLat(),
                        shop.getLng(),
                        sourceTag);
                // When the user picks an oil in this tab, the header price line is updated to it.
                contentFragment.setSelectOilTypeCallBack(new Function1<GasStationOilInfo, Unit>() {
                    @Override
                    public Unit invoke(GasStationOilInfo gasStationOilInfo) {
                        showOilPrice(gasStationOilInfo);
                        return Unit.INSTANCE;
                    }
                });
                String typeName = priceOfType.getTypeName();
                // A null type name becomes an empty tab title.
                Pair<String, CLGSContentFragment> tab = new Pair<>(typeName != null ? typeName : "", contentFragment);
                tabs.add(tab);
            }
        }

        // The old listener is removed before the adapter is swapped; otherwise it would keep
        // indexing the previous tab list.
        if (pageChangeListener != null) {
            contentPager.removeOnPageChangeListener(pageChangeListener);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new CLGSContentAdapter(tabs, fragmentManager);
        contentPager.setAdapter(pagerAdapter);

        // Selects the tab of the type that holds a checked oil. Types are scanned in order and a
        // later match overrides an earlier one, so with checked oils in types 0 and 2 the pager
        // ends on page 2. No checked oil leaves the adapter's default page.
        int idx = 0;
        if (prices != null) {
            for (GasStationOilPrice price : prices) {
                int idx2 = idx + 1;
                List<GasStationOilInfo> oilList = price.getOilInfo();
                if (oilList != null) {
                    for (GasStationOilInfo oilInfo : oilList) {
                        if (oilInfo.getChecked()) {
                            contentPager.setCurrentItem(idx);
                        }
                    }
                }
                idx = idx2;
            }
        }

        // Registered only after the initial setCurrentItem, so that first selection does not
        // trigger clickSelectedOilType.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position matches the index in tabs because the same list backs pagerAdapter.
                tabs.get(position).getSecond().clickSelectedOilType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        contentPager.addOnPageChangeListener(pageChangeListener);
    }

    private void showOilPrice(GasStationOilInfo info) {
        priceText.setText(info.getPriceYfq() + "/升");
        oilNameText.setText("（" + info.getOilName() + "）");
        // A reduction of zero or less hides the line, but its text is still updated.
        downPriceText.setVisibility(info.getDown() <= 0 ? View.GONE : View.VISIBLE);
        downPriceText.setText("比油站降" + info.getDown() + "元");
    }

    private void bindViews() {
        stationImage = findViewById(R.id.detail_station_img);
        nameText = findViewById(R.id.detail_station_name);
        priceText = findViewById(R.id.detail_pay_price);
        oilNameText = findViewById(R.id.detail_oil_name);
        downPriceText = findViewById(R.id.detail_price_down);
        addressText = findViewById(R.id.detail_address);
        distanceText = findViewById(R.id.detail_distance);
        guideIcon = findViewById(R.id.detail_guide);

        tabLayout = findViewById(R.id.detail_tab_layout);
        contentPager = findViewById(R.id.detail_viewpager);
        // The tab titles come from the pager's adapter, which loadPriceData sets later.
        tabLayout.setupWithViewPager(contentPager);
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20));

        bannerPager = findViewById(R.id.clgs_detail_view_pager);
        bannerIndicator = findViewById(R.id.clgs_detail_indicator);
        operationView = findViewById(R.id.clgs_detail_operation);

        // The banner adapter is attached once; showBanners only changes its data and the pager's
        // visibility.
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.bindViewPager(bannerPager);

        // Scoped to this activity, so the banner LiveData observed in observeBanners comes from
        // the same ViewModel that loadSecondBanners fills.
        viewModel = new ViewModelProvider(this).get(GasStationViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // operationView runs only while the screen is in the foreground, paused and resumed along
        // with the activity.
        operationView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        operationView.pause();
    }

    private void setupToolbar() {
        setTitle("加油站详情");

        // Order button: a 14×16 dp image with a 16 dp right margin that opens the station order
        // screen through CourierGateway.
        ImageView btnIv = new ImageView(this);
        btnIv.setImageResource(R.drawable.clgs_order_img);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                DensityUtils.dpToPx(14),
                DensityUtils.dpToPx(16));
        params.rightMargin = DensityUtils.dpToPx(16);
        btnIv.setLayoutParams(params);
        btnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CourierGateway.instance.openStation(CLGSDetailActivity.this);
                Analytics.onEvent(it.getContext(), "jyzxq1.0", "订单点击");
            }
        });
        ClToolbar toolbar = getToolbar();
        // getToolbar may return null, and then the order button is not added.
        if (toolbar != null) {
            // Places the order button at the end of the toolbar.
            toolbar.addMenuView(btnIv, Gravity.END);
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Puts the station under the "gas_data" key that readIntentData reads as a Parcelable.
         */
        public final void start(Context context, GasStationShop shop) {
            Intent intent = new Intent(context, CLGSDetailActivity.class);
            intent.putExtra("gas_data", shop);
            context.startActivity(intent);
        }
    }
}
