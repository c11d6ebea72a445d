/*
 * Displays an analysis result passed in the "data" extra: a level image chosen from
 * model.getLevel(), and a detail list fed to VerifyViolationSMSResultAdapter. The user can type an
 * SMS number and confirm. submitSupplement then resends the saved car numbers with the stored
 * recordId and that number, but no SMS text, and on success rebinds the screen with the returned
 * result. init runs initViews before loadFromIntent because detailList must exist before the
 * adapter is attached to it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.verify_violation_sms;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.VerifyViolationSMSResultModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 鉴别结果
 */

public class VerifyViolationSMSResultActivity extends BaseActivity {

    /**
     * Id of the result currently shown. It is refreshed by every bindResult call and is sent with
     * the supplement request.
     */
    private int recordId;

    private EditText smsNumberInput;

    private Button confirmButton;

    private ImageView levelImage;

    private RecyclerView detailList;

    private VerifyViolationSMSResultAdapter adapter;

    public static void start(Context context, VerifyViolationSMSResultModel model) {
        Intent intent = new Intent(context, VerifyViolationSMSResultActivity.class);
        // The model travels as a Parcelable under "data", the same key that loadFromIntent reads
        // back.
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    private void loadFromIntent() {
        // The adapter is attached before the extra is read, so the list has an adapter even when
        // the activity finishes at once.
        adapter = new VerifyViolationSMSResultAdapter();
        detailList.setAdapter(adapter);
        VerifyViolationSMSResultModel model = getIntent().getParcelableExtra("data");
        // A missing extra closes the screen without logging the event.
        if (model == null){
            finish();
            return;
        }
        bindResult(model);
        EventLogger.logEventWithKey(this, "658_sms", "短信结果");
    }

    private void bindResult(VerifyViolationSMSResultModel model){
        recordId = model.getId();
        // The dangerous image is the default. Level 2 shows the medium image, level 3 the safe
        // image, and any value outside 1 to 3 (such as 0 or 4) keeps the dangerous image.
        int levelId = R.drawable.verify_violation_sms_result_level_dangerous;
        switch (model.getLevel()) {
            case 1:
                levelId = R.drawable.verify_violation_sms_result_level_dangerous;
                break;
            case 2:
                levelId = R.drawable.verify_violation_sms_result_level_medium;
                break;
            case 3:
                levelId = R.drawable.verify_violation_sms_result_level_safe;
                break;
        }
        levelImage.setImageResource(levelId);
        // Replaces the adapter's details, so a rebind after a supplement shows only the new list.
        adapter.setDetails(model.getList());
    }

    /**
     * 提交补充信息
     */
    private void submitSupplement() {
        tipDialog.show("");
        List<BisCarInfo> carInfoList = DBAccessor.getInstance().getAllCars();
        List<String> carList = new ArrayList<>();
        if (carInfoList != null) {
            for (BisCarInfo info : carInfoList) {
                carList.add(info.getFullCarNum());
            }
        }
        EventLogger.logEventWithKey(this, "658_sms", "短信结果_补充提交");
        // The null text and the filled recordId and number mark this as a supplement to an earlier
        // result rather than a new analysis.
        ApiClient.createService(CouponApi.class).analysisSms(null, new Gson().toJson(carList), recordId, smsNumberInput.getText().toString())
                .enqueue(new Callback<ApiResponse<VerifyViolationSMSResultModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<VerifyViolationSMSResultModel>> call, Response<ApiResponse<VerifyViolationSMSResultModel>> response) {
                        if (isActivityDead()) return;
                        tipDialog.dismiss();
                        if (response.isSuccessful()) {
                            ApiResponse<VerifyViolationSMSResultModel> apiResponse = response.body();
                            if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                                // On success the screen is updated in place rather than reopened,
                                // and recordId takes the new id.
                                bindResult(apiResponse.getData());
                            } else {
                                Tips.show(VerifyViolationSMSResultActivity.this, TextUtils.isEmpty(apiResponse.getMsg()) ? getString(R.string.network_error) : apiResponse.getMsg());
                            }
                        } else {
                            Tips.show(VerifyViolationSMSResultActivity.this, getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<VerifyViolationSMSResultModel>> call, Throwable t) {
                        if (isActivityDead()) return;
                        tipDialog.dismiss();
                        Tips.show(VerifyViolationSMSResultActivity.this, getString(R.string.network_error));
                    }
                });
    }

    private void initViews(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.parseColor("#FFE46C"));
            }
        } catch (Exception e) {
        }
        levelImage = findViewById(R.id.verify_violation_result_level_image);
        smsNumberInput = findViewById(R.id.verify_violation_result_sms_number_input);
        confirmButton = findViewById(R.id.verify_violation_result_sms_confirm_button);
        detailList = findViewById(R.id.verify_violation_result_detail);
        // The list never scrolls vertically by itself.
        detailList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        if (checkSmsNumber()) {
            submitSupplement();
        }
    }

    private boolean checkSmsNumber() {
        // Only empty input is rejected. The number's format is not checked.
        if (TextUtils.isEmpty(smsNumberInput.getText())) {
            Tips.show(this, "请补充短信号码");
            return false;
        }
        return true;
    }

    private void initTitleBar() {
        titleBar.setTitle("违章短信鉴别");
        titleBar.setToolBarBackgroundColor(Color.parseColor("#FFE46C"));
    }

    @Override
    protected void init() {
        // initViews must run before loadFromIntent, which uses detailList and levelImage.
        initViews();
        initTitleBar();
        loadFromIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_violation_sms_result;
    }
}
