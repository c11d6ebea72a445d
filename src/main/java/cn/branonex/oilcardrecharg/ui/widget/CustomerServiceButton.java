/*
 * An image-view button that opens a customer-service contact dialog. A click records a statistics
 * event when the model asks for one, shows an AlertDialog in its loading state, and requests the
 * service link and phone number through Retrofit. On success it reveals a dial button and an
 * online-chat button, each controlled by its enable flag. On failure it shows an error text and
 * closes the dialog after three seconds. The icon depends on the host's VIP status, and the model
 * and flags must be set through the setters before the user clicks.
 */
package cn.branonex.oilcardrecharg.ui.widget;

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

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import com.dratetia.module.carservice.bean.ServiceDetail;
import cn.branonex.oilcardrecharg.model.ServiceContactInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.oilcardrecharg.stats.EventTracker;
import cn.branonex.oilcardrecharg.utils.UdeskKefuUrl;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

public class CustomerServiceButton extends androidx.appcompat.widget.AppCompatImageView {

    private ServiceContactInfo model;
    private Context context;
    private int imageResId;
    private AppCourierClient courierClient;
    private AlertDialog dialog;
    private Window dialogWindow;

    /**
     * When both flags are false, a click only records the statistics event and opens no dialog.
     */
    private boolean phoneEnabled = true;
    private boolean onlineEnabled = true;

    public CustomerServiceButton(Context context) {
        super(context);
        init(context);
    }

    public CustomerServiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerServiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is always replaced with a 50dp square, whatever size the parent
        // allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (context != null) {
            int widthPixels = DensityUtils.dpToPx(50.0F);
            int heightPixels = DensityUtils.dpToPx(50.0F);
            setMeasuredDimension(widthPixels, heightPixels);
        }
    }


    private void init(Context context) {
        this.context = context;
        // The same module decides the icon here and the online-button label later in
        // showServiceOptions.
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        // 根据App 宿主信息进行更改图标
        if (courierClient.isVip()) {
            imageResId = R.drawable.oc_icon_vip_custom_service;
        } else {
            imageResId = R.drawable.oc_icon_car_assistant;
        }
        setBackgroundResource(imageResId);
        setOnClickListener(v -> onServiceClick(v));
    }


    private void onServiceClick(View view) {
        // Tracking happens only when the model's statistics type is 1 and both the event and the
        // key are non-empty.
        if (model != null && model.getStatisticsType() == 1) {
            if (!TextUtils.isEmpty(model.getStatisticsEvent()) && !TextUtils.isEmpty(model.getStatisticsKey())) {
                EventTracker.trackEvent(context, model.getStatisticsEvent(), model.getStatisticsKey());
            }
        }
        if (phoneEnabled || onlineEnabled) {
            // The dialog is created before the request so that dialogWindow exists when the
            // callback touches it.
            showDialog();
            getData();
        }
    }

    private void showDialog() {
        if (context == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialogWindow = dialog.getWindow();
        // The custom layout is set after show(), so it replaces the content AlertDialog installs
        // when it is first shown.
        dialogWindow.setContentView(R.layout.oc_kefu_dialog);
        dialogWindow.setBackgroundDrawableResource(R.color.oc_nocolor);
    }

    private void getData() {
        // Without a model no request is made, so the dialog stays in its loading state.
        if (model == null) {
            return;
        }
        Call<ApiResponse<ServiceDetail>> apiCall = ApiClient.createService(OilCardApi.class).getCustomerServiceLink(model.getServiceTag().value);
        apiCall.enqueue(new Callback<ApiResponse<ServiceDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse<ServiceDetail>> call, Response<ApiResponse<ServiceDetail>> response) {
                // Retrofit gives a null body for non-2xx responses, and that case is reported as a
                // network error.
                ApiResponse<ServiceDetail> body = response.body();
                // The loading view is hidden in every outcome before either the options or the
                // error are shown.
                dialogWindow.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);
                if (body != null) {
                    if (body.getCode() == 0 && body.getData() != null) {
                        // Code 0 with data means success.
                        showServiceOptions(body.getData().getLink(), body.getData().getPhone());
                    } else {
                        showNetError(body.getMessage());
                    }
                } else {
                    showNetError("网络错误");
                }


            }

            @Override
            public void onFailure(Call<ApiResponse<ServiceDetail>> call, Throwable e) {
                dialogWindow.findViewById(R.id.dratetia_loading_view).setVisibility(View.GONE);

                showNetError("网络错误");
            }
        });
    }


    private void showServiceOptions(String link, String phone) {
        // The options area becomes visible only here, on a successful response.
        dialogWindow.findViewById(R.id.content_view).setVisibility(View.VISIBLE);

        TextView phoneButton = dialogWindow.findViewById(R.id.kefu_phone_button);
        if (phoneEnabled) {
            if (TextUtils.isEmpty(phone)) {
                // An empty phone from the server falls back to a fixed number, so the dial button
                // always has a target.
                phone = "400-000-0000";
            }
            final String phoneNumber = phone.trim();
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. NEW_TASK is set because the context may not be an activity.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity returns null when no app handles dialing, and a toast is
                    // shown instead; the dialog is dismissed in both cases.
                    if (dialIntent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(dialIntent);
                    } else {
                        Toast.makeText(getContext(), "你的设备不支持拨打电话", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            phoneButton.setVisibility(View.GONE);
        }
        TextView onlineButton = dialogWindow.findViewById(R.id.kefu_im_button);
        if (onlineEnabled) {
            if (courierClient.isVip()) {
                onlineButton.setText("vip专属在线客服");
            }

            onlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(link)) {
                        Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A udesk link without "?" passes on no query.
                    String[] split = link.split("\\?");

                    String url;
                    if (link.contains("udesk")) {
                        url = UdeskKefuUrl.buildUrl(context, model, split.length > 1 ? split[1] : "");
                        // An empty URL from the builder shows the same error toast and closes the
                        // dialog without opening anything.
                        if (TextUtils.isEmpty(url)) {
                            Toast.makeText(getContext(), "信息有误，无法连接客服！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        url = link;
                    }
                    AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                    // If the module is missing, nothing is opened but the dialog is still
                    // dismissed.
                    if (null != client) {
                        client.openUrl(getContext(), url, "");
                    }
                    dialog.dismiss();

                }
            });
        } else {
            onlineButton.setVisibility(View.GONE);
        }
    }

    private void showNetError(String msg) {
        dialogWindow.findViewById(R.id.net_error_tip_layout).setVisibility(VISIBLE);
        TextView errorTview = dialogWindow.findViewById(R.id.net_error_tip_text);
        errorTview.setVisibility(VISIBLE);
        errorTview.setText(msg);
        // The current dialog is captured, so the delayed dismissal closes this dialog even if a
        // later click replaces the dialog field.
        final AlertDialog errorDialog = dialog;
        // After 3000 ms on the main thread, the error dialog closes itself if it is still showing.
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
     * Replaces the VIP-based icon chosen in init.
     */
    public void setImgID(int imgId) {
        imageResId = imgId;
        setBackgroundResource(imageResId);
    }

    /**
     * Must be set before a click; with a null model both tracking and the contact request are
     * skipped.
     */
    public void setModel(ServiceContactInfo model) {
        this.model = model;
    }

    public void setPhoneEnabled(boolean b) {
        this.phoneEnabled = b;
    }

    public void setOnlineEnabled(boolean b) {
        this.onlineEnabled = b;
    }
}
