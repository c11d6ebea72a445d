/*
 * Computes and shows what buying a car costs, paid in full or on a loan, from a bare price,
 * one-off taxes and fees, and a set of commercial insurance coverages. The activity owns an
 * ExpenseCalculator and feeds it the car's bare price, seat count and displacement, taken from the
 * style-info request or from defaults, plus rate tables from the calc-info request. Every change
 * to the price, package, coverage checkboxes, quota dialogs or loan options ends in refreshTotals
 * and its sibling refresh methods, which read the calculator's figures back into the views.
 * Checkbox handling keeps a dependent coverage off while a coverage it relies on is off. Quota
 * dialogs hold a pending value that OK commits and Cancel rolls back. The two network requests run
 * in parallel, may finish in either order, and each one redraws when it completes.
 */
package cn.branonex.baojia.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.utils.ExpenseCalculator;
import cn.branonex.baojia.utils.PhoneUtils;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;

import java.text.DecimalFormat;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购车费用计算器
 */
public class CarExpenseCalculatorActivity extends BaseActionBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Service proxy shared by the style-info request in loadCarDetail and the calc-info request in
     * loadInsuranceConfig.
     */
    CarApi carService = ApiClient.createService(CarApi.class);

    //裸车价格
    private int nakedCarPrice;
    //车型id
    private String carModelId;
    //车型名称
    private String carModelName;

    /**
     * Holds every input (price, seats, displacement, rate tables, enabled coverages) and produces
     * every figure shown. It is created in readIntentAndInit, so no refresh method and no
     * setNakedPrice call may run before that point.
     */
    private ExpenseCalculator calculator;
    /**
     * Car from the last successful style-info response. It is null until one arrives, which makes
     * the floor-price click return early and makes updateDetails skip deriving the price and name
     * through its caught exception.
     */
    private CarModelItem car;
    /**
     * The pay-in-full and loan tabs live in the layout that initToolbarAndTabs inflates into the
     * toolbar. updateDetails reads loanRadio.isChecked() to decide whether to show the loan
     * advertisement.
     */
    private RadioButton wholePriceRadio;
    private RadioButton loanRadio;
    /**
     * 购车总费用界面
     */
    private LinearLayout wholePriceTotalLayout;
    /**
     * 合计费用
     */
    private TextView totalExpenseView;
    /**
     * 裸车价格
     */
    private TextView nakedPriceView;
    /**
     * 一次性费用总计
     */
    private TextView requiredExpenseView;
    /**
     * 商业保险费用
     */
    private TextView businessInsuranceView;
    /**
     * 车型描述
     */
    private LinearLayout carModelLayout;
    /**
     * Shows carModelName, which refreshTotals writes on every redraw, even while no car name has
     * been built yet.
     */
    private TextView carModelDescriptionView;
    /**
     * 裸车价格编辑
     */
    private EditText nakedPriceEdit;
    /**
     * 一次性费用总计
     */
    private TextView totalRequiredExpenseView;
    /**
     * 一次性购车费用：购置税
     */
    private TextView purchaseTaxView;
    /**
     * 一次性购车费用：交强险
     */
    private TextView compulsoryInsuranceView;
    /**
     * 一次性购车费用：车船使用税
     */
    private TextView vehicleVesselTaxView;
    /**
     * 一次性购车费用：临牌（上牌）费
     */
    private TextView licensePlateFeeView;
    /**
     * 商业保险费用总计
     */
    private TextView totalBusinessInsuranceView;
    /**
     * 基础的费用
     */
    private TextView basicInsuranceView;
    /**
     * 经济的费用
     */
    private TextView economyInsuranceView;
    /**
     * 全能的费用
     */
    private TextView wholeInsuranceView;
    /**
     * 第三者责任险
     */
    private RelativeLayout thirdPartyLiabilityLayout;
    /**
     * The third-party row has a checkbox, a label for the chosen quota and a premium figure. Its
     * quota also prices the no-deductible coverage in refreshInsuranceExpenses.
     */
    private CheckBox thirdPartyLiabilityCheckBox;
    private TextView thirdPartyLiabilityQuotaView;
    private TextView thirdPartyLiabilityExpenseView;
    /**
     * 车辆损失险
     */
    private CheckBox vehicleDamageCheckBox;
    private TextView vehicleDamageExpenseView;
    /**
     * 不计免赔特约险
     */
    private CheckBox noDeductibleCheckBox;
    private TextView noDeductibleExpenseView;
    /**
     * 全车盗抢险
     */
    private CheckBox vehicleTheftCheckBox;
    private TextView vehicleTheftExpenseView;
    /**
     * 玻璃单独破碎险
     */
    private RelativeLayout glassBreakageLayout;
    private CheckBox glassBreakageCheckBox;
    private TextView glassBreakageQuotaView;
    private TextView glassBreakageExpenseView;
    /**
     * 自燃损失险
     */
    private CheckBox spontaneousCombustionCheckBox;
    private TextView spontaneousCombustionExpenseView;
    /**
     * 涉水险
     */
    private CheckBox waterDamageCheckBox;
    private TextView waterDamageExpenseView;
    /**
     * 车身划痕险
     */
    private RelativeLayout scratchLayout;
    private CheckBox scratchCheckBox;
    private TextView scratchQuotaView;
    private TextView scratchExpenseView;
    /**
     * 司机座位责任险
     */
    private RelativeLayout driverSeatLayout;
    private CheckBox driverSeatCheckBox;
    private TextView driverSeatQuotaView;
    private TextView driverSeatExpenseView;
    /**
     * 乘客座位责任险
     */
    private RelativeLayout passengerSeatLayout;
    private CheckBox passengerSeatCheckBox;
    private TextView passengerSeatQuotaView;
    private TextView passengerSeatExpenseView;
    /**
     * 贷款购车总费用界面
     */
    private LinearLayout loanTotalLayout;

    /**
     * 该车首付
     */
    private TextView downPaymentView;
    /**
     * 车贷月供title
     */
    private TextView monthlyPaymentTitleView;
    /**
     * 车贷月供
     */
    private TextView monthlyPaymentView;
    /**
     * 车贷利息
     */
    private TextView interestView;
    /**
     * 车贷车款总计
     */
    private TextView loanTotalExpenseView;

    /**
     * 车贷广告宣传
     */
    private LinearLayout loanAdvertisementLayout;

    /**
     * 车贷选项
     */
    private LinearLayout loanOptionLayout;

    /**
     * 首付比例
     */
    private RadioButton downPaymentRatio30Radio;
    private RadioButton downPaymentRatio40Radio;
    private RadioButton downPaymentRatio50Radio;
    private RadioButton downPaymentRatio60Radio;

    /**
     * The five repayment-term radios map to 12, 24, 36, 48 and 60 months in onClick.
     */
    private RadioButton repaymentTerm1Radio;
    private RadioButton repaymentTerm2Radio;
    private RadioButton repaymentTerm3Radio;
    private RadioButton repaymentTerm4Radio;
    private RadioButton repaymentTerm5Radio;

    //首付比例，默认是30%
    private Float downPaymentRatio = 0.3f;

    //还款期数，默认是36个月
    private Integer repaymentTerm = 36;

    /**
     * 交强险座位数
     */
    //座位数
    private int seatCount;
    private String[] compulsoryInsuranceOptions;
    /**
     * 排量
     */
    //排量
    private float Exhaust;
    private String[] displacementOptions;

    /**
     * 第三者责任险限额
     */
    private String[] thirdPartyQuotaOptions;
    /**
     * Pending third-party quota in yuan. The default of 200,000 is option index 3 of the dialog.
     * Choosing an item overwrites it at once, and Cancel restores the value captured when the
     * dialog opened.
     */
    private Integer thirdPartyQuota = 20 * 10000;
    /**
     * Last third-party quota committed with OK. It is null until the first commit.
     */
    private Integer selectedThirdPartyQuota;

    /**
     * 玻璃单独破碎险
     */
    private String[] glassBreakageOptions;
    /**
     * true stands for dialog option 0 and false for option 1. loadCarDetail can set it to false
     * from the car's market attribute.
     */
    private Boolean glassBreakageOption = true;
    /**
     * Last committed glass option; the OK handler returns early when the pending value equals it.
     */
    private Boolean previousGlassBreakageOption;

    /**
     * 车身划痕险限额
     */
    private String[] scratchQuotaOptions;
    /**
     * Pending scratch quota in yuan. The default of 5,000 is option index 1; the choices are
     * 2,000, 5,000, 10,000 and 20,000.
     */
    private Integer scratchQuota = 5 * 1000;
    private Integer previousScratchQuota;

    /**
     * 司机座位责任险限额
     */
    private String[] driverSeatQuotaOptions;
    /**
     * Pending driver-seat quota. The default of 10,000 is option index 0 of the five choices from
     * 10,000 to 50,000.
     */
    private Integer driverSeatQuota = 1 * 10000;
    private Integer previousDriverSeatQuota;

    /**
     * 乘客座位责任险限额
     */
    private String[] passengerSeatQuotaOptions;
    /**
     * Pending passenger-seat quota, with the same five choices and the same default as the driver
     * seat.
     */
    private Integer passengerSeatQuota = 1 * 10000;
    private Integer previousPassengerSeatQuota;

    /**
     * Package that refreshTotals applies to the calculator. Package taps set it to WHOLE, ECONOMY
     * or BASIC, and every checkbox change sets it to OPTIONAL_INSURANCE. With OPTIONAL no package
     * is applied and the per-coverage toggles stand.
     */
    private ExpenseCalculator.InsuranceType insuranceType;

    /**
     * All ten coverage checkboxes, added in bindMainViews. The package branches of onClick walk
     * this set to check or uncheck each box.
     */
    private HashSet<CheckBox> checkBoxes;

    /**
     * Number format for the default locale, used for every amount shown and for the bare-price
     * field. Its grouping size is set to 3 once car details arrive, so 159800 is shown in groups
     * of three digits.
     */
    private DecimalFormat priceFormat;

    /**
     * Starts the calculator. The model id goes into the intent only when it is non-empty, and a
     * null price is left out entirely, so readIntentAndInit reads -1 and keeps the bare price at
     * 0. The loan flag opens the screen on the loan tab.
     */
    public static void launch(Context context, String carModelId, Integer carPrice, boolean isLoan) {
        Intent intent = new Intent(context, CarExpenseCalculatorActivity.class);
        if (!TextUtils.isEmpty(carModelId)) {
            intent.putExtra("", carModelId);
        }
        if (carPrice != null) {
            intent.putExtra("car_price", carPrice.intValue());
        }
        intent.putExtra("loan", isLoan);
        context.startActivity(intent);
    }

    /**
     * The default WHOLE package matches the whole-insurance view that bindMainViews marks as
     * selected. The cast assumes the default-locale NumberFormat is a DecimalFormat.
     */
    public CarExpenseCalculatorActivity() {
        super();
        insuranceType = ExpenseCalculator.InsuranceType.WHOLE_INSURANCE;
        checkBoxes = new HashSet<CheckBox>();
        priceFormat = (DecimalFormat) DecimalFormat.getInstance();
    }

    /**
     * Registers with EventBus before initialisation so that CarInfo events posted while this
     * screen exists reach onEventCarSelected. onDestroy removes the registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_expense_calculator);
        EventBus.getDefault().register(this);
        readIntentAndInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters here. Views are bound and option arrays loaded first, then the calculator gets
     * its defaults. With a model id, the floor-price row is shown and car details are requested;
     * otherwise the intent price is applied directly. The rate-table request starts last, and the
     * tab is switched if the intent asks for a loan.
     */
    private void readIntentAndInit() {
        carModelId = getIntent().getStringExtra("");
        // Returns -1 when the price extra is absent. Only positive prices are taken, so a price of
        // 0 or a missing one leaves nakedCarPrice at 0.
        int carPrice = getIntent().getIntExtra("car_price", -1);
        if (carPrice > 0) {
            nakedCarPrice = carPrice;
        }

        initToolbarAndTabs();
        bindMainViews();
        loadResourceArrays();
        // A 2.0 L, five-seat small car is assumed until loadCarDetail replaces these values with
        // the selected car's data.
        calculator = new ExpenseCalculator();
        calculator.setExhaust(2f);//默认2.0L
        calculator.setSeatCount(5);//默认5座车
        calculator.setSmallCar(true);
        // Without a model id, setNakedPrice applies the intent price and redraws at once using the
        // default car data.
        if (!TextUtils.isEmpty(carModelId)) {
            floorPriceLayout.setVisibility(View.VISIBLE);
            loadCarDetail();
        } else {
            setNakedPrice(nakedCarPrice);
        }
        // Runs alongside loadCarDetail. Whichever response arrives later redraws with both the car
        // data and the rate tables in place.
        loadInsuranceConfig();
        // The five default labels are taken in the order third-party, glass, scratch, driver seat,
        // passenger seat. They only set label text and do not change the quota fields.
        String[] options = getResources().getStringArray(R.array.bj_default_config);
        thirdPartyLiabilityQuotaView.setText(options[0]);
        glassBreakageQuotaView.setText(options[1]);
        scratchQuotaView.setText(options[2]);
        driverSeatQuotaView.setText(options[3]);
        passengerSeatQuotaView.setText(options[4]);

        // performClick runs the loan branch of onClick, showing the loan layouts and refreshing
        // totals just as a user tap would.
        if (getIntent().getBooleanExtra("loan", false)) {
            loanRadio.performClick();
        }
    }

    /**
     * The tab layout is inflated into the toolbar before the radio buttons are looked up, because
     * the buttons exist only in that inflated layout.
     */
    private void initToolbarAndTabs() {
        ClToolbar abs_toolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        LayoutInflater.from(this).inflate(R.layout.bj_activity_title_tab_switch, abs_toolbar, true);
        wholePriceRadio = (RadioButton) findViewById(R.id.radiobutton_buy_car_pay_whole_price);
        wholePriceRadio.setOnClickListener(this);
        loanRadio = (RadioButton) findViewById(R.id.radiobutton_buy_car_with_loan);
        loanRadio.setOnClickListener(this);
    }

    /**
     * Looks up every view and wires its listener. Layout rows, tabs, package labels and loan
     * radios go to onClick, and coverage checkboxes go to onCheckedChanged and into checkBoxes.
     * Nothing here changes a checkbox state, so no listener fires during binding.
     */
    private void bindMainViews() {
        /**
         * 购车总费用
         */
        wholePriceTotalLayout = (LinearLayout) findViewById(R.id.linearlayout_buy_car_whole_price_total_expense);
        totalExpenseView = (TextView) findViewById(R.id.textview_total_expense);
        nakedPriceView = (TextView) findViewById(R.id.textview_naked_car_price);
        requiredExpenseView = (TextView) findViewById(R.id.textview_required_expense);
        businessInsuranceView = (TextView) findViewById(R.id.textview_business_insurance);
        floorPriceLayout = (LinearLayout) findViewById(R.id.linearlayout_floor_price);
        floorPriceView = (TextView) findViewById(R.id.textview_floor_price);
        floorPriceView.setOnClickListener(this);

        carModelLayout = (LinearLayout) findViewById(R.id.linearlayout_select_car_model);
        carModelLayout.setOnClickListener(this);
        carModelDescriptionView = (TextView) findViewById(R.id.textview_car_model_description);

        nakedPriceEdit = (EditText) findViewById(R.id.edittext_naked_car_price);
        // Reformats the bare price with grouping as the user types and pushes it into the
        // calculator. previousText is captured in beforeTextChanged, and the body runs only when
        // the text actually changed. This stops the recursion caused by its own setText and by
        // refreshTotals writing the same field.
        nakedPriceEdit.addTextChangedListener(new TextWatcher() {

            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = nakedPriceEdit.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: typing turns "1,234" into "1,2345", which differs, so 12345 is parsed
                // and the field is rewritten as "12,345". That rewrite re-enters once with the
                // same number, and the next pass finds the text unchanged and stops.
                if (!previousText.equals(s.toString())) {
                    try {
                        // An empty field or non-numeric text throws NumberFormatException, which
                        // is ignored, so the calculator keeps the last valid price. A ten-digit
                        // entry overflows parseInt and is ignored the same way.
                        int nakedCarPrice = Integer.parseInt(s.toString().replace(",", ""));

                        // Values above 99,999,999 fall back to the number in the previous text.
                        // For example, a ninth digit typed onto 12,345,678 leaves 12,345,678.
                        if (nakedCarPrice > 99999999) {
                            nakedCarPrice = Integer.parseInt(previousText.replace(",", ""));
                        }
                        nakedPriceEdit.setText(priceFormat.format(nakedCarPrice));
                        setNakedPrice(nakedCarPrice);
                    } catch (NumberFormatException e) {
                    }
                    // Puts the cursor after the last character of the reformatted text. This is
                    // skipped when the new text is empty.
                    if (s.length() > 0) {
                        nakedPriceEdit.setSelection(nakedPriceEdit.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        totalRequiredExpenseView = (TextView) findViewById(R.id.textview_total_required_expense);
        purchaseTaxView = (TextView) findViewById(R.id.textview_gouzhishui);
        compulsoryInsuranceView = (TextView) findViewById(R.id.textview_jiaoqiangxian);
        vehicleVesselTaxView = (TextView) findViewById(R.id.textview_chechuanshiyongshui);
        licensePlateFeeView = (TextView) findViewById(R.id.textview_shangpaifei);
        totalBusinessInsuranceView = (TextView) findViewById(R.id.textview_total_business_insurance_expense);
        basicInsuranceView = (TextView) findViewById(R.id.textview_basic_insurance);
        basicInsuranceView.setOnClickListener(this);
        economyInsuranceView = (TextView) findViewById(R.id.textview_economy_insurance);
        economyInsuranceView.setOnClickListener(this);
        wholeInsuranceView = (TextView) findViewById(R.id.textview_whole_insurance);
        // Starts with whole insurance selected, to match the default insuranceType set in the
        // constructor.
        wholeInsuranceView.setSelected(true);
        wholeInsuranceView.setOnClickListener(this);

        thirdPartyLiabilityLayout = (RelativeLayout) findViewById(R.id.relativelayout_di_san_zhe_ze_ren_xian);
        thirdPartyLiabilityLayout.setOnClickListener(this);
        // Each coverage gets the same three steps: a change listener, membership in checkBoxes,
        // and a lookup of its premium view. Rows that carry a quota also get a click listener that
        // opens that coverage's dialog.
        thirdPartyLiabilityCheckBox = (CheckBox) findViewById(R.id.checkbox_di_san_zhe_ze_ren_xian);
        thirdPartyLiabilityCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(thirdPartyLiabilityCheckBox);
        thirdPartyLiabilityExpenseView = (TextView) findViewById(R.id.textview_disanzhezerenxian_expense);
        thirdPartyLiabilityQuotaView = (TextView) findViewById(R.id.textview_disanzhezerenxian_selected_quota);

        vehicleDamageCheckBox = (CheckBox) findViewById(R.id.checkbox_che_liang_sun_shi_xian);
        vehicleDamageCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(vehicleDamageCheckBox);
        vehicleDamageExpenseView = (TextView) findViewById(R.id.textview_cheliangsunshixian_expense);

        noDeductibleCheckBox = (CheckBox) findViewById(R.id.checkbox_bu_ji_mian_pei_xian);
        noDeductibleCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(noDeductibleCheckBox);
        noDeductibleExpenseView = (TextView) findViewById(R.id.textview_bujimianpeiteyuexian_expense);

        vehicleTheftCheckBox = (CheckBox) findViewById(R.id.checkbox_quan_che_dao_qiang_xian);
        vehicleTheftCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(vehicleTheftCheckBox);
        vehicleTheftExpenseView = (TextView) findViewById(R.id.textview_quanchedaoqiangxian_expense);

        glassBreakageLayout = (RelativeLayout) findViewById(R.id.relativelayout_bo_li_dan_du_po_sui_xian);
        glassBreakageLayout.setOnClickListener(this);
        glassBreakageCheckBox = (CheckBox) findViewById(R.id.checkbox_bo_li_dan_du_po_sui_xian);
        glassBreakageCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(glassBreakageCheckBox);
        glassBreakageExpenseView = (TextView) findViewById(R.id.textview_bolidanduposuixian_expense);
        glassBreakageQuotaView = (TextView) findViewById(R.id.textview_bolidanduposuixian_selected_quota);

        spontaneousCombustionCheckBox = (CheckBox) findViewById(R.id.checkbox_zi_ran_sun_shi_xian);
        spontaneousCombustionCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(spontaneousCombustionCheckBox);
        spontaneousCombustionExpenseView = (TextView) findViewById(R.id.textview_ziransunshixian_expense);

        waterDamageCheckBox = (CheckBox) findViewById(R.id.checkbox_she_shui_xian);
        waterDamageCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(waterDamageCheckBox);
        waterDamageExpenseView = (TextView) findViewById(R.id.textview_sheshuixian_expense);

        scratchLayout = (RelativeLayout) findViewById(R.id.relativelayout_che_shen_hua_hen_xian);
        scratchLayout.setOnClickListener(this);
        scratchCheckBox = (CheckBox) findViewById(R.id.checkbox_che_shen_hua_hen_xian);
        scratchCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(scratchCheckBox);
        scratchExpenseView = (TextView) findViewById(R.id.textview_cheshenhuahenxian_expense);
        scratchQuotaView = (TextView) findViewById(R.id.textview_cheshenhuahenxian_selected_quota);

        driverSeatLayout = (RelativeLayout) findViewById(R.id.relativelayout_si_ji_ze_ren_xian);
        driverSeatLayout.setOnClickListener(this);
        driverSeatCheckBox = (CheckBox) findViewById(R.id.checkbox_si_ji_ze_ren_xian);
        driverSeatCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(driverSeatCheckBox);
        driverSeatExpenseView = (TextView) findViewById(R.id.textview_sijizerenxian_expense);
        driverSeatQuotaView = (TextView) findViewById(R.id.textview_sijizerenxian_selected_quota);

        passengerSeatLayout = (RelativeLayout) findViewById(R.id.relativelayout_cheng_ke_ze_ren_xian);
        passengerSeatLayout.setOnClickListener(this);
        passengerSeatCheckBox = (CheckBox) findViewById(R.id.checkbox_cheng_ke_ze_ren_xian);
        checkBoxes.add(passengerSeatCheckBox);
        passengerSeatCheckBox.setOnCheckedChangeListener(this);
        passengerSeatExpenseView = (TextView) findViewById(R.id.textview_chengkezerenxian_expense);
        passengerSeatQuotaView = (TextView) findViewById(R.id.textview_chengkezerenxian_selected_quota);

        /**
         * 贷款购车总费用
         */
        loanTotalLayout = (LinearLayout) findViewById(R.id.linearlayout_buy_car_with_loan_total_expense);
        downPaymentView = (TextView) findViewById(R.id.textview_downpayment);
        monthlyPaymentTitleView = (TextView) findViewById(R.id.textview_monthly_payment_title);
        monthlyPaymentView = (TextView) findViewById(R.id.textview_monthly_payment);
        interestView = (TextView) findViewById(R.id.textview_interest);
        loanTotalExpenseView = (TextView) findViewById(R.id.textview_loan_total_expense);
        loanAdvertisementLayout = (LinearLayout) findViewById(R.id.linearlayout_loan_advertisement);
        loanAdvertisementLayout.setOnClickListener(this);
        loanOptionLayout = (LinearLayout) findViewById(R.id.linearlayout_loan_option);
        downPaymentRatio30Radio = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_30);
        downPaymentRatio30Radio.setOnClickListener(this);
        downPaymentRatio40Radio = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_40);
        downPaymentRatio40Radio.setOnClickListener(this);
        downPaymentRatio50Radio = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_50);
        downPaymentRatio50Radio.setOnClickListener(this);
        downPaymentRatio60Radio = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_60);
        downPaymentRatio60Radio.setOnClickListener(this);

        repaymentTerm1Radio = (RadioButton) findViewById(R.id.radiobutton_repayment_term_1);
        repaymentTerm1Radio.setOnClickListener(this);
        repaymentTerm2Radio = (RadioButton) findViewById(R.id.radiobutton_repayment_term_2);
        repaymentTerm2Radio.setOnClickListener(this);
        repaymentTerm3Radio = (RadioButton) findViewById(R.id.radiobutton_repayment_term_3);
        repaymentTerm3Radio.setOnClickListener(this);
        repaymentTerm4Radio = (RadioButton) findViewById(R.id.radiobutton_repayment_term_4);
        repaymentTerm4Radio.setOnClickListener(this);
        repaymentTerm5Radio = (RadioButton) findViewById(R.id.radiobutton_repayment_term_5);
        repaymentTerm5Radio.setOnClickListener(this);
    }

    /**
     * Loads the option labels shown by the quota dialogs. Driver and passenger seats share one
     * array, so both dialogs list the same choices, with indices 0 to 4 mapping to 10,000 through
     * 50,000.
     */
    private void loadResourceArrays() {
        Resources resources = getResources();
        compulsoryInsuranceOptions = resources.getStringArray(R.array.bj_jiao_qiang_xian_seat);
        displacementOptions = resources.getStringArray(R.array.bj_displacement);

        thirdPartyQuotaOptions = resources.getStringArray(R.array.bj_di_san_zhe_ze_ren_xian_quota);

        glassBreakageOptions = resources.getStringArray(R.array.bj_bo_li_dan_du_po_sui_xian_quota);

        scratchQuotaOptions = resources.getStringArray(R.array.bj_che_shen_hua_hen_quota);

        driverSeatQuotaOptions = resources.getStringArray(R.array.bj_zuo_wei_ze_ren_xian_quota);
        passengerSeatQuotaOptions = resources.getStringArray(R.array.bj_zuo_wei_ze_ren_xian_quota);
    }

    /**
     * 车型选择结果接受
     */
    @Subscribe
    public void onEventCarSelected(CarInfo info) {
        //修改车型重置裸车价格
        nakedCarPrice = 0;
        // Zeroing the price above makes updateDetails derive it again from the new car's official
        // guide price. The new request also replaces seat count and displacement in the
        // calculator.
        carModelId = info.carId;
        loadCarDetail();
    }

    /**
     * Fetches the selected car's details. On success it copies seat count, displacement and the
     * glass option into the calculator. Success and failure both end in updateDetails, which fills
     * in the price and name and redraws everything.
     */
    private void loadCarDetail() {
        showLoading();
        carService.getStyleInfo(carModelId, null).enqueue(new Callback<CarDetailResponse>() {
            @Override
            public void onResponse(Call<CarDetailResponse> call, Response<CarDetailResponse> response) {
                // Skips all view work once the activity is finishing or destroyed, since the
                // response can arrive after the screen is gone.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    CarDetailResponse carDetailResponse = response.body();
                    if (carDetailResponse != null) {
                        // Only a response code of 1 updates the car. Any other code still falls
                        // through to updateDetails with the previous car, if there is one.
                        if (carDetailResponse.getCode() == 1) {
                            car = carDetailResponse.data.car;
                            if (car != null) {
                                // A non-numeric seat string throws here. The catch below then
                                // skips the rest of the setup, but updateDetails still runs.
                                seatCount = Integer.parseInt(car.getSeat_nums());
                                Exhaust = car.getExhaust();
                                priceFormat.setGroupingSize(3);
                                MarketAttribute attribute = car.getMarket_attribute();
                                String rightType = attribute != null ? attribute.getRight_type() : null;
                                if ("".equals(rightType)) {
                                    glassBreakageOption = false;
                                    glassBreakageQuotaView.setText(glassBreakageOptions[1]);
                                }

                                // Passes the current price, which is 0 after a car change. The
                                // price derived in updateDetails reaches the calculator later,
                                // through the text watcher, when refreshTotals writes a different
                                // value into the field.
                                calculator.setNakedPrice(nakedCarPrice);
                                // A count of zero seats falls back to 5. More than six seats
                                // counts as a non-small car, so 7 seats gives setSmallCar(false)
                                // and 5 seats gives true.
                                if (seatCount == 0) {
                                    seatCount = 5;
                                }
                                calculator.setSeatCount(seatCount);
                                calculator.setSmallCar(seatCount > 6 ? false : true);
                                calculator.setExhaust(Exhaust);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                updateDetails();
            }

            @Override
            public void onFailure(Call<CarDetailResponse> call, Throwable t) {
                // Failure still calls updateDetails, so the loading indicator hides and totals
                // redraw with whatever car and defaults are in place.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                updateDetails();
            }

            // Reads the car field, which is null after a failure with no earlier car. The
            // resulting exception is swallowed, and the redraw still happens.
            void updateDetails() {
                hideLoading();
                try {
                    MarketAttribute marketAttribute = car.getMarket_attribute();
                    // The guide price is in units of ten thousand yuan, so "12.5" becomes 125000.
                    // The int cast drops any fraction of a yuan.
                    if (nakedCarPrice==0) {//从官方指导价得到

                        String string = marketAttribute.getOfficial_refer_price().replaceAll("", "")
                                .replaceAll("", "");
                        nakedCarPrice = (int)(PhoneUtils.parseDoubleOrZero(string) * 10000);
                    }
                    // Builds the shown name from the series alias, a space, the model year and the
                    // car name.
                    carModelName = car.getSerial().getAliasName() + " " + marketAttribute.getYear()
                            + "" + car.getCar_name();
                } catch (Exception e) {
                }
                // Redraws totals, one-off fees and per-coverage premiums, in that order.
                refreshTotals();
                refreshTaxesAndFees();
                refreshInsuranceExpenses();
                // The floor-price row is shown after every attempt. The loan advertisement is
                // shown only if the loan tab is active at that moment.
                floorPriceLayout.setVisibility(View.VISIBLE);
                if (loanRadio.isChecked()) {
                    loanAdvertisementLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the insurance rate tables, converts each JSON section into arrays, hands them all to
     * the calculator and redraws. A failure or malformed data leaves the calculator without these
     * tables.
     */
    private void loadInsuranceConfig() {
        carService.getCalcInfo().enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // A null body makes getInt throw, and the exception is caught below. Any missing
                // key or unparsable number also abandons every table, because setInsuranceData
                // runs only after all sections have parsed.
                JSONObject json = response.body();
                try {
                    if (json.getInt("code") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray trafficArray;
                        JSONArray useArray;
                        JSONArray responArray;
                        JSONArray damageArray;
                        JSONArray thiefArray;
                        JSONArray glassArray;
                        JSONArray scratchArray;
                        JSONArray seatArray;
                        JSONArray taxArray;
                        float insuranceRate;
                        trafficArray = data.getJSONArray("trafficInsurance");
                        // Each object's "insurance" string becomes one int, in the server's order.
                        // The calculator decides what each index means.
                        int[] trafficInsurance = new int[trafficArray.length()];
                        for (int i = 0; i < trafficArray.length(); ++i)
                            trafficInsurance[i] = Integer.parseInt(trafficArray.getJSONObject(i).getString("insurance"));

                        useArray = data.getJSONArray("useInsurance");
                        int[] useInsurance = new int[useArray.length()];
                        for (int i = 0; i < useArray.length(); ++i)
                            useInsurance[i] = Integer.parseInt(useArray.getJSONObject(i).getString("insurance"));

                        responArray = data.getJSONArray("responInsurance");
                        // One inner array per object, built from that object's own seatInsurance
                        // list.
                        int[][] responInsurance = new int[responArray.length()][];
                        for (int i = 0; i < responArray.length(); ++i) {
                            JSONObject r = responArray.getJSONObject(i);
                            JSONArray a = r.getJSONArray("seatInsurance");
                            int[] b = new int[a.length()];
                            for (int j = 0; j < a.length(); ++j)
                                b[j] = Integer.parseInt(a.getJSONObject(j).getString("insurance"));
                            responInsurance[i] = b;
                        }

                        damageArray = data.getJSONArray("damageInsurance");
                        // Rate and amount are read from the same object into the same index of two
                        // parallel arrays.
                        float[] damageRate = new float[damageArray.length()];
                        int[] damageInsurance = new int[damageArray.length()];
                        for (int i = 0; i < damageArray.length(); ++i) {
                            insuranceRate = Float.parseFloat(damageArray.getJSONObject(i).getString("insuranceRate").replace("", ""));
                            damageRate[i] = insuranceRate;
                            damageInsurance[i] = Integer.parseInt(damageArray.getJSONObject(i).getString("insurance"));
                        }

                        thiefArray = data.getJSONArray("thiefInsurance");
                        int[] thiefInsurance = new int[thiefArray.length()];
                        float[] thiefRate = new float[thiefArray.length()];
                        for (int i = 0; i < thiefArray.length(); ++i) {
                            insuranceRate = Float.parseFloat(thiefArray.getJSONObject(i).getString("insuranceRate").replace("", ""));
                            thiefRate[i] = insuranceRate;
                            thiefInsurance[i] = Integer.parseInt(thiefArray.getJSONObject(i).getString("insurance"));
                        }

                        glassArray = data.getJSONArray("glassInsurance");
                        // Each object supplies an importRat list of rates, which becomes one inner
                        // float array.
                        float[][] glassRate = new float[glassArray.length()][];
                        for (int i = 0; i < glassArray.length(); ++i) {
                            JSONArray a = glassArray.getJSONObject(i).getJSONArray("importRat");
                            float[] b = new float[a.length()];
                            for (int j = 0; j < a.length(); ++j)
                                b[j] = Float.parseFloat(a.getJSONObject(j).getString("insuranceRate").replace("", ""));
                            glassRate[i] = b;
                        }

                        // The burn and water rates are single values sent as strings.
                        float burnInsurance = Float.parseFloat(data.getString("burnInsurance"));

                        float waterInsurance = Float.parseFloat(data.getString("waterInsurance"));

                        scratchArray = data.getJSONArray("scratchInsurance");
                        int[] scratchMax = new int[scratchArray.length()];
                        // Each scratch object's priceInsurance list becomes one inner int array.
                        int[][] scratchInsurance = new int[scratchArray.length()][];
                        for (int i = 0; i < scratchArray.length(); ++i) {
                            scratchMax[i] = Integer.parseInt(scratchArray.getJSONObject(i).getString("repay"));
                            JSONArray a = scratchArray.getJSONObject(i).getJSONArray("priceInsurance");
                            int[] b = new int[a.length()];
                            for (int j = 0; j < a.length(); ++j)
                                b[j] = Integer.parseInt(a.getJSONObject(j).getString("insurance"));
                            scratchInsurance[i] = b;
                        }

                        seatArray = data.getJSONArray("seatInsurance");
                        // Driver and passenger rates are read from the same object into the same
                        // index, so both arrays have one entry per seat object.
                        float[] driverSeatRate = new float[seatArray.length()];
                        float[] passengerSeatRate = new float[driverSeatRate.length];
                        for (int i = 0; i < seatArray.length(); ++i) {
                            insuranceRate = Float.parseFloat(seatArray.getJSONObject(i).getString("driverRate").replace("", ""));
                            driverSeatRate[i] = insuranceRate;
                            insuranceRate = Float.parseFloat(seatArray.getJSONObject(i).getString("passengerRate").replace("", ""));
                            passengerSeatRate[i] = insuranceRate;
                        }

                        taxArray = data.getJSONArray("");
                        float[] taxRate = new float[taxArray.length()];
                        for (int i = 0; i < taxArray.length(); ++i)
                            taxRate[i] = Float.parseFloat(taxArray.getJSONObject(i).getString("").replace("", "")) / 100;

                        // All tables are replaced together, then the three refreshes redraw with
                        // the new rates.
                        calculator.setInsuranceData(trafficInsurance, useInsurance, responInsurance, damageRate
                                , damageInsurance, thiefRate, thiefInsurance, glassRate
                                , burnInsurance, waterInsurance, scratchInsurance
                                , driverSeatRate, passengerSeatRate, taxRate
                        );
                        refreshTotals();
                        refreshTaxesAndFees();
                        refreshInsuranceExpenses();
                    }
                } catch (Exception e) {
                }
            }

            // Nothing happens on failure, and the calculator keeps the tables it had before.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }

        });
    }

    /**
     * Computes the one-off expense, applies the current package, computes commercial insurance
     * from the five quota selections, then writes all totals and the loan figures. Callers that
     * also need per-item figures call refreshTaxesAndFees and refreshInsuranceExpenses afterwards.
     */
    private void refreshTotals() {
        int requiredExpense = calculator.getRequiredExpense();
        requiredExpenseView.setText(priceFormat.format(requiredExpense));
        // OPTIONAL_INSURANCE falls into default, which leaves the calculator's per-coverage enable
        // state exactly as the checkboxes set it.
        switch (insuranceType) {
            case BASIC_INSURANCE:
                calculator.applyBasicPackage();
                break;
            case ECONOMY_INSURANCE:
                calculator.applyEconomyPackage();
                break;
            case WHOLE_INSURANCE:
                calculator.applyWholePackage();
                break;
            default:
                break;
        }
        int businessInsurance = calculator.getBusinessInsurance(thirdPartyQuota
                , glassBreakageOption, scratchQuota, driverSeatQuota, passengerSeatQuota);
        totalBusinessInsuranceView.setText(priceFormat.format(businessInsurance));
        // The total is the bare price plus one-off fees plus insurance. For example, 100,000 +
        // 12,000 + 5,000 = 117,000.
        totalExpenseView.setText(priceFormat.format(nakedCarPrice + requiredExpense + businessInsurance));

        nakedPriceView.setText(priceFormat.format(nakedCarPrice));
        totalRequiredExpenseView.setText(priceFormat.format(requiredExpense));
        businessInsuranceView.setText(priceFormat.format(businessInsurance));
        carModelDescriptionView.setText(carModelName);
        // Writing the field re-enters the text watcher. The watcher acts only when the formatted
        // text differs from what the field already shows.
        nakedPriceEdit.setText(priceFormat.format(nakedCarPrice));

        // The loan view is refreshed from the same two figures, so the cash and loan views always
        // agree.
        refreshLoanDetails(requiredExpense, businessInsurance);
    }

    private void refreshTaxesAndFees() {
        // Each figure comes straight from the calculator, using the price, seats, displacement and
        // tax tables it holds at that moment.
        purchaseTaxView.setText(priceFormat.format(calculator.getPurchaseTax()));//购置税
        compulsoryInsuranceView.setText(priceFormat.format(calculator.getCompulsoryInsurance()));//交强险
        vehicleVesselTaxView.setText(priceFormat.format(calculator.getVehicleVesselTax()));//车船使用税
        licensePlateFeeView.setText(priceFormat.format(calculator.getLicensePlateFee()));//临牌（上牌）费
    }

    /**
     * Prices each coverage on its own, passing the current quota where one applies. The
     * no-deductible premium also depends on the third-party quota.
     */
    private void refreshInsuranceExpenses() {
        thirdPartyLiabilityExpenseView.setText(priceFormat.format(calculator.getThirdPartyLiabilityExpense(thirdPartyQuota)));
        vehicleDamageExpenseView.setText(priceFormat.format(calculator.getVehicleDamageExpense()));
        noDeductibleExpenseView.setText(priceFormat.format(calculator.getNoDeductibleExpense(thirdPartyQuota)));
        vehicleTheftExpenseView.setText(priceFormat.format(calculator.getVehicleTheftExpense()));
        glassBreakageExpenseView.setText(priceFormat.format(calculator.getGlassBreakageExpense(glassBreakageOption)));
        spontaneousCombustionExpenseView.setText(priceFormat.format(calculator.getSpontaneousCombustionExpense()));
        waterDamageExpenseView.setText(priceFormat.format(calculator.getWaterDamageExpense()));
        scratchExpenseView.setText(priceFormat.format(calculator.getScratchExpense(scratchQuota)));
        driverSeatExpenseView.setText(priceFormat.format(calculator.getDriverSeatExpense(driverSeatQuota)));
        passengerSeatExpenseView.setText(priceFormat.format(calculator.getPassengerSeatExpense(passengerSeatQuota)));
    }

    /**
     * Dispatches every click by view id. The builder is created for all clicks but is only shown
     * by the five quota-dialog branches.
     */
    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Pay-in-full tab: shows the cash totals and hides every loan layout.
        if (viewId == R.id.radiobutton_buy_car_pay_whole_price) {
            wholePriceTotalLayout.setVisibility(View.VISIBLE);
            loanTotalLayout.setVisibility(View.GONE);
            loanAdvertisementLayout.setVisibility(View.GONE);
            loanOptionLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.radiobutton_buy_car_with_loan) {
            wholePriceTotalLayout.setVisibility(View.GONE);
            loanTotalLayout.setVisibility(View.VISIBLE);
            loanTotalLayout.requestFocus();
            // The loan advertisement needs a car model id, because tapping it passes that id on.
            if (TextUtils.isEmpty(carModelId)) {
                loanAdvertisementLayout.setVisibility(View.GONE);
            } else {
                loanAdvertisementLayout.setVisibility(View.VISIBLE);
            }
            loanOptionLayout.setVisibility(View.VISIBLE);
            refreshTotals();
        } else if (viewId == R.id.linearlayout_select_car_model) {
            SelectCarBrandActivity.start(this);
        } else if (viewId == R.id.linearlayout_loan_advertisement) {
            // Does nothing until a car model is known.
            if (carModelId == null) {
                return;
            }
            EventLogger.logEvent(v.getContext(), "");
            ApplyForLoanActivity.start(v.getContext(), carModelId, "innerLink", null);
        } else if (viewId == R.id.relativelayout_di_san_zhe_ze_ren_xian) {
            // Tapping an item stores the pending quota immediately. OK commits it, updating the
            // label and redrawing; Cancel or dismiss restores the value captured when the dialog
            // opened.
            DialogInterface.OnClickListener thirdPartyQuotaOptionsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Indices 0 to 6 map to 50,000, 100,000, 150,000, 200,000, 300,000, 500,000
                    // and 1,000,000 yuan, in the order of the option array.
                    if (which == 0) {
                        thirdPartyQuota = 5 * 10000;
                    } else if (which == 1) {
                        thirdPartyQuota = 10 * 10000;
                    } else if (which == 2) {
                        thirdPartyQuota = 15 * 10000;
                    } else if (which == 3) {
                        thirdPartyQuota = 20 * 10000;
                    } else if (which == 4) {
                        thirdPartyQuota = 30 * 10000;
                    } else if (which == 5) {
                        thirdPartyQuota = 50 * 10000;
                    } else if (which == 6) {
                        thirdPartyQuota = 100 * 10000;
                    } else if (which == AlertDialog.BUTTON_POSITIVE) {
                        if (thirdPartyQuota == null) {
                            return;
                        }
                        if (thirdPartyQuota == selectedThirdPartyQuota) {
                            return;
                        }
                        selectedThirdPartyQuota = thirdPartyQuota;
                        // The label shows the quota in units of ten thousand, so 300,000 is shown
                        // as 30.
                        thirdPartyLiabilityQuotaView.setText(getString(R.string.bj_quota_unit_ten_thousand, thirdPartyQuota / 10000));
                        refreshTotals();
                        refreshInsuranceExpenses();
                    }
                }
            };
            // Preselects the item that matches the current pending quota. When the quota is null,
            // item 3 is preselected and 200,000 is recorded as committed.
            if (thirdPartyQuota != null) {
                if (thirdPartyQuota == 5 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 0, thirdPartyQuotaOptionsListener);
                } else if (thirdPartyQuota == 10 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 1, thirdPartyQuotaOptionsListener);
                } else if (thirdPartyQuota == 15 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 2, thirdPartyQuotaOptionsListener);
                } else if (thirdPartyQuota == 20 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 3, thirdPartyQuotaOptionsListener);
                } else if (thirdPartyQuota == 30 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 4, thirdPartyQuotaOptionsListener);
                } else if (thirdPartyQuota == 50 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 5, thirdPartyQuotaOptionsListener);
                } else if (thirdPartyQuota == 100 * 10000) {
                    builder.setSingleChoiceItems(thirdPartyQuotaOptions, 6, thirdPartyQuotaOptionsListener);
                }
            } else {
                builder.setSingleChoiceItems(thirdPartyQuotaOptions, 3, thirdPartyQuotaOptionsListener);
                selectedThirdPartyQuota = 20 * 10000;
            }
            builder.setPositiveButton(R.string.bj_ok, thirdPartyQuotaOptionsListener);
            // Snapshot of the value shown when the dialog opened; the negative button and cancel
            // restore it.
            final Integer shownThirdPartyQuota = thirdPartyQuota;
            builder.setNegativeButton(R.string.bj_cancel, (dialog, which) -> thirdPartyQuota = shownThirdPartyQuota);
            builder.setOnCancelListener(dialog -> thirdPartyQuota = shownThirdPartyQuota);
            builder.create().show();
        } else if (viewId == R.id.relativelayout_bo_li_dan_du_po_sui_xian) {
            // Same flow as the third-party dialog, applied to the two glass options.
            DialogInterface.OnClickListener glassBreakageOptionsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        if (glassBreakageOption == null) {
                            return;
                        }
                        if (previousGlassBreakageOption == glassBreakageOption) {
                            return;
                        }
                        previousGlassBreakageOption = glassBreakageOption;
                        glassBreakageQuotaView.setText(glassBreakageOption ? glassBreakageOptions[0] : glassBreakageOptions[1]);
                        refreshTotals();
                        refreshInsuranceExpenses();
                    } else {
                        // Any item tap other than OK maps index 0 to true and index 1 to false.
                        glassBreakageOption = which == 0 ? true : false;
                    }
                }
            };
            if (glassBreakageOption != null) {
                builder.setSingleChoiceItems(glassBreakageOptions, glassBreakageOption ? 0 : 1, glassBreakageOptionsListener);
            } else {
                builder.setSingleChoiceItems(glassBreakageOptions, 0, glassBreakageOptionsListener);
                previousGlassBreakageOption = true;
            }
            builder.setPositiveButton(R.string.bj_ok, glassBreakageOptionsListener);
            final Boolean shownGlassBreakageOption = glassBreakageOption;
            builder.setNegativeButton(R.string.bj_cancel, (dialog, which) -> glassBreakageOption = shownGlassBreakageOption);
            builder.setOnCancelListener(dialog -> glassBreakageOption = shownGlassBreakageOption);
            builder.create().show();
        } else if (viewId == R.id.relativelayout_che_shen_hua_hen_xian) {
            // Same flow as the third-party dialog, applied to the four scratch quotas.
            DialogInterface.OnClickListener scratchQuotaOptionsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        if (scratchQuota == null) {
                            return;
                        }
                        if (previousScratchQuota == scratchQuota) {
                            return;
                        }
                        previousScratchQuota = scratchQuota;
                        // Quotas of ten thousand or more are shown in units of ten thousand, so
                        // 20,000 is shown as 2. Smaller quotas are shown in thousands, so 5,000 is
                        // shown as 5.
                        if (scratchQuota >= 10000) {
                            scratchQuotaView.setText(getString(R.string.bj_quota_unit_ten_thousand, scratchQuota / 10000));
                        } else {
                            scratchQuotaView.setText(getString(R.string.bj_quota_unit_thousand, scratchQuota / 1000));
                        }
                        refreshTotals();
                        refreshInsuranceExpenses();
                    } else if (which == 0) {
                        scratchQuota = 2 * 1000;
                    } else if (which == 1) {
                        scratchQuota = 5 * 1000;
                    } else if (which == 2) {
                        scratchQuota = 10 * 1000;
                    } else if (which == 3) {
                        scratchQuota = 20 * 1000;
                    }
                }
            };
            if (scratchQuota != null) {
                if (scratchQuota == 2 * 1000) {
                    builder.setSingleChoiceItems(scratchQuotaOptions, 0, scratchQuotaOptionsListener);
                } else if (scratchQuota == 5 * 1000) {
                    builder.setSingleChoiceItems(scratchQuotaOptions, 1, scratchQuotaOptionsListener);
                } else if (scratchQuota == 10 * 1000) {
                    builder.setSingleChoiceItems(scratchQuotaOptions, 2, scratchQuotaOptionsListener);
                } else if (scratchQuota == 20 * 1000) {
                    builder.setSingleChoiceItems(scratchQuotaOptions, 3, scratchQuotaOptionsListener);
                }
            } else {
                builder.setSingleChoiceItems(scratchQuotaOptions, 1, scratchQuotaOptionsListener);
                previousScratchQuota = 5 * 1000;
            }
            builder.setPositiveButton(R.string.bj_ok, scratchQuotaOptionsListener);
            final Integer shownScratchQuota = scratchQuota;
            builder.setNegativeButton(R.string.bj_cancel, (dialog, which) -> scratchQuota = shownScratchQuota);
            builder.setOnCancelListener(dialog -> scratchQuota = shownScratchQuota);
            builder.create().show();
        } else if (viewId == R.id.relativelayout_si_ji_ze_ren_xian) {
            // Same flow for the driver-seat quota. Indices 0 to 4 map to 10,000 through 50,000,
            // and the label is in units of ten thousand.
            DialogInterface.OnClickListener driverSeatQuotaOptionsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        if (driverSeatQuota == null) {
                            return;
                        }
                        if (previousDriverSeatQuota == driverSeatQuota) {
                            return;
                        }
                        previousDriverSeatQuota = driverSeatQuota;
                        driverSeatQuotaView.setText(getString(R.string.bj_quota_unit_ten_thousand, driverSeatQuota / 10000));
                        refreshTotals();
                        refreshInsuranceExpenses();
                    } else if (which == 0) {
                        driverSeatQuota = 1 * 10000;
                    } else if (which == 1) {
                        driverSeatQuota = 2 * 10000;
                    } else if (which == 2) {
                        driverSeatQuota = 3 * 10000;
                    } else if (which == 3) {
                        driverSeatQuota = 4 * 10000;
                    } else if (which == 4) {
                        driverSeatQuota = 5 * 10000;
                    }
                }
            };
            if (driverSeatQuota != null) {
                if (driverSeatQuota == 1 * 10000) {
                    builder.setSingleChoiceItems(driverSeatQuotaOptions, 0, driverSeatQuotaOptionsListener);
                } else if (driverSeatQuota == 2 * 10000) {
                    builder.setSingleChoiceItems(driverSeatQuotaOptions, 1, driverSeatQuotaOptionsListener);
                } else if (driverSeatQuota == 3 * 10000) {
                    builder.setSingleChoiceItems(driverSeatQuotaOptions, 2, driverSeatQuotaOptionsListener);
                } else if (driverSeatQuota == 4 * 10000) {
                    builder.setSingleChoiceItems(driverSeatQuotaOptions, 3, driverSeatQuotaOptionsListener);
                } else if (driverSeatQuota == 5 * 10000) {
                    builder.setSingleChoiceItems(driverSeatQuotaOptions, 4, driverSeatQuotaOptionsListener);
                }
            } else {
                builder.setSingleChoiceItems(driverSeatQuotaOptions, 1, driverSeatQuotaOptionsListener);
                previousDriverSeatQuota = 2 * 10000;
            }
            builder.setPositiveButton(R.string.bj_ok, driverSeatQuotaOptionsListener);
            final Integer shownDriverSeatQuota = driverSeatQuota;
            builder.setNegativeButton(R.string.bj_cancel, (dialog, which) -> driverSeatQuota = shownDriverSeatQuota);
            builder.setOnCancelListener(dialog -> driverSeatQuota = shownDriverSeatQuota);
            builder.create().show();
        } else if (viewId == R.id.relativelayout_cheng_ke_ze_ren_xian) {
            // Same flow for the passenger-seat quota, with the same five choices and the same
            // label unit as the driver seat.
            DialogInterface.OnClickListener passengerSeatQuotaOptionsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        if (passengerSeatQuota == null) {
                            return;
                        }
                        if (previousPassengerSeatQuota == passengerSeatQuota) {
                            return;
                        }
                        previousPassengerSeatQuota = passengerSeatQuota;
                        passengerSeatQuotaView.setText(getString(R.string.bj_quota_unit_ten_thousand, passengerSeatQuota / 10000));
                        refreshTotals();
                        refreshInsuranceExpenses();
                    } else if (which == 0) {
                        passengerSeatQuota = 1 * 10000;
                    } else if (which == 1) {
                        passengerSeatQuota = 2 * 10000;
                    } else if (which == 2) {
                        passengerSeatQuota = 3 * 10000;
                    } else if (which == 3) {
                        passengerSeatQuota = 4 * 10000;
                    } else if (which == 4) {
                        passengerSeatQuota = 5 * 10000;
                    }
                }
            };
            if (passengerSeatQuota != null) {
                if (passengerSeatQuota == 1 * 10000) {
                    builder.setSingleChoiceItems(passengerSeatQuotaOptions, 0, passengerSeatQuotaOptionsListener);
                } else if (passengerSeatQuota == 2 * 10000) {
                    builder.setSingleChoiceItems(passengerSeatQuotaOptions, 1, passengerSeatQuotaOptionsListener);
                } else if (passengerSeatQuota == 3 * 10000) {
                    builder.setSingleChoiceItems(passengerSeatQuotaOptions, 2, passengerSeatQuotaOptionsListener);
                } else if (passengerSeatQuota == 4 * 10000) {
                    builder.setSingleChoiceItems(passengerSeatQuotaOptions, 3, passengerSeatQuotaOptionsListener);
                } else if (passengerSeatQuota == 5 * 10000) {
                    builder.setSingleChoiceItems(passengerSeatQuotaOptions, 4, passengerSeatQuotaOptionsListener);
                }
            } else {
                builder.setSingleChoiceItems(passengerSeatQuotaOptions, 1, passengerSeatQuotaOptionsListener);
                previousPassengerSeatQuota = 2 * 10000;
            }
            builder.setPositiveButton(R.string.bj_ok, passengerSeatQuotaOptionsListener);
            final Integer shownPassengerSeatQuota = passengerSeatQuota;
            builder.setNegativeButton(R.string.bj_cancel, (dialog, which) -> passengerSeatQuota = shownPassengerSeatQuota);
            builder.setOnCancelListener(dialog -> passengerSeatQuota = shownPassengerSeatQuota);
            builder.create().show();
        } else if (viewId == R.id.textview_whole_insurance) {
            // Re-tapping the active package does nothing. Otherwise every box is re-enabled first,
            // so that boxes disabled by a dependency can be checked again.
            if (insuranceType == ExpenseCalculator.InsuranceType.WHOLE_INSURANCE) {
                return;
            }
            enableInsuranceCheckBoxes();
            wholeInsuranceView.setSelected(true);
            economyInsuranceView.setSelected(false);
            basicInsuranceView.setSelected(false);
            insuranceType = ExpenseCalculator.InsuranceType.WHOLE_INSURANCE;
            // setChecked fires onCheckedChanged only when a box's state actually changes. That
            // handler toggles the matching coverage in the calculator.
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(true);
            }
            refreshTotals();
        } else if (viewId == R.id.textview_economy_insurance) {
            // The economy package keeps five coverages on: third-party, vehicle damage,
            // no-deductible, passenger seat and driver seat. All other boxes are turned off.
            if (insuranceType == ExpenseCalculator.InsuranceType.ECONOMY_INSURANCE) {
                return;
            }
            enableInsuranceCheckBoxes();
            wholeInsuranceView.setSelected(false);
            economyInsuranceView.setSelected(true);
            basicInsuranceView.setSelected(false);
            insuranceType = ExpenseCalculator.InsuranceType.ECONOMY_INSURANCE;
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.getId() == thirdPartyLiabilityCheckBox.getId()
                        || checkBox.getId() == vehicleDamageCheckBox.getId()
                        || checkBox.getId() == noDeductibleCheckBox.getId()
                        || checkBox.getId() == passengerSeatCheckBox.getId()
                        || checkBox.getId() == driverSeatCheckBox.getId()
                        ) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            refreshTotals();
        } else if (viewId == R.id.textview_basic_insurance) {
            // The basic package keeps only third-party, vehicle damage and no-deductible on.
            if (insuranceType == ExpenseCalculator.InsuranceType.BASIC_INSURANCE) {
                return;
            }
            enableInsuranceCheckBoxes();
            wholeInsuranceView.setSelected(false);
            economyInsuranceView.setSelected(false);
            basicInsuranceView.setSelected(true);
            insuranceType = ExpenseCalculator.InsuranceType.BASIC_INSURANCE;
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.getId() == thirdPartyLiabilityCheckBox.getId()
                        || checkBox.getId() == vehicleDamageCheckBox.getId()
                        || checkBox.getId() == noDeductibleCheckBox.getId()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            refreshTotals();
        } else if (viewId == R.id.radiobutton_downpayment_ratio_30) {
            // The Float is unboxed for the comparison, so re-tapping the current ratio skips the
            // redraw.
            if (downPaymentRatio == 0.3f) {
                return;
            }
            downPaymentRatio = 0.3f;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_downpayment_ratio_40) {
            if (downPaymentRatio == 0.4f) {
                return;
            }
            downPaymentRatio = 0.4f;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_downpayment_ratio_50) {
            if (downPaymentRatio == 0.5f) {
                return;
            }
            downPaymentRatio = 0.5f;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_downpayment_ratio_60) {
            if (downPaymentRatio == 0.6f) {
                return;
            }
            downPaymentRatio = 0.6f;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_repayment_term_1) {
            // Each term button sets a month count and redraws, unless that count is already
            // selected.
            if (repaymentTerm == 12) {
                return;
            }
            repaymentTerm = 12;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_repayment_term_2) {
            if (repaymentTerm == 24) {
                return;
            }
            repaymentTerm = 24;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_repayment_term_3) {
            if (repaymentTerm == 36) {
                return;
            }
            repaymentTerm = 36;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_repayment_term_4) {
            if (repaymentTerm == 48) {
                return;
            }
            repaymentTerm = 48;
            refreshTotals();
        } else if (viewId == R.id.radiobutton_repayment_term_5) {
            if (repaymentTerm == 60) {
                return;
            }
            repaymentTerm = 60;
            refreshTotals();
        } else if (viewId == R.id.textview_floor_price) {
            // Requires both a loaded car and a model id before opening the floor-price request.
            if (car == null || carModelId == null) {
                return;
            }
            EventLogger.logEvent(this, "");
            AskFloorPriceNewActivity.start(this, carModelId, 1000, 1, null, -1, null);
        }
    }

    /**
     * Re-enables the boxes and rows that onCheckedChanged disables when third-party or vehicle
     * damage coverage is unchecked. The spontaneous-combustion and seat boxes are never disabled
     * in this class, so they are not listed here.
     */
    private void enableInsuranceCheckBoxes() {
        thirdPartyLiabilityCheckBox.setEnabled(true);
        vehicleDamageCheckBox.setEnabled(true);
        noDeductibleCheckBox.setEnabled(true);
        vehicleTheftCheckBox.setEnabled(true);
        glassBreakageCheckBox.setEnabled(true);
        glassBreakageLayout.setEnabled(true);
        waterDamageCheckBox.setEnabled(true);
        scratchCheckBox.setEnabled(true);
        scratchLayout.setEnabled(true);
    }

    /**
     * Any checkbox change switches the package to OPTIONAL and mirrors that box's state into the
     * calculator, enforces dependencies between coverages, and finally redraws totals.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        insuranceType = ExpenseCalculator.InsuranceType.OPTIONAL_INSURANCE;
        if (viewId == R.id.checkbox_di_san_zhe_ze_ren_xian) {
            // Unchecking third-party coverage forces no-deductible off and disables it, since it
            // prices against the third-party quota.
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.DI_SAN_ZHE_ZE_REN_XIAN);//第三责任险
                noDeductibleCheckBox.setChecked(false);
                noDeductibleCheckBox.setEnabled(false);
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);//不记免赔特约险
            } else {
                // No-deductible becomes tappable again only when vehicle damage is also checked.
                // It is re-enabled but not re-checked.
                if (vehicleDamageCheckBox.isChecked()) {
                    noDeductibleCheckBox.setEnabled(true);
                }
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.DI_SAN_ZHE_ZE_REN_XIAN);
            }
        } else if (viewId == R.id.checkbox_che_liang_sun_shi_xian) {
            if (!isChecked) {
                // Unchecking vehicle damage switches off and disables no-deductible, theft, glass,
                // water and scratch coverage. Each setChecked(false) re-enters this method for
                // that box before the calculator call that follows it.
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.CHE_LIANG_SUN_SHI_XIAN);//车辆损失险
                noDeductibleCheckBox.setChecked(false);
                noDeductibleCheckBox.setEnabled(false);
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);//不记免赔特约险
                vehicleTheftCheckBox.setChecked(false);
                vehicleTheftCheckBox.setEnabled(false);
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);//全车盗抢险
                glassBreakageCheckBox.setChecked(false);
                glassBreakageCheckBox.setEnabled(false);
                glassBreakageLayout.setEnabled(false);
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);//玻璃单独破碎险
                waterDamageCheckBox.setChecked(false);
                waterDamageCheckBox.setEnabled(false);
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.SHE_SHUI_XIAN);//涉水险
                scratchCheckBox.setChecked(false);
                scratchCheckBox.setEnabled(false);
                scratchLayout.setEnabled(false);
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.CHE_SHEN_HUA_HEN_XIAN);//车身划痕险
            } else {
                // Re-checking vehicle damage re-enables its dependents without checking them.
                // No-deductible is re-enabled only if third-party coverage is also on.
                if (thirdPartyLiabilityCheckBox.isChecked()) {
                    noDeductibleCheckBox.setEnabled(true);
                }
                vehicleTheftCheckBox.setEnabled(true);
                glassBreakageCheckBox.setEnabled(true);
                glassBreakageLayout.setEnabled(true);
                waterDamageCheckBox.setEnabled(true);
                scratchCheckBox.setEnabled(true);
                scratchLayout.setEnabled(true);
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.CHE_LIANG_SUN_SHI_XIAN);
            }
        } else if (viewId == R.id.checkbox_bu_ji_mian_pei_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);//不记免赔特约险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
            }
        } else if (viewId == R.id.checkbox_quan_che_dao_qiang_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);//全车盗抢险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);
            }
        } else if (viewId == R.id.checkbox_bo_li_dan_du_po_sui_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);//玻璃单独破碎险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);
            }
        } else if (viewId == R.id.checkbox_zi_ran_sun_shi_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.ZI_RAN_SUN_SHI_XIAN);//自燃损失险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.ZI_RAN_SUN_SHI_XIAN);
            }
            refreshTotals();
        } else if (viewId == R.id.checkbox_she_shui_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.SHE_SHUI_XIAN);//涉水险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.SHE_SHUI_XIAN);
            }
        } else if (viewId == R.id.checkbox_che_shen_hua_hen_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.CHE_SHEN_HUA_HEN_XIAN);//车身划痕险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.CHE_SHEN_HUA_HEN_XIAN);
            }
        } else if (viewId == R.id.checkbox_si_ji_ze_ren_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.SI_JI_ZUO_WEI_ZE_REN_XIAN);//司机座位责任险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.SI_JI_ZUO_WEI_ZE_REN_XIAN);
            }
        } else if (viewId == R.id.checkbox_cheng_ke_ze_ren_xian) {
            if (!isChecked) {
                calculator.disableInsurance(ExpenseCalculator.InsuranceType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);//乘客座位责任险
            } else {
                calculator.enableInsurance(ExpenseCalculator.InsuranceType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);
            }
        }
        refreshTotals();
    }

    /**
     * Updates the calculator before the field, so the refreshes that follow see the new price. The
     * text watcher reaches this method whenever the user edits the price.
     */
    private void setNakedPrice(int nakedPrice) {
        calculator.setNakedPrice(nakedPrice);
        nakedCarPrice = nakedPrice;
        refreshTotals();
        refreshTaxesAndFees();
        refreshInsuranceExpenses();
    }

    /**
     * Takes the monthly payment from the calculator for the current term and ratio. From it the
     * method derives the down payment, the total loan cost and the interest.
     */
    private void refreshLoanDetails(Integer requiredExpense, Integer businessInsurance) {
        double monthlyPayment = calculator.getMonthlyPayment(repaymentTerm, downPaymentRatio);
        // The down payment covers the financed share plus all fees and insurance. For example,
        // 100,000 × 0.3 + 12,000 + 5,000 = 47,000.
        float downPayment = nakedCarPrice * downPaymentRatio + requiredExpense + businessInsurance;
        double loanTotalExpense = downPayment + repaymentTerm * monthlyPayment;
        // Interest is the total of repayments minus the financed principal. If the calculator
        // returns 2,100 over 36 months on 100,000 with 30% down, that gives 75,600 − 70,000 =
        // 5,600.
        double interest = repaymentTerm * monthlyPayment - nakedCarPrice * (1 - downPaymentRatio);

        // Every figure is rounded to whole yuan only for display. The unrounded values are used in
        // the arithmetic above.
        downPaymentView.setText(priceFormat.format(Math.round(downPayment)));
        monthlyPaymentTitleView.setText(getString(R.string.bj_monthly_payment, repaymentTerm));
        monthlyPaymentView.setText(priceFormat.format(Math.round(monthlyPayment)));
        loanTotalExpenseView.setText(priceFormat.format(Math.round(loanTotalExpense)));
        interestView.setText(priceFormat.format(Math.round(interest)));
    }

    /**
     * 最低报价
     */
    private LinearLayout floorPriceLayout;
    /**
     * 最低报价
     */
    private TextView floorPriceView;
}
