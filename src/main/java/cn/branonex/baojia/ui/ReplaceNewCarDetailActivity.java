/*
 * Shows a trade-in comparison between an old car and a new car, with each side's image, series
 * name, model name and price, and the price difference between them. onCreate reads the intent
 * extras, binds views and listeners, and asks ReplaceCarViewModel for detail data; the detail
 * observer fills both sides and recomputes the difference. User taps open series, model or type
 * selectors, or a valuation deep link. Their results come back through onActivityResult, an
 * EventBus CarInfo event or broadcasts handled in onFinishReceived, and most of these trigger
 * another loadValuation. On destroy, a valid old-car selection is saved to TipsPrefs, and
 * applyExchangeData restores it on a later launch that brings no old series id.
 */
package cn.branonex.baojia.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.replace.ReplaceCarModel;
import cn.branonex.baojia.model.replace.ReplaceDetailModel;
import cn.branonex.baojia.ui.widget.ViewClickKt;
import cn.branonex.baojia.utils.BisCarUtils;
import cn.branonex.baojia.utils.TipsPrefs;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.viewModel.ReplaceCarViewModel;

import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 换新车详情页
 */
public final class ReplaceNewCarDetailActivity extends BaseActionBarActivity {

    /**
     * Static entry point used as ReplaceNewCarDetailActivity.Companion.start(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        /**
         * Copies every entry of the given bundle into the launch intent's extras, so
         * parseIntentExtras can read oldSerialId, newSerialId, newCarlId and the other keys from
         * it.
         */
        public final void start(Context context, Bundle bundle) {
            Intent intent = new Intent(context, ReplaceNewCarDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private LoadingDataTipsView loadingView;
    private TextView diffPriceView;


    private SimpleDraweeView newCarImg;
    private TextView newCarName;
    private TextView newCarSubName;
    private TextView newCarPrice;


    private SimpleDraweeView oldCarImg;
    private TextView oldCarName;
    private TextView oldCarSubName;
    private TextView oldCarPrice;


    private TextView selectCarOrGuzhi;
    private String oldSerialId = "";
    private String newSerialId = "";
    private String oldCarId = "";
    private String newCarId = "";
    private String sourceId = "";

    private String oldSerialName = "";
    private String oldCarModelName = "";
    private String oldCarPicture = "";
    /**
     * Starts true, so the first tap on the select/valuation button opens the series selector. The
     * loadingLiveData observer overwrites it, and updateOldCarInfo pushes false through
     * setLoadingState, which switches that button to the valuation deep link.
     */
    private boolean canEditCar = true;

    /**
     * Its value drives canEditCar through the observer registered in initViews; only
     * setLoadingState writes it.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * Holds the numeric price of the new car: updateNewCarInfo writes it, with "--" or null turned
     * into "0". refreshDiffPrice uses it as the minuend.
     */
    private String oldPrice = "0";
    /**
     * Holds the numeric price of the old car: updateOldCarInfo, applyExchangeData and the c2cPrice
     * broadcast write it. refreshDiffPrice subtracts it, and saveCarSelection persists it.
     */
    private String newPrice = "0";

    /**
     * 是否在车型选择页选择的是新车
     */
    private boolean newCarSide;

    /**
     * Gates the cartype_selected_valuation broadcast in onFinishReceived. handleClick clears it
     * before opening the valuation editor, and openCarModelSelector sets it again, so only model
     * picks made through this screen's selector are applied.
     */
    private boolean handleValuationResult = true;


    /**
     * Extras from the last REFRESH_CAR_ASSISTANT broadcast. When present, handleClick appends
     * their mile, zone, zoneName and regDate values to the valuation URL.
     */
    private Bundle extraBundle;


    /**
     * The view model is created on the first getViewModel call and scoped to this activity through
     * ViewModelProviders, so repeated calls share one instance and its LiveData.
     */
    private final Lazy<ReplaceCarViewModel> viewModelLazy = LazyKt.lazy(new Function0<ReplaceCarViewModel>() {

        @Override
        public ReplaceCarViewModel invoke() {
            return create();
        }

        public final ReplaceCarViewModel create() {
            return ViewModelProviders.of(ReplaceNewCarDetailActivity.this).get(ReplaceCarViewModel.class);
        }
    });

    /**
     * parseIntentExtras must run before initViews, because initViews checks oldSerialId to decide
     * whether to restore the saved car. initViews must run before loadValuation, because
     * showLoading and the detail observer use the views it binds.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bj_activity_replace_newcar_detail_layout);
        parseIntentExtras();
        initViews();
        loadValuation();
    }

    /**
     * Registers with EventBus (matched by the unregister in onDestroy), binds all views, and
     * attaches debounced click handlers. It optionally restores the saved old car, then subscribes
     * to the detail result and the loading flag.
     */
    private final void initViews() {
        EventBus.getDefault().register(this);
        this.loadingView = (LoadingDataTipsView) this.findViewById(R.id.pb_view);
        this.newCarImg = (SimpleDraweeView) this.findViewById(R.id.new_car_img);
        this.newCarName = (TextView) this.findViewById(R.id.new_car_name);
        this.newCarSubName = (TextView) this.findViewById(R.id.new_car_subname);
        this.newCarPrice = (TextView) this.findViewById(R.id.new_car_price);
        this.oldCarImg = (SimpleDraweeView) this.findViewById(R.id.old_car_img);
        this.oldCarName = (TextView) this.findViewById(R.id.old_car_name);
        this.oldCarSubName = (TextView) this.findViewById(R.id.old_car_subName);
        this.oldCarPrice = (TextView) this.findViewById(R.id.old_car_price);
        this.selectCarOrGuzhi = (TextView) this.findViewById(R.id.seletcar_or_guzhi);
        this.diffPriceView = (TextView) this.findViewById(R.id.diff_car_price);
        final TextView askLowPrice = (TextView) this.findViewById(R.id.ask_low_price);

        // Each listener ignores taps within 500 ms of the previous one and forwards its own view
        // to handleClick, which dispatches on the view id.
        ViewClickKt.setDebouncedClickListener(this.selectCarOrGuzhi, 500L, new Function1() {
            @Override
            public Object invoke(Object value) {
                onClick((TextView) value);
                return Unit.INSTANCE;
            }

            public final void onClick(TextView it) {
                handleClick(selectCarOrGuzhi);
            }
        });

        ViewClickKt.setDebouncedClickListener(this.oldCarSubName, 500L, new Function1() {
            @Override
            public Object invoke(Object value) {
                onClick((TextView) value);
                return Unit.INSTANCE;
            }

            public final void onClick(TextView it) {
                handleClick(oldCarSubName);
            }
        });

        ViewClickKt.setDebouncedClickListener(this.newCarSubName, 500L, new Function1() {
            @Override
            public Object invoke(Object value) {
                onClick((TextView) value);
                return Unit.INSTANCE;
            }

            public final void onClick(TextView it) {
                handleClick(newCarSubName);
            }
        });

        ViewClickKt.setDebouncedClickListener(this.oldCarImg, 500L, new Function1() {
            @Override
            public Object invoke(Object value) {
                onClick((SimpleDraweeView) value);
                return Unit.INSTANCE;
            }

            public final void onClick(SimpleDraweeView it) {
                handleClick(oldCarImg);
            }
        });

        ViewClickKt.setDebouncedClickListener(askLowPrice, 500L, new Function1() {
            @Override
            public Object invoke(Object value) {
                onClick((TextView) value);
                return Unit.INSTANCE;
            }

            public final void onClick(TextView it) {
                handleClick(askLowPrice);
            }
        });

        // 没有传入旧车时使用上次保存的旧车
        if (this.oldSerialId == null || StringsKt.isBlank(this.oldSerialId)) {
            // Runs only when the intent gave no old series id, so an id passed explicitly always
            // wins over the stored one.
            this.applyExchangeData();
        }

        // Every detail result hides the spinner first, even a null one, and then always recomputes
        // the price difference.
        LiveData<ReplaceDetailModel> detailResult = this.getViewModel().getReplaceDetailResult();
        detailResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleDetail((ReplaceDetailModel) value);
            }

            public final void handleDetail(ReplaceDetailModel detail) {
                showLoading(false);
                if (detail != null) {
                    ReplaceCarModel old = detail.getOld();
                    if (old != null) {
                        CharSequence serialId = old.getSerialId();
                        // A side is updated only when its serialId is non-empty and not "0". An
                        // empty old or new entry in the response therefore leaves what is already
                        // shown on that side untouched.
                        if (serialId != null && serialId.length() != 0
                                && !Intrinsics.areEqual("0", old.getSerialId())) {
                            updateOldCarInfo(old.getSerialId(), old.getCarId(), old.getSerialName(),
                                    old.getCarName(), old.getPicture(), old.getPrice(), true);
                        }
                    }

                    ReplaceCarModel newCar = detail.getNew();
                    if (newCar != null) {
                        CharSequence serialId = newCar.getSerialId();
                        if (serialId != null && serialId.length() != 0
                                && !Intrinsics.areEqual("0", newCar.getSerialId())) {
                            updateNewCarInfo(newCar.getSerialId(), newCar.getCarId(), newCar.getSerialName(),
                                    newCar.getCarName(), newCar.getPicture(), newCar.getPrice(), true);
                        }
                    }
                }

                refreshDiffPrice();
            }
        });

        // Mirrors each loading value into canEditCar; a value of false means the old car is set
        // and the button acts as the valuation entry.
        this.loadingLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleLoadingChanged((Boolean) value);
            }

            public final void handleLoadingChanged(Boolean loading) {
                canEditCar = loading.booleanValue();
                selectCarOrGuzhi.setText(loading.booleanValue() ? "" : "");
            }
        });
    }

    /**
     * Reads the ids from the launch extras. Any exception while reading is swallowed, leaving the
     * fields at whatever they held when it occurred.
     */
    private final void parseIntentExtras() {
        try {
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.sourceId = extras.getString("", "");
                this.oldSerialId = extras.getString("oldSerialId", "");
                this.newSerialId = extras.getString("newSerialId", "");
                this.oldCarId = extras.getString("", "");
                this.newCarId = extras.getString("newCarlId", "");
                // A blank or "0" sourceId falls back to the first value of
                // BisCarUtils.findBisCarPhoto() when that is non-blank; otherwise sourceId becomes
                // empty.
                if ((this.sourceId == null || StringsKt.isBlank(this.sourceId))
                        || Intrinsics.areEqual("0", this.sourceId)) {
                    Pair<String, String> carPair = BisCarUtils.Companion.findBisCarPhoto();
                    String firstValue = carPair != null ? carPair.getFirst() : null;
                    if (firstValue != null && !StringsKt.isBlank(firstValue)) {
                        this.sourceId = carPair != null ? carPair.getFirst() : null;
                    } else {
                        this.sourceId = "";
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restores the old car saved by saveCarSelection, including its price into newPrice, and
     * pushes it through updateOldCarInfo with updatePrice true so the price text is shown as well.
     */
    private final void applyExchangeData() {
        Map<String, String> exchangeCar = TipsPrefs.getExchangeCar(this);
        if (exchangeCar != null) {
            String serialId = String.valueOf(exchangeCar.get("exchange_serilid"));
            if (serialId == null || StringsKt.isBlank(serialId)) {
                return;
            }

            this.oldSerialId = serialId;
            this.oldSerialName = String.valueOf(exchangeCar.get("exchange_serilname"));
            this.oldCarId = String.valueOf(exchangeCar.get("exchange_carid"));
            this.oldCarModelName = String.valueOf(exchangeCar.get("exchange_carname"));
            this.oldCarPicture = String.valueOf(exchangeCar.get("exchange_pic"));
            this.newPrice = String.valueOf(exchangeCar.get("exchange_pirce"));
            this.updateOldCarInfo(this.oldSerialId, this.oldCarId, this.oldSerialName, this.oldCarModelName,
                    this.oldCarPicture, this.newPrice, true);
        }
    }

    /**
     * Shows the spinner and posts the current four ids plus sourceId. The response arrives through
     * the detail observer, which hides the spinner again.
     */
    private final void loadValuation() {
        this.showLoading(true);
        this.getViewModel().postDetailValue(this.oldSerialId, this.newSerialId, this.oldCarId, this.newCarId, this.sourceId);
    }

    /**
     * Routes the debounced taps by view id. The old-car image and the select button open the
     * series selector; subname taps open a model or type selector for an already chosen series;
     * ask_low_price opens the enquiry. Null views are ignored.
     */
    private final void handleClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.seletcar_or_guzhi) {
                // canEditCar is true until an old car has been set through updateOldCarInfo. After
                // that, this button opens the valuation editor for the current old car instead.
                if (this.canEditCar) {
                    this.newCarSide = false;
                    this.openCarSeriesSelector();
                } else {
                    this.handleValuationResult = false;
                    // Clearing handleValuationResult above keeps a later
                    // cartype_selected_valuation broadcast from overwriting the old car. The deep
                    // link carries sourceId and the old car's ids and names.
                    String url = "autopaiwz://mycar/valuation/editor/" + this.sourceId + "?first=1&exchange=1&serilId=" + this.oldSerialId + "" + this.oldCarId + "&serilname=" + this.oldSerialName + "&carname=" + this.oldCarModelName;
                    Bundle bundle = this.extraBundle;
                    if (bundle != null) {
                        String zone = bundle.getString("zone");
                        url = url + "&mile=" + bundle.getString("mile") + "&zone=" + zone + "&zoneName=" + bundle.getString("zoneName") + "&regDate=" + bundle.getInt("regDate", 0);
                    }

                    UrlRouter.openUrlWithExtras(this, url, "", null);
                }
            } else if (id == R.id.old_car_img) {
                this.newCarSide = false;
                this.openCarSeriesSelector();
            } else if (id == R.id.old_car_subName) {
                this.newCarSide = false;
                CharSequence serialId = this.oldSerialId;
                // Without a valid old series (empty or "0") a model list cannot be shown, so the
                // user is sent to pick a series first.
                if (serialId != null && serialId.length() != 0 && !Intrinsics.areEqual("0", this.oldSerialId)) {
                    this.openCarModelSelector(this.oldSerialId);
                } else {
                    this.openCarSeriesSelector();
                }
            } else if (id == R.id.new_car_img) {
                this.newCarSide = true;
                this.openCarSeriesSelector();
            } else if (id == R.id.new_car_subname) {
                this.newCarSide = true;
                CharSequence serialId = this.newSerialId;
                // For the new car, a missing series only shows a tip instead of opening the series
                // selector.
                if (serialId != null && serialId.length() != 0 && !Intrinsics.areEqual("0", this.newSerialId)) {
                    this.openCarTypeSelector(this.newSerialId);
                } else {
                    Tips.show(this, "");
                }
            } else if (id == R.id.ask_low_price) {
                this.openPriceEnquiry();
            }
        }
    }

    /**
     * Writing through the LiveData, rather than the field directly, makes the observer in
     * initViews update canEditCar and the button text.
     */
    private final void setLoadingState(boolean loading) {
        this.loadingLiveData.setValue(Boolean.valueOf(loading));
    }

    /**
     * Always stores the ids, with null mapped to "0". Labels, image and price are touched only
     * when updatePrice is true. For example, price "--" stores oldPrice "0" but displays "--".
     */
    private final void updateNewCarInfo(String serialId, String carId, String serialName, String carName, String picture, String price, boolean updatePrice) {
        this.newSerialId = serialId != null ? serialId : "0";
        this.newCarId = carId != null ? carId : "0";
        if (!updatePrice) {
            return;
        }

        this.oldPrice = Intrinsics.areEqual("--", price) ? "0" : (price != null ? price : "0");
        this.newCarImg.setImageURI(picture);
        this.newCarName.setText(serialName == null || serialName.length() == 0 ? "" : serialName);
        this.newCarSubName.setText(carName == null || carName.length() == 0 ? "" : carName);
        this.newCarPrice.setText(price == null || price.length() == 0 ? "--" : price);
    }

    /**
     * Always clears the loading flag (making canEditCar false) and refreshes the old car's ids,
     * names, picture and labels. The price is updated only when updatePrice is true, so the
     * broadcast path that passes false keeps the current old price.
     */
    private final void updateOldCarInfo(String serialId, String carId, String serialName, String carName, String picture, String price, boolean updatePrice) {
        this.setLoadingState(false);
        this.oldSerialId = serialId != null ? serialId : "0";
        this.oldCarId = carId != null ? carId : "0";
        this.oldSerialName = serialName;
        this.oldCarModelName = carName;
        this.oldCarPicture = picture;
        this.oldCarImg.setImageURI(picture);
        this.oldCarName.setText(serialName == null || serialName.length() == 0 ? "" : serialName);
        this.oldCarSubName.setText(carName == null || carName.length() == 0 ? "" : carName);
        if (!updatePrice) {
            return;
        }

        // "--" and null both become "0" here so refreshDiffPrice can parse the value. The text
        // view still shows the raw price, or "--" when it is empty.
        this.newPrice = Intrinsics.areEqual("--", price) ? "0" : (price != null ? price : "0");
        this.oldCarPrice.setText(price == null || price.length() == 0 ? "--" : price);
    }

    /**
     * Sets the toolbar's middle title on every start, but only when the base class provides a
     * toolbar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ClToolbar clToolbar = this.toolbar;
        if (clToolbar != null) {
            clToolbar.setMiddleTitle("");
        }
    }

    /**
     * Shows the spinner only on a show request while it is not already loading; every other call,
     * including show while already loading, hides it.
     */
    public final void showLoading(boolean show) {
        LoadingDataTipsView view = this.loadingView;
        if (show && !view.isLoading()) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * Opens the price enquiry deep link for newCarId only when it is non-empty and not "0";
     * otherwise a tip is shown.
     */
    private final void openPriceEnquiry() {
        CharSequence carId = this.newCarId;
        if (carId != null && carId.length() != 0 && !Intrinsics.areEqual("0", this.newCarId)) {
            this.openUrl("autopaiwz://clchexingku/enquiry/price/car/" + this.newCarId + "?isNew=1");
        } else {
            Tips.show(this, "");
        }
    }

    private final void openUrl(String url) {
        UrlRouter.openUrl(this, url, "");
    }

    /**
     * Displays new price minus old price, computed with BigDecimal from oldPrice minus newPrice.
     * For example, oldPrice "15.8" and newPrice "6.2" give "9.6", and "10" and "12.5" give "-2.5".
     */
    private final void refreshDiffPrice() {
        try {
            if (this.oldPrice == null || StringsKt.isBlank(this.oldPrice)) {
                if (this.newPrice == null || StringsKt.isBlank(this.newPrice)) {
                    this.diffPriceView.setText("--");
                    return;
                }
            }

            // Both sides at "0" means neither price is known yet, so "--" is shown instead of "0".
            if (Intrinsics.areEqual("0", this.oldPrice) && Intrinsics.areEqual("0", this.newPrice)) {
                this.diffPriceView.setText("--");
            } else {
                String subtrahendValue = this.newPrice == null || this.newPrice.length() == 0 ? "0" : this.newPrice;
                BigDecimal subtrahend = new BigDecimal(subtrahendValue);
                String minuendValue = this.oldPrice != null && this.oldPrice.length() != 0 ? this.oldPrice : "0";
                String diff = new BigDecimal(minuendValue).subtract(subtrahend).toString();
                this.diffPriceView.setText(diff != null && diff.length() != 0 ? diff : "--");
            }
        } catch (Exception e) {
            // A price string that BigDecimal cannot parse throws here, and the difference falls
            // back to "--" rather than crashing.
            this.diffPriceView.setText("--");
        }
    }

    /**
     * The chosen series comes back in onActivityResult under request code 17.
     */
    private final void openCarSeriesSelector() {
        Bundle bundle = new Bundle();
        bundle.putInt("tag_join_type", 2);
        CourierRequest request = (new CourierRequest.CourierRequestBuilder()).target("acselectCarSeries").params(bundle).build();
        CourierManager.getInstance().startActivityForResult(this, request, 17);
    }

    /**
     * Re-enables handleValuationResult so the model chosen here is applied when the
     * cartype_selected_valuation broadcast arrives. The series name passed is always
     * oldSerialName, whichever side is being edited.
     */
    private final void openCarModelSelector(String seriesId) {
        this.handleValuationResult = true;
        Bundle bundle = new Bundle();
        bundle.putString("car_series_id", seriesId);
        bundle.putString("car_series_name", this.oldSerialName);
        CourierRequest request = (new CourierRequest.CourierRequestBuilder()).target("acselectCarModel").params(bundle).build();
        CourierManager.getInstance().startActivityForResult(this, request, 18);
    }

    /**
     * The current new-car series label is passed as the alias only when it is non-empty.
     */
    private final void openCarTypeSelector(String seriesId) {
        SeriesDetail seriesDetail = new SeriesDetail();
        if (!Intrinsics.areEqual("", this.newCarName.getText().toString())) {
            seriesDetail.setAliasName(this.newCarName.getText().toString());
        }

        seriesDetail.setSerialID(seriesId);
        SelectCarTypeActivity.start(this, seriesDetail, "1");
    }

    /**
     * Ignores events with a blank carId. Otherwise it sets the new car's id, shows year plus model
     * name as its subname (year omitted when blank), and reloads the detail.
     */
    @Subscribe
    public final void onEventCarSelected(CarInfo carInfo) {
        CharSequence carId = carInfo.carId;
        if (carId == null || StringsKt.isBlank(carId)) {
            return;
        }

        this.newCarId = carInfo.carId;
        StringBuffer buffer = new StringBuffer();
        CharSequence year = carInfo.year;
        if (year != null && !StringsKt.isBlank(year)) {
            buffer.append(carInfo.year + "");
        }

        buffer.append(carInfo.carName);
        this.newCarSubName.setText(buffer.length() > 0 ? buffer.toString() : "");
        this.loadValuation();
    }

    /**
     * Handles only RESULT_OK (-1) with data. Code 17 is a series pick and code 19 a model pick;
     * other codes, including 18, do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null) {
            if (requestCode != 17) {
                if (requestCode == 19 && resultCode == -1) {
                    String modelName = data.getStringExtra("modelName");
                    String modelId = data.getStringExtra("modelId");
                    // newCarSide records which side the selector was opened for, so the returned
                    // model id replaces that side's car id before reloading.
                    if (newCarSide) {
                        newCarId = modelId;
                        this.newCarSubName.setText(modelName != null ? modelName : "");
                    } else {
                        oldCarId = modelId;
                        oldCarModelName = modelName;
                        this.oldCarSubName.setText(modelName != null ? modelName : "");
                    }

                    this.loadValuation();
                }
            } else if (resultCode == -1) {
                String seriesName = data.getStringExtra("seriesName");
                String seriesId = data.getStringExtra("seriesId");
                String carImage = data.getStringExtra("carImage");
                if (newCarSide) {
                    this.updateNewCarInfo(seriesId, "0", seriesName, "", carImage, "--", true);
                } else {
                    this.updateOldCarInfo(seriesId, "0", seriesName, "", carImage, "--", true);
                }

                this.refreshDiffPrice();
                this.openCarModelSelector(seriesId);
            }
        }
    }

    /**
     * Adds the two actions handled in onFinishReceived to the base class's filter and returns true
     * even when the filter is null.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        if (filter != null) {
            filter.addAction("cartype_selected_valuation");
        }

        if (filter != null) {
            filter.addAction("com.android.action.REFRESH_CAR_ASSISTANT");
        }

        return true;
    }

    @Override
    protected void onFinishReceived(Intent intent) {
        boolean carTypeSelected = TextUtils.equals(intent != null ? intent.getAction() : null, "cartype_selected_valuation");
        // The model choice from the selector is applied only while handleValuationResult is true;
        // newCarSide decides which side receives it, and a reload follows.
        if (carTypeSelected && this.handleValuationResult) {
            String carTypeName;
            if (intent == null || (carTypeName = intent.getStringExtra("car_type_name")) == null) {
                // A missing car_type_name becomes an empty label.
                carTypeName = "";
            }

            // The id defaults to "0" when absent, the same value the other paths treat as "no
            // car".
            String carTypeId = "0";
            if (intent != null) {
                String extraId = intent.getStringExtra("");
                if (extraId != null) {
                    carTypeId = extraId;
                }
            }

            if (newCarSide) {
                this.newCarId = carTypeId;
                this.newCarSubName.setText(carTypeName);
            } else {
                this.oldCarId = carTypeId;
                this.oldCarModelName = carTypeName;
                this.oldCarSubName.setText(carTypeName);
            }

            this.loadValuation();
        } else if (TextUtils.equals(intent != null ? intent.getAction() : null, "com.android.action.REFRESH_CAR_ASSISTANT")) {
            // 估值页返回的二手车价格
            if (intent != null && true == intent.hasExtra("c2cPrice")) {
                String c2cPrice = intent.getStringExtra("c2cPrice");
                // A c2cPrice that is empty or "0" leaves the old price unchanged; any other value
                // becomes newPrice and is shown, and the difference is recomputed.
                if (c2cPrice.length() > 0 && !Intrinsics.areEqual("0", intent.getStringExtra("c2cPrice"))) {
                    String price = intent.getStringExtra("c2cPrice");
                    if (price == null || StringsKt.isBlank(price)) {
                        this.oldCarPrice.setText("--");
                        this.newPrice = "0";
                    } else {
                        this.newPrice = price;
                        this.oldCarPrice.setText(this.newPrice);
                    }

                    this.refreshDiffPrice();
                }
            }

            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Kept so the next valuation deep link reuses this broadcast's mileage, zone
                    // and registration data.
                    extraBundle = extras;
                    String modelId = extras.getString("modelId");
                    if (modelId != null && !StringsKt.isBlank(modelId)) {
                        String categoryId = extras.getString("categoryId");
                        // Updates the old car only when the series or model differs from the
                        // current one, passing updatePrice false so the price set from c2cPrice
                        // above survives.
                        if (!TextUtils.equals(this.oldSerialId, categoryId) || !TextUtils.equals(this.oldCarId, modelId)) {
                            this.updateOldCarInfo(categoryId, modelId, extras.getString("categoryName"),
                                    extras.getString("modelName"), extras.getString(""), "", false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters from EventBus first, then persists the old car, before the base class tears
     * down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        this.saveCarSelection();
        super.onDestroy();
    }

    /**
     * Saves only a real old series (non-blank and not "0"); applyExchangeData reads these values
     * back on a later launch.
     */
    private final void saveCarSelection() {
        CharSequence serialId = this.oldSerialId;
        if (serialId != null && !StringsKt.isBlank(serialId) && !Intrinsics.areEqual("0", this.oldSerialId)) {
            TipsPrefs.saveExchangeCar(this, this.oldSerialId, this.oldSerialName, this.oldCarId, this.oldCarModelName, this.oldCarPicture, this.newPrice);
        }
    }

    /**
     * Every access goes through the lazy holder, so the view model is created on first use and
     * then reused.
     */
    private final ReplaceCarViewModel getViewModel() {
        return this.viewModelLazy.getValue();
    }

}
