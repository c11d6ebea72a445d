/*
 * Drives the screen for paying traffic fines on the user's behalf. init wires the views, starts
 * refreshCarInfo and asks MainApi for a status tag text. refreshCarInfo fills titles from config,
 * then loads saved cars with violations on a background thread. Its onPostExecute writes the car
 * summary and annual-inspection text, then requests a title link keyed by the first car's photo
 * id. Clicks either add a car for a result, pick a car, or route by path through CourierManager. A
 * successful add-car result reruns refreshCarInfo and opens the violation query for the returned
 * car id.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.TitleLink;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.violation.ViolationFinishInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.OrderListActivity;

import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

/**
 * 代缴罚款
 */
public class PaymentDaiJiaoReplaceAct extends BaseActivity {

    /**
     * Tags the AddNewCarActivity launch so onActivityResult can tell that result apart; the
     * parameter there shadows this field, hence this.requestCode.
     */
    final int requestCode = 102;
    /**
     * Singleton DB access; listAllCarsWithViolations is only called from doInBackground, off the
     * main thread.
     */
    DBAccessor presenter;

    //已添加车辆及可代缴违章的提示
    TextView normalCarsText;

    //默认布局
    View normalLayout;
    //罚单填写布局
    View fdLayout;

    //存放车辆信息
    List<BisCarInfo> carInfos;
    //年检按钮
    private TextView yearlyInspectionText;
    /**
     * May be null if the layout has no R.id.operationPayment view, which is why onPause and
     * onResume check it before pausing or resuming.
     */
    private OperationView paymentView;

    //接口下发的链接文字
    private TextView textureLinkText;

    //几个显示文字的TextView
    private TextView violationPayText;
    private TextView ticketTitleText;
    private TextView violationSubtitleText;
    private TextView ticketSubTitleText;
    private TextView tagText;

    @Override
    protected void init() {
        setupToolbar();

        presenter = DBAccessor.getInstance();

        paymentView = findViewById(R.id.operationPayment);

        normalLayout = findViewById(R.id.normal_dj_layout);
        fdLayout = findViewById(R.id.fd_daijiao_layout);
        normalCarsText = findViewById(R.id.normal_fd_violation_cars);
        fdLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);

        // Turned on for as long as this screen is open and turned off again in finish().
        CustomApplication.debugMode = true;
        EventLogger.logEventWithKey(this, "592_daijiaorukou", "罚单代缴曝光");


        yearlyInspectionText = findViewById(R.id.textview_yearly_inspection);
        yearlyInspectionText.setOnClickListener(this);
        textureLinkText = findViewById(R.id.clcs_texture_link_tv);

        violationPayText = findViewById(R.id.violation_pay_text);
        ticketTitleText = findViewById(R.id.ticket_title_tv);
        violationSubtitleText = findViewById(R.id.violation_pay_subtitle);
        ticketSubTitleText = findViewById(R.id.ticket_sub_title_tv);
        tagText = findViewById(R.id.tvTag);

        // Both loads are asynchronous, so their results may arrive in either order; they update
        // different views.
        refreshCarInfo();

        loadFinishText();
    }


    private void loadFinishText(){
        MainApi mainApi = ApiClient.createService(MainApi.class);
        // The tag text only changes when the body is present, code is 0 and data is non-null; a
        // failure is ignored and leaves the layout's default text.
        mainApi.initPayTicketPage().enqueue(new Callback<ApiResponse<ViolationFinishInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ViolationFinishInfo>> call, Response<ApiResponse<ViolationFinishInfo>> response) {
                ApiResponse<ViolationFinishInfo> body = response.body();
                if (body != null && body.getCode() == 0 && body.data != null) {
                    tagText.setText(body.data.finish_text);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ViolationFinishInfo>> call, Throwable throwable) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_playment_replace;
    }

    @Override
    public void onClick(View view) {
        // normalLayout stays disabled until the background car load finishes, so this branch reads
        // carInfos only after it has been filled.
        if (view == normalLayout) {
            //普通代缴
            EventLogger.logEventWithKey(this, "592_daijiaorukou", "普通代缴点击");
            // With no saved cars the user is sent to add one; the result comes back through
            // onActivityResult under requestCode.
            if (carInfos == null || carInfos.size() == 0) {
                Tips.show(CustomApplication.getAppContext(), "违章代缴需先添加车辆查询");
                startActivityForResult(new Intent(PaymentDaiJiaoReplaceAct.this, AddNewCarActivity.class), requestCode);
            } else {
                MyCarListAct.start(view.getContext(), "选择代缴车辆");
            }
        } else if (view == fdLayout) {
            //罚单
            EventLogger.logEventWithKey(this, "582_fadanma", "罚单代缴主界面点击");
            CourierRequest courierRequest = new CourierRequest.CourierRequestBuilder()
                    .path("PayTicketFillIn").build();
            CourierManager.getInstance().startActivity(this, courierRequest);
        }
        // Checked separately from the chain above; the source is recorded before navigating so the
        // annual-inspection order is tied to this page.
        if (view == yearlyInspectionText) {
            SourceTracker.getInstance().recordSource("order_type_yearly_inspection", "违章代缴页面底部");
            CourierRequest request = new CourierRequest.CourierRequestBuilder().path("AnnualInspectionHome").build();
            CourierManager.getInstance().startActivity(this, request);
        }
    }

    /**
     * 刷新标题文字、车辆信息和链接
     */
    void refreshCarInfo() {
        // The config value is split on ASCII commas into at most four titles. For example "A,B,C"
        // sets violationPayText to A, ticketTitleText to B and violationSubtitleText to C, and
        // leaves ticketSubTitleText unchanged. Extra parts are ignored; an empty or missing value
        // changes nothing.
        String violation_text = ConfigManager.getInstance().get("qcp_weizhang_daijiao_title");
        if (!TextUtils.isEmpty(violation_text)) {
            String[] violation_text_strs = violation_text.split(",");
            if (violation_text_strs.length > 0) {
                violationPayText.setText(violation_text_strs[0]);
            }
            if (violation_text_strs.length > 1) {
                ticketTitleText.setText(violation_text_strs[1]);
            }
            if (violation_text_strs.length > 2) {
                violationSubtitleText.setText(violation_text_strs[2]);
            }
            if (violation_text_strs.length > 3) {
                ticketSubTitleText.setText(violation_text_strs[3]);
            }
        }
        // The database query runs in doInBackground; every view update happens in onPreExecute or
        // onPostExecute, on the main thread.
        new AsyncTask<String, Object, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Blocks the normal payment click while carInfos is being reloaded.
                normalLayout.setEnabled(false);
            }

            @Override
            protected String doInBackground(String... strings) {
                // carInfos is assigned on the background thread and read later by onPostExecute
                // and onClick.
                carInfos = presenter.listAllCarsWithViolations();
                // An empty result string makes onPostExecute hide the summary text.
                if (carInfos == null || (carInfos != null && carInfos.size() == 0)) return "";
                int violationCount = 0;
                // Counts cars whose isPaymentAvailable() is true; the loop never looks at
                // individual violations.
                for (int i = 0; i < carInfos.size(); i++) {
                    if (carInfos.get(i).isPaymentAvailable()) violationCount++;
                }
                BisCarInfo info = carInfos.get(0);
                String plate = info.getCarBelongKey() + info.getCarNum();
                int size = carInfos.size();
                String message;
                // Only the first car's plate is shown. One car with none payable gives the plate
                // alone. Three cars with two payable give "plate等3辆车，有2个违章可以代缴".
                if (size == 1) {
                    if (violationCount == 0) {
                        message = plate;
                    } else {
                        //京Axxxxx,有违章可以代缴
                        message = String.format("%s,有违章可以代缴", plate);
                    }
                } else {
                    if (violationCount == 0) {
                        //京Axxxxx等2辆车
                        message = String.format("%s等%d辆车", plate, size);
                    } else {
                        //京Axxxxx等2辆车，有3个违章可以代缴
                        message = String.format("%s等%d辆车，有%d个违章可以代缴", plate, size, violationCount);
                    }
                }
                return message;
            }

            @Override
            protected void onPostExecute(String s) {
                if (TextUtils.isEmpty(s)) {
                    normalCarsText.setVisibility(View.INVISIBLE);
                } else {
                    normalCarsText.setVisibility(View.VISIBLE);
                    normalCarsText.setText(s);
                }

                normalLayout.setEnabled(true);

                // A null list hides the inspection entry and an empty list shows a generic label.
                // Otherwise the first plate is masked by PrivacyTextHelper and coloured with Html
                // font markup, and the car count is added when there is more than one car.
                if (carInfos == null) {
                    yearlyInspectionText.setVisibility(View.GONE);
                } else if (carInfos.isEmpty()) {
                    yearlyInspectionText.setText("车辆拍照办年检");
                } else if (carInfos.size() == 1) {
                    BisCarInfo firstCar = carInfos.get(0);
                    String maskedCar = PrivacyTextHelper.INSTANCE.maskMiddleText(
                            firstCar.getCarBelongKey() + firstCar.getCarNum()
                    );
                    String message = "车辆<font color='#4f91f3'>" + maskedCar +
                            "</font>拍照办年检";
                    yearlyInspectionText.setText(Html.fromHtml(message));
                } else {
                    BisCarInfo firstCar = carInfos.get(0);
                    String maskedCar = PrivacyTextHelper.INSTANCE.maskMiddleText(
                            firstCar.getCarBelongKey() + firstCar.getCarNum()
                    );
                    String message = "车辆<font color='#4f91f3'>" + maskedCar +
                            "</font>等" + carInfos.size() + "辆车拍照办年检";
                    yearlyInspectionText.setText(Html.fromHtml(message));
                }

                // The title-link request is keyed by the first car's photo id, falling back to "0"
                // when there are no cars or the id is empty.
                String photoId = null;

                if (carInfos != null && !carInfos.isEmpty()) {

                    photoId = carInfos.get(0).getPhotoId();

                }

                if (TextUtils.isEmpty(photoId))
                    photoId = "0";


                CouponApi couponApi = ApiClient.createService(CouponApi.class);

                couponApi.getTitleLink(photoId).enqueue(new Callback<TitleLink>() {
                    @Override
                    public void onResponse(Call<TitleLink> call, Response<TitleLink> response) {
                        // The response can arrive after the screen is gone, so views are not
                        // touched once the activity is dead.
                        if (isActivityDead()) {
                            return;
                        }
                        TitleLink body = response.body();
                        // A missing body, a non-zero code or null data all hide the link.
                        if (body == null || body.getCode() != 0 || body.getData() == null) {
                            textureLinkText.setVisibility(View.GONE);
                            return;
                        }
                        if (!TextUtils.isEmpty(body.getData().getText())) {
                            textureLinkText.setVisibility(View.VISIBLE);
                            textureLinkText.setText(Html.fromHtml(body.getData().getText()));
                            // The link is clickable only when a URL is given; each refresh sets a
                            // new listener in place of the old one.
                            if (!TextUtils.isEmpty(body.getData().getUrl())) {
                                textureLinkText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        CommonBrowserActivity.startWithUrl(PaymentDaiJiaoReplaceAct.this, body.getData().getUrl());

                                    }
                                });

                            }

                        } else {
                            textureLinkText.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onFailure(Call<TitleLink> call, Throwable throwable) {
                        if (isActivityDead()) {
                            return;
                        }
                        textureLinkText.setVisibility(View.GONE);
                    }
                });


            }
        }.execute();

    }

    void setupToolbar() {
        titleBar.setTitle("违章代缴");
        getToolbar().setMenu(R.menu.daijiao_orders_menu);

        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.daijiao_menu) {
                    OrderListActivity.start(PaymentDaiJiaoReplaceAct.this);
                }
                // Returning false after opening the order list means the click is not reported as
                // consumed.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是添加车辆。查询违章，返回
        if (requestCode == this.requestCode && Activity.RESULT_OK == resultCode) {
            // Reloads so the newly added car shows up in the summary before the violation query
            // opens.
            refreshCarInfo();

            // Reads the added car's id from the returned intent; it is 0L when that extra is
            // absent.
            long carId = data.getLongExtra("carinfo_id", 0L);
            ViolationQueryActivity.launchWithCarId(this, carId);
        }
    }

    @Override
    public void finish() {
        // Resets the flag set in init before the activity closes.
        CustomApplication.debugMode = false;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (paymentView != null) {
            // Keeps the operation view's activity in step with the screen's lifecycle; onResume
            // starts it again.
            paymentView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paymentView != null) {
            paymentView.resume();
        }
    }
}
