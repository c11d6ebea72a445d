/*
 * Makes a text view act as a customer-service entry: a tap may log an analytics event, opens a
 * dialog and requests a service link and phone number for the model's tag code. handleClick calls
 * showDialog, which keeps the dialog and its window in fields, and then getData, whose callbacks
 * hide the loading view and fill that window through showServiceOptions or showNetError. setModel
 * must be called before a tap, or the dialog opens without any request. The phone and online flags
 * choose which options appear, and the view's own text, background and size are left as set.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.ServiceDetail;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.KefuUrlBuilder;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

public class CustomerServiceTextView extends AppCompatTextView {
    /**
     * Dialog from the most recent tap; the option listeners and the error timer close dialogs
     * through it, and each tap replaces it.
     */
    private AlertDialog dialog;
    /**
     * Every later lookup of loading view, option area, buttons and error tip goes through this
     * window.
     */
    private Window window;
    /**
     * Source of the tag code, tracking fields and URL input; null skips tracking and the request.
     */
    private KefuParams model;
    private Context context;
    /**
     * Looked up once in init and read for the VIP label on the chat button.
     */
    private AppCourierClient courierClient;
    /**
     * Both flags default to true; with both false a tap logs at most an event and opens nothing.
     */
    private boolean phoneEnabled = true;
    private boolean onlineEnabled = true;

    public CustomerServiceTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomerServiceTextView(Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerServiceTextView(Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Shared by the three constructors; it sets the click handler and module lookup but does not
     * change the view's appearance.
     */
    private void init(Context context) {
        this.context = context;
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        setOnClickListener(this::handleClick);
    }

    /**
     * Logs only when trackFlag is 1 and both the event name and parameter are non-empty.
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
        // A new dialog is built on each tap.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        window = dialog.getWindow();
        // Set after show(), once the window exists, so the custom layout replaces the default
        // alert content.
        window.setContentView(R.layout.clcs_kefu_dialog);
        window.setBackgroundDrawableResource(R.color.clcarservice_nocolor);
    }

    private void getData() {
        if (model == null) {
            return;
        }
        ApiClient.createService(CarServiceApi.class).getUdeskLink(model.getTags().code).enqueue(new Callback<ApiResponse<ServiceDetail>>() {
            // Retrofit on Android calls back on the main thread, so the window's views are changed
            // directly.
            @Override
            public void onResponse(Call<ApiResponse<ServiceDetail>> call, Response<ApiResponse<ServiceDetail>> response) {
                // A null body or a non-zero code shows the error tip. Only code 0 with data shows
                // the options.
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

            // A failed call hides the loading view and shows the same fixed error text as a null
            // body.
            @Override
            public void onFailure(Call<ApiResponse<ServiceDetail>> call, Throwable t) {
                window.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);
                showNetError("网络错误");
            }
        });
    }

    /**
     * Reveals the option area, then wires or hides each button by its flag.
     */
    private void showServiceOptions(String link, String phone) {
        window.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        TextView phoneView = window.findViewById(R.id.kefu_phone_button);
        if (phoneEnabled) {
            // An empty or null phone falls back to a fixed number, and the value is trimmed, so "
            // 123 " dials "123".
            String phoneNumber = TextUtils.isEmpty(phone) ? "400-000-0000" : phone;
            phoneNumber = phoneNumber.trim();
            String finalPhoneNumber = phoneNumber;
            phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL fills in the dialer without placing the call; with no app to
                    // handle it a toast is shown, and the dialog closes in both cases.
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
                    // For links containing "udesk", the part between the first and second '?' is
                    // handed to KefuUrlBuilder: "p?k=v" gives "k=v", "p?a=1?b=2" gives "a=1", and
                    // no '?' gives "".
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
                    // A null module means nothing opens, but the dialog still closes.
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
     * Shows the message in the error tip and closes the dialog 3000 ms later on the main looper.
     */
    private void showNetError(String message) {
        window.findViewById(R.id.net_error_tip_layout).setVisibility(View.VISIBLE);
        TextView view = window.findViewById(R.id.net_error_tip_text);
        view.setVisibility(View.VISIBLE);
        view.setText(message);
        // Captured in a final local so the timer closes this error's dialog even after a later tap
        // has replaced the field.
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
     * Read at tap time, so it must be set before the first tap for a request to be sent.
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
