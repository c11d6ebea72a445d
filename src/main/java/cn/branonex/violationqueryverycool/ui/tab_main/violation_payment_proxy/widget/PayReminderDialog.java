package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pay pages' reminder: the user picks the day to be reminded of a car's fine (the papers not at
 * hand), sent with the car and the order to CouponApi.setRemind; mode is where it was asked,
 * "beforePay" or "afterPay", sent as the source.
 */
public class PayReminderDialog extends AlertDialog {

    public PayReminderDialog(Context context, final String carNo, final String orderId, final String mode) {
        super(context);
        final DatePicker picker = new DatePicker(context);
        picker.setMinDate(System.currentTimeMillis() - 1000);
        setTitle("设置提醒时间");
        setView(picker);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            String day = String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            ApiClient.createService(CouponApi.class).setRemind(orderId, day, carNo, null, mode).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse body = response.body();
                    Tips.show(context, body == null ? "网络错误" : body.getCode() == 0 ? "设置成功" : body.getMsg());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Tips.show(context, "网络错误");
                }
            });
        });
    }
}
