/*
 * Renders a fixed 50dp image that, on tap, may log an analytics event, opens a dialog and asks the
 * server for a customer-service link and phone number keyed by the model's tag code. The tap runs
 * handleClick, then showDialog, which stores the dialog and its window in fields, then getData,
 * whose callbacks hide the loading view and pass control to showServiceOptions or showNetError,
 * both working on that stored window. setModel has to be called before a tap, or the dialog opens
 * but no request is sent. The phone and online flags decide which options the dialog offers, and
 * the background follows VIP status until setImgID replaces it.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.ServiceDetail;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.KefuUrlBuilder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

public class CustomerServiceButton extends AppCompatImageView {

    /**
     * Holds the dialog from the latest tap; the call and chat buttons and the error timer close
     * dialogs through it, and each new tap replaces it.
     */
    private AlertDialog dialog;
    /**
     * Window of that dialog; every lookup of the loading view, option area, buttons and error tip
     * goes through it.
     */
    private Window window;
    /**
     * Supplies the tag code for the request, the tracking fields and the input to KefuUrlBuilder;
     * null skips both tracking and the request.
     */
    private KefuParams model;
    private Context context;
    /**
     * Both flags start true; when both are false a tap only logs the event and opens no dialog.
     */
    private boolean phoneEnabled = true;
    private boolean onlineEnabled = true;
    private int backgroundResId;

    /**
     * Looked up once in init and read for the VIP checks that pick the background and relabel the
     * chat button.
     */
    private AppCourierClient courierClient;

    public CustomerServiceButton(Context context) {
        super(context);
        init(context);
    }

    public CustomerServiceButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerServiceButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Ignores the size the parent offers and always reports a 50dp square; super runs first
     * because measurement requires it. context is null only if the constructor was given null.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (context != null) {
            setMeasuredDimension(DensityUtils.dpToPx(50.0F), DensityUtils.dpToPx(50.0F));
        }
    }

    /**
     * Shared by all three constructors, so the background, click handler and module lookup are the
     * same however the view is created.
     */
    private void init(Context context) {
        this.context = context;
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (courierClient.isVip()) {
            // VIP and regular users get different icons, chosen once at construction; a later
            // change in VIP status needs a new view or setImgID.
            backgroundResId = R.drawable.clcs_icon_vip_custom_service;
        } else {
            backgroundResId = R.drawable.clcs_icon_car_assistant;
        }
        setBackgroundResource(backgroundResId);
        setOnClickListener(this::handleClick);
    }

    /**
     * Tracking needs trackFlag equal to 1 and a non-empty event name and parameter; trackFlag 1
     * with an empty parameter logs nothing.
     */
    private void handleClick(View view) {
        if (model != null && model.getTrackFlag() == 1 && !TextUtils.isEmpty(model.getEventName()) && !TextUtils.isEmpty(model.getEventParam())) {
            Analytics.logEvent(context, model.getEventName(), model.getEventParam());
        }
        if (phoneEnabled || onlineEnabled) {
            showDialog();
            getData();
        }
    }

    /**
     * 显示弹出dialog
     */
    private void showDialog() {
        if (context == null) {
            return;
        }
        // A new dialog is built on every tap, and the dialog field then points at it.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        window = dialog.getWindow();
        // The custom layout is set after show(), once the dialog has built its window, so it takes
        // the place of the default alert content.
        window.setContentView(R.layout.clcs_kefu_dialog);
        window.setBackgroundDrawableResource(R.color.clcarservice_nocolor);
    }

    private void getData() {
        if (model == null) {
            return;
        }
        ApiClient.createService(CarServiceApi.class).getUdeskLink(model.getTags().code).enqueue(new Callback<ApiResponse<ServiceDetail>>() {
            // Retrofit on Android runs these callbacks on the main thread, so the dialog's views
            // are changed directly.
            @Override
            public void onResponse(Call<ApiResponse<ServiceDetail>> call, Response<ApiResponse<ServiceDetail>> response) {
                // A null body and a non-zero code both end in the error tip. Only code 0 with data
                // shows the service options.
                ApiResponse<ServiceDetail> resp = response.body();
                window.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);
                if (resp != null) {
                    if (resp.getCode() == 0 && resp.getData() != null) {
                        showServiceOptions(resp.getData().getLink(), resp.getData().getPhone());
                    } else {
                        showNetError(resp.getMessage());
                    }
                } else {
                    showNetError("网络错误");
                }
            }

            // A failed call, such as one with no connection, hides the loading view and shows the
            // same fixed error text as a null body.
            @Override
            public void onFailure(Call<ApiResponse<ServiceDetail>> call, Throwable t) {
                window.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);
                showNetError("网络错误");
            }
        });
    }

    /**
     * Makes the option area visible, then wires each button or hides it according to its flag;
     * link and phone may be empty.
     */
    private void showServiceOptions(String link, String phone) {
        window.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        TextView phoneView = window.findViewById(R.id.kefu_phone_button);
        if (phoneEnabled) {
            // An empty or null phone falls back to a fixed number; the result is trimmed, so " 123
            // " dials "123", and is copied to a final local for the listener.
            String phoneNumber = TextUtils.isEmpty(phone) ? "400-000-0000" : phone;
            phoneNumber = phoneNumber.trim();
            String finalPhoneNumber = phoneNumber;
            phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed, and
                    // NEW_TASK lets the view's context start it; with no app to handle it a toast
                    // is shown instead, and the dialog closes either way.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalPhoneNumber));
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
            phoneView.setVisibility(View.GONE);
        }
        TextView imView = window.findViewById(R.id.kefu_im_button);
        if (onlineEnabled) {
            // VIP users see a different label on the chat button.
            if (courierClient.isVip()) {
                imView.setText("vip专属在线客服");
            }
            imView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no link only a toast appears, and the dialog stays open.
                    if (TextUtils.isEmpty(link)) {
                        Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String openUrl = link;
                    // For links containing "udesk", the text between the first and second '?' goes
                    // to KefuUrlBuilder with the model: "a?x=1&y=2" gives "x=1&y=2", "a?x=1?y=2"
                    // gives "x=1", and a link with no '?' gives "".
                    if (link.contains("udesk")) {
                        String[] arrays = link.split("\\?");
                        openUrl = KefuUrlBuilder.buildKefuUrl(context, model, arrays.length > 1 ? arrays[1] : "");
                        // An empty built URL shows the toast and closes the dialog.
                        if (TextUtils.isEmpty(openUrl)) {
                            Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                    }
                    // The module is looked up again here; if it is null nothing opens, yet the
                    // dialog still closes.
                    AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (client != null) {
                        client.openUrl(getContext(), openUrl, "");
                    }
                    dialog.dismiss();
                }
            });
        } else {
            imView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error tip with the given message and closes the dialog 3000 ms later on the main
     * looper.
     */
    private void showNetError(String message) {
        window.findViewById(R.id.net_error_tip_layout).setVisibility(View.VISIBLE);
        TextView view = window.findViewById(R.id.net_error_tip_text);
        view.setVisibility(View.VISIBLE);
        view.setText(message);
        // Captured in a final local so the timer closes the dialog that showed this error even if
        // a later tap has replaced the field; isShowing skips a dialog the user already closed.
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

    /**
     * Replaces the background chosen in init and keeps the id in backgroundResId.
     */
    public void setImgID(@DrawableRes int imgID) {
        backgroundResId = imgID;
        setBackgroundResource(backgroundResId);
    }

    /**
     * Read at tap time, so it can be set or swapped any time before a tap.
     */
    public void setModel(KefuParams model) {
        this.model = model;
    }

    public void setPhoneEnabled(boolean phoneEnabled) {
        this.phoneEnabled = phoneEnabled;
    }

    public void setOnlineEnabled(boolean onlineEnabled) {
        this.onlineEnabled = onlineEnabled;
    }
}
