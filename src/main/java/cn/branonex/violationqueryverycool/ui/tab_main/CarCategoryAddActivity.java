package cn.branonex.violationqueryverycool.ui.tab_main;

import android.text.TextUtils;
import android.widget.EditText;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "找不到？" of the car type lists: the user names a car type that the list lacks, and it goes to
 * DratetiaApi.applyCarType (sent without a picture).
 */
public class CarCategoryAddActivity extends BaseActivity {
    private EditText nameInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_category_add;
    }

    @Override
    protected void init() {
        setTitle("申请车型");
        nameInput = findViewById(R.id.car_category_name);
        findViewById(R.id.car_category_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Tips.show(this, "请输入车型");
            return;
        }
        ApiClient.createService(DratetiaApi.class).applyCarType(name, "").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (ActivityStateUtils.isDestroyed(CarCategoryAddActivity.this)) {
                    return;
                }
                BaseResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Tips.show(CarCategoryAddActivity.this, "提交成功");
                    finish();
                } else {
                    Tips.show(CarCategoryAddActivity.this, body != null && !TextUtils.isEmpty(body.getMsg()) ? body.getMsg() : "提交失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!ActivityStateUtils.isDestroyed(CarCategoryAddActivity.this)) {
                    Tips.show(CarCategoryAddActivity.this, "提交失败，请重试");
                }
            }
        });
    }
}
