/*
 * Turns a text view into a control that marks an inspection as already handled: after
 * setOnDisableListener, a tap logs three analytics events and asks for confirmation in a dialog
 * that only its buttons can close. Confirming shows a progress dialog and sends a request
 * recording the given inspection id as finished. Code 0 calls the SuccessCallback, while any other
 * code, a null body or a failed call ends in a toast. The class sets no click listener of its own
 * until setOnDisableListener is called.
 */
package com.dratetia.module.carservice.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.http.ApiClient;

/**
 * 关闭年检服务
 */
public class DisableInspectionTextView extends AppCompatTextView {

    public DisableInspectionTextView(Context context) {
        super(context);
    }

    public DisableInspectionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableInspectionTextView(Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 点击关闭时的点击事件
     *
     * @param inspectionId 年检id
     * @param listener     后续点击事件
     */
    public void setOnDisableListener(String inspectionId, SuccessCallback listener) {
        // Each call replaces the click listener, capturing this id and callback for every later
        // tap.
        setOnClickListener(view -> showConfirmDialog(inspectionId, listener, view));
    }

    /**
     * 显示确认对话框
     *
     * @param inspectionId 年检id
     * @param listener     操作成功回调
     * @param view         View实例
     */
    private void showConfirmDialog(String inspectionId, SuccessCallback listener, @NonNull View view) {
        Analytics.logEvent(getContext(), "2020_nianjian4.0", "我已办理点击");
        Analytics.logEvent(getContext(), "630_nianjianfuwu", "我已办理点击");
        Analytics.logEvent(getContext(), "708_nianjian3.0", "可办理_此年检周期我已办理");
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons end
        // it, and AlertDialog dismisses it after their handlers run.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("系统将为您更新下次年检时间，且不再提供本次年检的系列服务，此操作不可逆。\n您确定已经办理过本次年检吗？");
        builder.setNegativeButton("放弃", (dialogInterface, i) -> onCancelClick(dialogInterface, i));
        builder.setPositiveButton("确定", (dialog, which) -> onConfirmClick(view, inspectionId, listener, dialog, which));
        builder.create().show();
    }

    /**
     * Cancelling only logs an event; no request is sent.
     */
    private void onCancelClick(DialogInterface dialogInterface, int i) {
        Analytics.logEvent(getContext(), "630_nianjianfuwu", "弹框放弃点击");
    }

    /**
     * The view supplies the context for the progress dialog, since the confirmation dialog has
     * already been dismissed by its button.
     */
    private void onConfirmClick(@NonNull View view, String inspectionId, SuccessCallback listener, DialogInterface dialog, int which) {
        Analytics.logEvent(getContext(), "630_nianjianfuwu", "弹框确认点击");
        ProgressDialog progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage("系统正在为您更新下次年检时间\n请稍等…");
        progressDialog.show();
        ApiClient.createService(CarServiceApi.class).recordFinishInspection(inspectionId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Returns early when LifecycleUtils reports the context destroyed, before any
                // dialog or toast is touched.
                if (LifecycleUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                BaseResponse resp = response.body();
                // A null body closes the progress dialog and shows an error message, with no callback.
                if (resp != null) {
                    // Only code 0 counts as success; with a null callback the success passes
                    // silently.
                    if (resp.getCode() == 0) {
                        if (listener != null) {
                            listener.success();
                        }
                    } else {
                        Toast.makeText(getContext(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A failed call closes the progress dialog and shows the same retry message as a
                // null body.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 操作成功回调
     */
    public interface SuccessCallback {
        /**
         * Called only after a confirmed request returns code 0, at most once per request.
         */
        void success();
    }
}
