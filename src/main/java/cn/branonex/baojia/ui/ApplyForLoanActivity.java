/*
 * An Android screen that collects a phone number and city for a car-loan application and shows a
 * summary of the chosen car. On creation it reads the car id from the launching Intent and asks
 * the shared CarPriceCalculatorViewModel for car details. A successful car-detail result fills the
 * header and then requests a loan estimate, whose result fills the loan subtitle. Picking another
 * car arrives as an EventBus CarInfo event and restarts that chain. Picking a city goes through a
 * separate screen and comes back through onActivityResult. Submitting validates the inputs, shows
 * a progress bar and hands phone, car id and city id to the view model, whose reply hides the bar
 * and may close the screen.
 */
package cn.branonex.baojia.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarLoanDetailModel;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.PhoneUtils;
import cn.branonex.baojia.viewModel.CarPriceCalculatorViewModel;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Needs onCreate to run first, because every view field and the LiveData observers are set up
 * there.
 */
public final class ApplyForLoanActivity extends BaseActionBarActivity {

    private ImageView   carImageView;
    private TextView    carNameView;
    private TextView    descView;
    private TextView    loanTitleView;
    private EditText    phoneEditText;
    private TextView    cityView;
    private TextView    submitButton;
    private LinearLayout selectCarLayout;
    private LinearLayout loanLayout;
    private ProgressBar progressBar;

    /**
     * carId comes from the Intent extra and is replaced whenever a CarInfo event arrives; it is
     * the id used both for loading details and for submitting.
     */
    private String carId;
    private String refer;
    private String pos;
    /**
     * cityId and cityName start from the logged-in user and can be replaced by the city picker;
     * cityId is only sent to the server on submit.
     */
    private String cityId;
    private String cityName;

    /**
     * Filled in by a successful car-detail response; until then, taps on the select-car row do
     * nothing.
     */
    private SeriesDetail serial;

    /**
     * Kotlin property metadata for the lazily created viewModel; index 0 is the only entry and is
     * read by getViewModel.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApplyForLoanActivity.class), "viewModel", "getViewModel()Lcn/branonex/baojia/viewModel/CarPriceCalculatorViewModel;"))
    };

    /**
     * Assigned in the instance initializer at the bottom of the class, which runs before any
     * constructor body, so it is set before onCreate can call getViewModel.
     */
    private final Lazy viewModelLazy;

    // ---- Lifecycle ----

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bj_activity_apply_for_loan_new);
        // Registration here pairs with unregister in onDestroy; without the pair, a destroyed
        // screen would stay subscribed and keep receiving CarInfo events.
        EventBus.getDefault().register(this);

        Intent carIdextra = getIntent();

        carId = carIdextra.getStringExtra("extra_car_id");
        refer = carIdextra.getStringExtra("refer");
        pos = carIdextra.getStringExtra("pos");

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the toolbar's middle title is cleared again each time the screen
        // returns to the foreground.
        toolbar.setMiddleTitle("");
    }

    // ---- Initialization ----

    private void initViews() {
        // Seeds the city from the current user; with no user, cityId stays null and submit stops
        // at the city check until a city is picked.
        if (BaojiaConfig.currentUser != null) {
            cityId = BaojiaConfig.currentUser.getCityId();
            cityName = BaojiaConfig.currentUser.getCityName();
        }

        // The view with id city_layout is the row that opens the city picker, despite the field
        // name.
        loanLayout = (LinearLayout) findViewById(R.id.city_layout);

        carImageView = (ImageView) findViewById(R.id.car_img);
        carNameView = (TextView) findViewById(R.id.car_name);
        descView = (TextView) findViewById(R.id.desc);
        phoneEditText = (EditText) findViewById(R.id.uphone);
        cityView = (TextView) findViewById(R.id.ucity);
        loanTitleView = (TextView) findViewById(R.id.tv_loan_subtitle);
        submitButton = (TextView) findViewById(R.id.submit_button);
        selectCarLayout = (LinearLayout) findViewById(R.id.carlist_btn);
        progressBar = (ProgressBar) findViewById(R.id.pb_view);


        // The city label is only overwritten when both id and name are present; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            cityView.setText(cityName);
        }

        // Must run after the views are bound, because the observers write into those fields.
        observeViewModel();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ApplyForLoanActivity.this.submitLoanApplication();
            }
        });

        selectCarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                SeriesDetail serialDetails = ApplyForLoanActivity.this.getSerial();
                if (serialDetails != null) {
                    SelectCarTypeActivity.start(ApplyForLoanActivity.this, serialDetails, "0");
                }
            }
        });

        loanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ApplyForLoanActivity.this, CityListYiCheActivity.class);
                // Request code 10002 must match the check in onActivityResult, or the picked city
                // is ignored.
                ApplyForLoanActivity.this.startActivityForResult(intent, 10002);
            }
        });

    }

    /**
     * Checks run in a fixed order: a missing car id closes the screen, then an empty phone or a
     * missing city shows a toast and returns before any request is sent.
     */
    private void submitLoanApplication() {
        EventLogger.logEventWithValue(this, "", "");
        if (TextUtils.isEmpty(carId)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        String phoneNum = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输您的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bar stays visible until submitObserver receives a response, which hides it in every
        // branch.
        progressBar.setVisibility(View.VISIBLE);

        CarPriceCalculatorViewModel viewModel = getViewModel();
        viewModel.submit(phoneEditText.getText().toString(), carId, cityId);
    }

    private void observeViewModel() {

        String carId = this.carId;
        // The load starts before the observers are attached; LiveData delivers its latest value to
        // an observer once the screen is started, so a quick reply is not lost.
        if (carId != null) {
            getViewModel().loadCarDetail(carId);
        }
        final Observer carDetailObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                handleCarDetail((CarDetailResponse) value);
            }

            public final void handleCarDetail(CarDetailResponse response) {
                if (response != null) {
                    // A code of 1 means success here; any other code shows the server message and
                    // leaves the header unchanged.
                    if (response.getCode() == 1) {
                        CarModelItem car = null;
                        if (response.data != null) {
                            car = response.data.car;
                        }

                        SeriesDetail serial = car != null ? car.getSerial() : null;
                        MarketAttribute marketAttribute = car != null ? car.getMarket_attribute() : null;
                        TextView carNameView = ApplyForLoanActivity.this.carNameView;
                        // Alias, a space, the year, then the car name with no separator; for
                        // example alias "S", year 2021 and name "T" give "S 2021T".
                        StringBuilder carNameBuilder = new StringBuilder().append(PhoneUtils.nullToEmpty(serial != null ? serial.getAliasName() : null)).append(" ").append(marketAttribute != null ? marketAttribute.getYear() : null).append("");
                        String carNameText = car != null ? car.getCar_name() : null;
                        carNameView.setText(carNameBuilder.append(PhoneUtils.nullToEmpty(carNameText)).toString());

                        // With no price, the same layout shows "--" in place of the price.
                        String priceText = marketAttribute != null ? marketAttribute.getOfficial_refer_price() : null;
                        if (priceText != null) {
                            ApplyForLoanActivity.this.descView.setText(Html.fromHtml("厂商指导价<font color = '#FF6666'> " + priceText + " </font>"));
                        } else {
                            ApplyForLoanActivity.this.descView.setText(Html.fromHtml("厂商指导价<font color = '#FF6666'> -- </font>"));
                        }

                        ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                                .setUrl(serial != null ? serial.getPicture() : null)
                                .setTarget(ApplyForLoanActivity.this.carImageView)
                                .build();
                        ImageLoader.load(ApplyForLoanActivity.this, imageRequest);

                        // Storing the serial enables the select-car row, which passes it to
                        // SelectCarTypeActivity.
                        ApplyForLoanActivity.this.setSerial(serial);

                        ApplyForLoanActivity.this.loanTitleView.setText("获取贷款方案");

                        CarPriceCalculatorViewModel viewModel = ApplyForLoanActivity.this.getViewModel();
                        // The loan estimate is chained off the car detail because it needs the
                        // serial id; the ratio "0.3" and "3" are fixed here.
                        viewModel.loadLoanDetail(
                                ApplyForLoanActivity.this.carId != null ? ApplyForLoanActivity.this.carId
                                        : null,
                                serial != null ? serial.getSerialID() : null, "0.3", "3");

                    } else {
                        Toast.makeText(ApplyForLoanActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyForLoanActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Observer loanDetailObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                handleLoanDetail((ApiResult<CarLoanDetailModel>) value);
            }

            public final void handleLoanDetail(ApiResult<CarLoanDetailModel> result) {
                if (result != null) {
                    // On success the subtitle shows down payment and monthly payment; the text
                    // fixes the labels 30% and 36 terms rather than reading them from the result.
                    if (result.getCode() == 1) {
                        TextView loanTitleView = ApplyForLoanActivity.this.loanTitleView;
                        String txt = "首付<font color = '#FF6666'>" + result.data.getDownpayment()
                                + "万（30%）</font> 月供<font color = '#FF6666'>" + result.data.getMpayment() + "x36期</font>";
                        loanTitleView.setText(Html.fromHtml(txt));
                    } else {
                        Toast.makeText(ApplyForLoanActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        ApplyForLoanActivity.this.loanTitleView.setText(result.getMsg());
                    }
                } else {
                    ApplyForLoanActivity.this.loanTitleView.setText("");
                    Toast.makeText(ApplyForLoanActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Observer submitObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                handleSubmitResult((BaseResponse) value);
            }

            public final void handleSubmitResult(BaseResponse response) {
                // Hidden before checking the result, so a failed or null reply still clears the
                // spinner shown by submitLoanApplication.
                ApplyForLoanActivity.this.progressBar.setVisibility(View.GONE);
                if (response != null) {
                    if (response.getCode() == 1) {
                        Toast.makeText(ApplyForLoanActivity.this, "", Toast.LENGTH_SHORT).show();
                        // Only a code of 1 closes the screen; other codes leave it open so the
                        // user can retry.
                        ApplyForLoanActivity.this.finish();
                    } else {
                        Toast.makeText(ApplyForLoanActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyForLoanActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        };

        CarPriceCalculatorViewModel viewModel = getViewModel();

        LifecycleOwner lifecycleOwner = this;
        // All three observers are tied to this activity's lifecycle, so they stop receiving values
        // once it is destroyed.
        viewModel.getCarDetail().observe(lifecycleOwner, carDetailObserver);
        viewModel.getLoanDetail().observe(lifecycleOwner, loanDetailObserver);
        viewModel.getSubmitResult().observe(lifecycleOwner, submitObserver);
    }



    @Subscribe
    public final void onEventCarSelected(CarInfo carSelectedEvent) {
        // The Kotlin intrinsic throws if the event is null, before carId is touched.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(carSelectedEvent, "");
        // carId is replaced even when the event carries null, in which case no reload happens but
        // a later submit fails the car-id check.
        carId = carSelectedEvent.carId;
        if (carId != null) {
            getViewModel().loadCarDetail(carId);
        }
    }

    // ---- Getters & Setters ----

    public final String getCarId() {
        return carId;
    }

    public final void setSerial(SeriesDetail serialDetails) {
        serial = serialDetails;
    }

    // ---- Accessors ----

    public final SeriesDetail getSerial() {
        return serial;
    }

    // ---- Overrides ----

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled picker leaves the city as it was.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply without data throws a NullPointerException through the Kotlin
            // intrinsic.
            if (data == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            String cityId = data.getStringExtra("tag_city_id");
            String cityName = data.getStringExtra("tag_city_name");

            // Accepts the pick only if both extras are non-empty and the id differs; returning the
            // current id, say "1" again, changes nothing.
            if (!TextUtils.isEmpty((CharSequence) cityId) && !TextUtils.isEmpty((CharSequence) cityName) && !kotlin.jvm.internal.Intrinsics.areEqual(cityId, this.cityId)) {
                this.cityId = cityId;
                this.cityName = cityName;
                cityView.setText(cityName);
            }
        }
    }

    // ---- Nested Types ----



    public static final class Launcher {

        private Launcher() {}

        /**
         * The marker parameter exists only to give a separate constructor signature; Companion
         * below is built through it with null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String carId, String refer, String pos) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ApplyForLoanActivity.class);
            intent.putExtra("extra_car_id", carId);
            intent.putExtra("pos", pos);
            // carId and pos are always written, even as null, while refer is only added when
            // present.
            if (refer != null) {
                intent.putExtra("refer", refer);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Static entry point that forwards to the shared Launcher instance.
     */
    public static final void start(Context context, String carId, String refer, String pos) {
        Companion.start(context, carId, refer, pos);
    }


    /**
     * Paired by index with percentLabels; index 2 holds 0.3f and "30%", the same ratio the loan
     * request sends as "0.3".
     */
    public static final float[] percentValues = {0.0f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f};
    public static final int[] emptyCodesBefore66 = {};


    public static final int[] codes66To109 = {66, 67, 68, 69, 108, 109};

    public static final int[] codes105To107 = {105, 106, 107};

    public static final int[] oneZeroAfter105 = {1, 0};


    public static final int[] codes216And215 = {216, 215};


    public static final int[] emptyCodesBefore171 = {};

    public static final int[] codes171To175 = {171, 172, 173, 174, 175};

    public static final int[] codes79To81 = {79, 80, 81};

    public static final int[] oneZeroAfter79 = {1, 0};
    public static final int[] oneZeroLast = {1, 0};
    public static int[] oneToThree = {1, 2, 3};
    public static final String[] percentLabels = {"", "20%", "30%", "40%", "50%", "60%"};

    public static String[] emptyLabels = {"", "", ""};

    /**
     * Reading the Lazy creates the view model on first call and returns the same instance
     * afterwards; the property reference is fetched but not needed to get the value.
     */
    private CarPriceCalculatorViewModel getViewModel() {
        Lazy lazy = viewModelLazy;
        KProperty property = delegatedProperties[0];
        return (CarPriceCalculatorViewModel) lazy.getValue();
    }

    public static final Launcher Companion = new Launcher(null);

    // The view model is obtained from ViewModelProviders on first access
    {
        // ViewModelProviders scopes the view model to this activity, so the same instance, and its
        // LiveData values, survives configuration changes.
        final class ViewModelInitializer extends Lambda implements Function0 {

            public final CarPriceCalculatorViewModel createViewModel() {
                return ViewModelProviders.of((FragmentActivity) ApplyForLoanActivity.this).get(CarPriceCalculatorViewModel.class);
            }

            @Override
            public Object invoke() {
                return createViewModel();
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        // Only the factory is stored here; no view model exists until getViewModel is first called
        // from onCreate.
        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }
}
