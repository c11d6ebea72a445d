/*
 * Turns a 50dp customer-service icon into a contact dialog. A click creates a fresh dialog, then
 * asks the server whether the user has an order. If there is an order, or the answer is missing,
 * non-zero or failed, getData fetches a link and phone number and showServiceOptions sets up the
 * phone and online buttons. If there is no order, showNetError offers only an online entry whose
 * URL depends on the environment code and the model's tag code. The dialog, its window, the model
 * and the two enabled flags are shared fields, so setModel must be called before the first click.
 * Server errors appear inside the dialog, which closes itself three seconds later.
 */
package com.dratetia.module.carservice.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.HasOrderResult;
import com.dratetia.module.carservice.bean.ServiceDetail;
import com.dratetia.module.carservice.environment.CarServiceEnvironment;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.KefuUrlBuilder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

/**
 * 年检售前客服按钮
 *
 */
public class InspectionServiceButton extends CustomerServiceButton {

    /**
     * Replaced on every click by showDialog. Every callback looks up views through it, so
     * callbacks from one click act on the dialog current at that time.
     */
    private Window dialogWindow;

    private AlertDialog dialog;
    private Context context;

    /**
     * Supplies the tag code, tracking flag and event names. It is read when the server answers,
     * not when the button is clicked.
     */
    private KefuParams model;

    private int iconRes;

    /**
     * Read on each click and again when options are shown, so changing either flag affects the
     * next click. Clicks do nothing while both flags are false.
     */
    private boolean phoneEnabled = true;
    private boolean onlineEnabled = true;

    /**
     * Fetched once at construction; its VIP status chooses the icon and the online-button labels.
     */
    private AppCourierClient courierClient;

    public InspectionServiceButton(Context context) {
        super(context);
        init(context);
    }

    public InspectionServiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InspectionServiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The button always measures as a 50dp square, whatever size the parent offers. The check
     * passes once init has stored the context.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (context != null)
            setMeasuredDimension(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
    }

    /**
     * Depends on the courier module already being registered, since isVip is called on the
     * returned client straight away.
     */
    private void init(Context context) {
        this.context = context;
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (courierClient.isVip()) {
            iconRes = R.drawable.clcs_icon_vip_custom_service;
        } else {
            iconRes = R.drawable.clcs_icon_car_assistant;
        }
        setBackgroundResource(iconRes);
        setOnClickListener(this::handleClick);
    }

    /**
     * The dialog must exist before the order query, because every later callback writes into
     * dialogWindow.
     */
    private void handleClick(View v) {
        if (phoneEnabled || onlineEnabled) {
            showDialog();
            queryOrder();
        }
    }

    /**
     * 查询 查询年检是否有订单
     */
    private void queryOrder() {
        CarServiceApi call = ApiClient.createService(CarServiceApi.class);
        call.hasOrder().enqueue(new Callback<ApiResponse<HasOrderResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<HasOrderResult>> call, Response<ApiResponse<HasOrderResult>> response) {
                // Only code 0 with has_order not equal to 1 counts as no order. A null response,
                // null body, non-zero code, null data or network failure all fall back to getData,
                // the same path as having an order.
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getData() != null) {
                        if (response.body().getData().getHas_order() == 1) {
                            //有订单
                            getData();
                        } else {
                            //没订单
                            String url = "";
                            // Environment codes 0, 1 and 2 each build a URL with the tag code
                            // appended as the type parameter. Any other code leaves the URL empty,
                            // which onOnlineClick later rejects with a toast.
                            if (CarServiceEnvironment.getEnvironment() == 2) {
                                url = "http://m-test.service-host.example/2019/online-servcie/index.html?type=" + model.getTags().code;
                            } else if (CarServiceEnvironment.getEnvironment() == 1) {
                                url = "https://service-host.example/url/rerFyQcp?type=" + model.getTags().code;
                            } else if (CarServiceEnvironment.getEnvironment() == 0) {
                                url = "https://service-host.example/url/rerFyQcp?type=" + model.getTags().code;
                            }

                            showNetError(url);
                        }
                    } else {
                        getData();
                    }
                } else {
                    getData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HasOrderResult>> call, Throwable t) {
                getData();
            }
        });
    }

    // 显示弹框
    private void showDialog() {
        if (context == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.clcs_kefu_dialog);
        dialogWindow.setBackgroundDrawableResource(R.color.clcarservice_nocolor);
    }

    /**
     * The tracking event is logged only when trackFlag is 1 and both the event name and parameter
     * are non-empty. Without a model, no link request is made.
     */
    private void getData() {
        if (model != null) {
            if (model.getTrackFlag() == 1) {
                if (!TextUtils.isEmpty(model.getEventName()) && !TextUtils.isEmpty(model.getEventParam())) {
                    Analytics.logEvent(context, model.getEventName(), model.getEventParam());
                }
            }
        } else {
            return;
        }
        CarServiceApi call = ApiClient.createService(CarServiceApi.class);
        call.getUdeskLink(model.getTags().code).enqueue(new Callback<ApiResponse<ServiceDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse<ServiceDetail>> call, Response<ApiResponse<ServiceDetail>> response) {
                ApiResponse<ServiceDetail> result = response.body();
                // The loading view is hidden on success, server error and failure alike, before
                // the content or the error tip is shown.
                dialogWindow.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);
                if (result != null) {
                    // A non-zero code, or code 0 with no data, shows the server's own message. A
                    // missing body and a network failure both show a fixed network-error text.
                    if (result.getCode() == 0 && result.getData() != null) {
                        showServiceOptions(result.getData().getLink(), result.getData().getPhone());
                    } else {
                        showError(result.getMessage());
                    }
                } else {
                    showError("网络错误");
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<ServiceDetail>> call, Throwable t) {
                dialogWindow.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);
                showError("网络错误");

            }
        });
    }


    /**
     * The content view is revealed first, then each button is either wired up or hidden according
     * to its flag. With both flags true, the dialog offers dialing and online chat.
     */
    private void showServiceOptions(final String link, final String phone) {
        dialogWindow.findViewById(R.id.content_view).setVisibility(View.VISIBLE);/*显示出内容*/
        TextView phoneText = dialogWindow.findViewById(R.id.kefu_phone_button);
        if (phoneEnabled) {
            String phoneDefault = "400-000-0000";
            // An empty server phone number falls back to a fixed default, so the dial button
            // always has a number.
            final String call = TextUtils.isEmpty(phone) ? phoneDefault : phone;
            phoneText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK is set because the view's context may not be an Activity.
                    // resolveActivity guards devices with no dialer, where startActivity would
                    // throw; those devices get a toast instead. The dialog closes in both cases.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call.trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "你的设备不支持拨打电话", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();

                }
            });
        } else {
            phoneText.setVisibility(GONE);
        }
        TextView onlineText = dialogWindow.findViewById(R.id.kefu_im_button);

        if (onlineEnabled) {
            if (courierClient.isVip()) {
                onlineText.setText("vip专属在线客服");
            }
            onlineText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link only shows a toast and leaves the dialog open, unlike the
                    // failed-rebuild case below, which also dismisses it.
                    if (TextUtils.isEmpty(link)) {
                        Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Links containing "udesk" are rebuilt from their query part. For example,
                    // "host/page?a=1&b=2" passes "a=1&b=2" to KefuUrlBuilder; a link with no '?'
                    // passes an empty string. Any other link is opened as received.
                    String[] linkSp = link.split("\\?");
                    String onlineLink = link;
                    if (link.contains("udesk")) {
                        onlineLink = KefuUrlBuilder.buildKefuUrl(context, model, linkSp.length > 1 ? linkSp[1] : "");
                        if (TextUtils.isEmpty(onlineLink)) {
                            Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                    }

                    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (courierClient != null) {
                        courierClient.openUrl(getContext(), onlineLink, "");
                    }
                    dialog.dismiss();

                }
            });

        } else {
            onlineText.setVisibility(GONE);
        }


    }

    // 年检售前
    private void showNetError(String url) {
        Analytics.logEvent(context, model.getEventName(), "年检售前客服点击");
        dialogWindow.findViewById(R.id.content_view).setVisibility(View.VISIBLE);/*显示出内容*/
        TextView callButton = dialogWindow.findViewById(R.id.kefu_phone_button);
        callButton.setVisibility(View.GONE);
        TextView onlineText = dialogWindow.findViewById(R.id.kefu_im_button);
        if (courierClient.isVip()) {
            onlineText.setText("进入vip专属在线客服");
        } else {
            onlineText.setText("进入在线客服");
        }

        onlineText.setOnClickListener(v -> onOnlineClick(url,v));

    }

    /**
     * The courier client is fetched again on each tap rather than reusing the field; the dialog
     * closes even if no client is found.
     */
    private void onOnlineClick(String url,View v) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
            return;
        }
        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (courierClient != null) {
            courierClient.openUrl(getContext(), url, "");
        }
        dialog.dismiss();
    }

    /**
     * 显示错误提示，3秒后关闭弹框
     */
    private void showError(String text) {
        dialogWindow.findViewById(R.id.net_error_tip_layout).setVisibility(View.VISIBLE);
        TextView textview = dialogWindow.findViewById(R.id.net_error_tip_text);
        textview.setVisibility(View.VISIBLE);
        textview.setText(text);
        final AlertDialog errorDialog = dialog;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
            }
        }, 3000);
    }

    @Override
    public void setImgID(int imgID) {
        iconRes = imgID;
        setBackgroundResource(imgID);
    }

    @Override
    public void setModel(KefuParams model) {
        this.model = model;
    }

    @Override
    public void setPhoneEnabled(boolean enabled) {
        this.phoneEnabled = enabled;
    }

    @Override
    public void setOnlineEnabled(boolean enabled) {
        this.onlineEnabled = enabled;
    }

}
