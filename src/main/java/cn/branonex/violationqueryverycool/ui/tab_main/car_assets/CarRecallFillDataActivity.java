/*
 * Lets the user complete a stored car's series, model and 17-character VIN, then has the server
 * check the VIN before opening the recall result screen. The car number given to start is split
 * into a key and a number to load a BisCarInfo from the local database. That object is the state
 * shared by the VIN watcher, the series and model pickers and submit, and updateSubmit re-checks
 * it after each edit. setCarInfo first takes a snapshot of the loaded values so saveCarInfo can
 * send both the old and the current values to changeCar. saveCarInfo runs after a successful check
 * and again from onDestroy, and the refresh flag stops the second save once the check has passed.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.event.IntValue;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.car.CarStyle;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarModelListActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dratetia.support.http.callback.ApiCallback;

/**
 * 车讯补充数据页面
 */
public class CarRecallFillDataActivity extends BaseActivity {

    /**
     * Stays true until the server accepts the VIN. saveCarInfo then runs once from the success
     * path and sets nothing further, so the later call from onDestroy does no extra save or
     * upload.
     */
    private boolean refresh = true;

    private TextView tvStatus, tvDesc;
    private ImageView ivStatus;
    private LinearLayout llCarSeries, llCarModel, llVin;
    private View dividerCarSeries, dividerCarModel;
    private TextView tvCarSeries, tvCarModel;
    private EditText etVin;
    private ToggleButton tb;
    private TextView btnSubmit;
    private LinearLayout llExample;
    private ImageView ivExample, ivVinQuestion;

    /**
     * The car number travels in the "carNumber" extra, which initCar reads. An empty or missing
     * value makes the screen show a tip and close.
     */
    public static void start(Context context, String carnumber) {
        Intent i = new Intent(context, CarRecallFillDataActivity.class);
        i.putExtra("carNumber", carnumber);
        context.startActivity(i);
    }

    private String carnumber;

    private BisCarInfo carInfo;

    /**
     * Snapshot taken in setCarInfo when the screen loads and never updated afterwards. carKey,
     * carType and photoId become the old values passed to changeCar. carSeries stays null unless
     * both brand and serial are non-empty, and only initCarState and setTitle read it.
     */
    private String carSeries, carKey, carType, photoId;

    @Override
    protected void init() {
        initViews();
        initCar();
    }

    /**
     * The first character of the car number is the lookup key and the rest is the number, so
     * "A12345" queries key "A" with number "12345". Both failure paths call finish before carInfo
     * is used, so every later method can rely on it being non-null.
     */
    private void initCar() {
        carnumber = getIntent().getStringExtra("carNumber");
        if (TextUtils.isEmpty(carnumber)) {
            Tips.show(this, "\u8f66\u724c\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            finish();
        } else {
            // 查询当前车辆信息
            carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(
                    carnumber.substring(0, 1), carnumber.substring(1));
            if (null == carInfo) {
                Tips.show(this, "\u83b7\u53d6\u8f66\u8f86\u4fe1\u606f\u5931\u8d25");
                finish();
                return;
            }
            setCarInfo();
            initCarState();
            updateSubmit();
        }
    }

    private void setCarInfo() {
        if (!TextUtils.isEmpty(carInfo.getCarBrand())
                && !TextUtils.isEmpty(carInfo.getCarSerial())) {
            carSeries = carInfo.getCarBrand() + carInfo.getCarSerial();
        }
        carKey = carInfo.getCarBelongKey() + carInfo.getCarNum();
        carType = carInfo.getCarType();
        photoId = carInfo.getPhotoId();
    }

    /**
     * The row layout depends on what is already known. With neither series nor style, the model
     * row is hidden until a series is picked. With only a series, the series text is shown. With
     * both, both picker rows are hidden and only the VIN is asked for. A style without a series
     * matches no branch and leaves the rows unchanged.
     */
    private void initCarState() {
        setTitle();
        if (TextUtils.isEmpty(carSeries) && TextUtils.isEmpty(carInfo.getCarStyle())) {
            llCarModel.setVisibility(View.GONE);
            dividerCarModel.setVisibility(View.GONE);

            // 埋点 - 需要
            EventLogger.logEventWithKey(this, "data_need", "carmodel_recall");
        } else if (!TextUtils.isEmpty(carSeries)// 有车系名，显示车系车款信息，填车架号
                && TextUtils.isEmpty(carInfo.getCarStyle())) {
            tvCarSeries.setText(carSeries);

            // 埋点 - 需要
            EventLogger.logEventWithKey(this, "data_need", "carmodel_recall");
            // 需要并且有
            EventLogger.logEventWithKey(this, "data_meet", "carmodel_recall");
        } else if (!TextUtils.isEmpty(carSeries)
                && !TextUtils.isEmpty(carInfo.getCarStyle())) {// 有车款，不显示车系车款信息，填车架号
            llCarSeries.setVisibility(View.GONE);
            dividerCarSeries.setVisibility(View.GONE);
            llCarModel.setVisibility(View.GONE);
            dividerCarModel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(carInfo.getVin())) {
            // The stored VIN is filled in before the watcher is attached, so this prefill does not
            // fire afterTextChanged.
            etVin.setText(carInfo.getVin());

            // 需要并且有
            EventLogger.logEventWithKey(this, "data_meet", "vcode_recall");
        }

        // 需要
        EventLogger.logEventWithKey(this, "data_need", "vcode_recall");

        etVin.addTextChangedListener(new TextWatcher() {
            String previousText = carInfo.getVin();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input longer than 17 characters is rejected by restoring the last accepted text.
                // That setText fires this callback again with the shorter text, which then goes
                // through the else branch. Text of 17 characters or fewer is copied into carInfo,
                // and updateSubmit re-checks the button state.
                if (s.length() > 17) {
                    Toast.makeText(CarRecallFillDataActivity.this, "\u8bf7\u8f93\u516517\u4f4d\u8f66\u67b6\u53f7",
                            Toast.LENGTH_SHORT).show();
                    etVin.setText(previousText);
                } else {
                    if (s.length() == 17) {
                        // Reaching exactly 17 characters closes the keyboard because the VIN is
                        // complete.
                        CarRecallFillDataActivity.this.hideKeyBoard();
                    }
                    previousText = s.toString();
                    carInfo.setVin(s.toString());
                    updateSubmit();
                }
            }
        });

        // 展现页面
        EventLogger.logEventWithKey(this, "data_page", "recall");
    }

    /**
     * Clicks are dispatched by view identity, and initViews registers every view compared here.
     * Request code 1028 opens the series list and 1029 opens the model list for the current
     * photoId. onActivityResult handles both results.
     */
    @Override
    public void onClick(View v) {
        // 车系
        if (v == llCarSeries) {
            CarTypeListActivity.startForResult(this, 1028);
        } else if (v == llCarModel) {
            // 车款
            CarModelListActivity.start(this, carInfo.getPhotoId(), 1029, false);
        } else if (v == btnSubmit) {
            // 提交
            submit();
        } else if (v == ivVinQuestion) {
            // 车架号悬浮按钮
            hideKeyBoard();
            // Hides the keyboard and shows the overlay with the certificate example image. Tapping
            // the overlay hides it again.
            ivExample.setImageResource(R.drawable.main_add_car_tip_certificate);
            llExample.setVisibility(View.VISIBLE);
        } else if (v == llExample) {
            // 悬浮层
            llExample.setVisibility(View.GONE);
        }
    }

    /**
     * The button is disabled while isVinValid is in flight. Both callbacks re-enable it, except
     * when the activity is already gone.
     */
    private void submit() {
        btnSubmit.setEnabled(false);
        tipDialog.show("\u6b63\u5728\u63d0\u4ea4");
        ApiClient.createService(CouponApi.class).isVinValid(carInfo.getVin()).enqueue(
                new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Once the activity has died the callback returns at once, so the dialog
                        // and views are left untouched.
                        if (isActivityDead()) {
                            return;
                        }
                        tipDialog.dismiss();
                        btnSubmit.setEnabled(true);
                        if (response.isSuccessful()) {
                            BaseResponse response1 = response.body();
                            // Code 0 means the VIN was accepted. The car is saved and uploaded,
                            // refresh is cleared, and the result screen opens with the toggle
                            // state as 1 for checked or 0 otherwise. Any other code shows the
                            // server message, or a fixed text when the message is empty.
                            if (response1.getCode() == 0) {
                                saveCarInfo();
                                refresh = false;// 车讯成功后就不再更新本地车辆信息
                                int can_simsms = tb.isChecked() ? 1 : 0;
                                CarRecallResultActivity.launchWithSmsRemind(CarRecallFillDataActivity.this, carnumber, can_simsms);

                                finish();
                            } else if (!TextUtils.isEmpty(response1.getMsg())) {
                                Tips.show(CarRecallFillDataActivity.this, response1.getMsg());
                            } else {
                                Tips.show(CarRecallFillDataActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                            }
                        } else {
                            Tips.show(CarRecallFillDataActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        tipDialog.dismiss();
                        btnSubmit.setEnabled(true);
                        Tips.show(CarRecallFillDataActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                    }
                });
    }

    /**
     * 保存并同步车辆信息
     */
    private void saveCarInfo() {
        // The carInfo check matters because initCar can finish with carInfo null, and onDestroy
        // still calls this method. The car is queued for local sync. changeCar then receives the
        // snapshot key, type and photoId next to the current key, type and photoId. Finally an
        // IntValue event carrying 8 is posted.
        if (refresh && carInfo != null) {
            CarSyncManager.INSTANCE.enqueueCarSave(carInfo);
            String originKey = carInfo.getCarBelongKey();
            String originNum = carInfo.getCarNum();
            String key = originKey + originNum;
            ApiClient.createService(CouponApi.class).changeCar(carKey, carType,
                    photoId, key, carInfo.getCarType(), carInfo.getPhotoId()
            ).enqueue(new ApiCallback<>());
            EventBus.getDefault().post(new IntValue(8));
        }
    }

    private void initViews() {
        tvStatus = (TextView) findViewById(R.id.recall_fill_data_info_state_tv);
        ivStatus = (ImageView) findViewById(R.id.recall_fill_data_info_state_iv);
        tvDesc = (TextView) findViewById(R.id.recall_fill_data_info_state_desc_tv);
        llCarSeries = (LinearLayout) findViewById(R.id.recall_fill_data_car_series_ll);
        tvCarSeries = (TextView) findViewById(R.id.recall_fill_data_car_series_tv);
        dividerCarSeries = findViewById(R.id.recall_fill_data_car_series_divider);
        llCarModel = (LinearLayout) findViewById(R.id.recall_fill_data_car_model_ll);
        tvCarModel = (TextView) findViewById(R.id.recall_fill_data_car_model_tv);
        dividerCarModel = findViewById(R.id.recall_fill_data_car_model_divider);
        llVin = (LinearLayout) findViewById(R.id.recall_fill_data_vin_ll);
        etVin = (EditText) findViewById(R.id.recall_fill_data_vin_et);
        tb = (ToggleButton) findViewById(R.id.recall_fill_data_sms_reminder_tb);
        btnSubmit = (TextView) findViewById(R.id.recall_fill_data_positive_tv);
        llExample = (LinearLayout) findViewById(R.id.recall_fill_data_example_ll);
        ivExample = (ImageView) findViewById(R.id.recall_fill_data_example_iv);
        ivVinQuestion = (ImageView) findViewById(R.id.recall_fill_data_vin_question_iv);

        // The handler is the activity itself, so every click here goes through onClick.
        llCarSeries.setOnClickListener(this);
        llCarModel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        llExample.setOnClickListener(this);
        ivVinQuestion.setOnClickListener(this);
    }

    /**
     * The button is enabled at full opacity only when the VIN is exactly 17 characters and both
     * photoId and styleId are non-empty. A 16-character VIN therefore leaves it unclickable at
     * alpha 0.3, with the info icon and the incomplete-status texts.
     */
    private void updateSubmit() {
        if (carInfo.getVin() != null && carInfo.getVin().length() == 17
                && !TextUtils.isEmpty(carInfo.getPhotoId())
                && !TextUtils.isEmpty(carInfo.getCarStyleId())) {
            btnSubmit.setClickable(true);
            btnSubmit.setAlpha(1f);

            tvStatus.setText("\u5df2\u5b8c\u5584\u8f66\u8f86\u4fe1\u606f");
            ivStatus.setImageResource(R.drawable.svg_icon_success);
            tvDesc.setText("\u5f00\u901a\u540e\u5c06\u6301\u7eed\u4e3a\u4f60\u5173\u6ce8\u56fd\u5bb6\u8d28\u68c0\u603b\u5c40\n\u6700\u65b0\u53d1\u5e03\u7684\u6c7d\u8f66\u53ec\u56de\u516c\u544a");
        } else {
            btnSubmit.setClickable(false);
            btnSubmit.setAlpha(.3f);

            tvStatus.setText("\u5c1a\u672a\u5b8c\u5584\u8f66\u8f86\u4fe1\u606f");
            ivStatus.setImageResource(R.drawable.svg_icon_info);
            tvDesc.setText("\u65e0\u6cd5\u6301\u7eed\u4e3a\u4f60\u5173\u6ce8\u56fd\u5bb6\u8d28\u68c0\u603b\u5c40\n\u6700\u65b0\u53d1\u5e03\u7684\u6c7d\u8f66\u53ec\u56de\u516c\u544a");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaving without a successful submit still saves the edits made here, such as the VIN or
        // a new series and model, because refresh is still true.
        saveCarInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            CarStyle y;
            String value;
            switch (requestCode) {
                //车系
                case 1028:
                    // A new series sets brand, serial, photo and photoId. The shown text joins
                    // brand and serial, with nulls turned into empty strings.
                    CarCategory cc = (CarCategory) data.getSerializableExtra("entity");
                    carInfo.setCarBrand(cc.getParentCategoryName());
                    carInfo.setCarSerial(cc.getCategory_name());
                    carInfo.setPhoto(cc.getPic2());
                    carInfo.setPhotoId(cc.getCategory_id());
                    value = StringUtils.nullToEmpty(carInfo.getCarBrand()) + StringUtils.nullToEmpty(carInfo.getCarSerial());
                    tvCarSeries.setText(value);
                    llCarModel.setVisibility(View.VISIBLE);
                    dividerCarModel.setVisibility(View.VISIBLE);

                    // The old model belongs to the previous series, so its id and text are
                    // cleared. updateSubmit then disables submit until a model is chosen from the
                    // model list opened right below.
                    carInfo.setCarStyleId("");
                    carInfo.setCarStyle("");
                    tvCarModel.setText("");
                    updateSubmit();

                    // 按更新后的车系，重新选择车款
                    CarModelListActivity.start(this, carInfo.getPhotoId(), 1029, true);
                    break;
                //车款
                case 1029:
                    y = (CarStyle) data.getSerializableExtra("entity");
                    // The model text is the year, a fixed suffix and the name. It is stored as the
                    // style, and yiche_id becomes the styleId that updateSubmit requires.
                    value = y.year + "\u6b3e" + y.name;
                    carInfo.setCarStyleId(y.yiche_id);
                    carInfo.setCarStyle(value);
                    tvCarModel.setText(value);
                    updateSubmit();
                    break;
            }
        }
    }

    /**
     * 该页面的title
     */
    private void setTitle() {
        // The car number is the title unless both the series snapshot and the stored style exist.
        // In that case the series is the title and the style is shown as a grey middle title.
        if (TextUtils.isEmpty(carSeries) || TextUtils.isEmpty(carInfo.getCarStyle())) {
            titleBar.setTitle(carnumber);
        } else {
            titleBar.setTitle(carSeries);
            titleBar.setMiddleTitle(carInfo.getCarStyle());
            titleBar.setMiddleTitleTextColor(Color.parseColor("#C7C7CD"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recall_fill_data;
    }

}
