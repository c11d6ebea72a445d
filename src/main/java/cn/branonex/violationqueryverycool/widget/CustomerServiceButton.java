/*
 * Shows a 50 dp customer service icon that opens a dialog on each click and fetches contact
 * details for the attached StatisticsRecord. A successful response reveals the phone and
 * online-chat buttons. A failed or non-zero response shows an error text and closes the dialog
 * three seconds later. The dialog and its window are shared fields: showDialog sets them, and the
 * network callback and button handlers read them. setModel must be called before the first click.
 */
package cn.branonex.violationqueryverycool.widget;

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

import androidx.appcompat.widget.AppCompatImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.service2.ServiceInfo;
import cn.branonex.violationqueryverycool.model.main.service2.StatisticsRecord;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.ServiceUrlBuilder;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerServiceButton extends AppCompatImageView {
    /**
     * Background resource, chosen from VIP status at construction and replaceable through
     * setImgID.
     */
    private int imgID;
    private Context context;
    private StatisticsRecord serviceModel;
    /**
     * Replaced on every click and read when the callbacks run, so the callbacks act on the latest
     * dialog.
     */
    private Window dialogWindow;
    private AlertDialog dialog;

    public CustomerServiceButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomerServiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerServiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (context != null) {
            // The incoming spec is ignored, and the view measures a 50 dp square.
            setMeasuredDimension(DensityUtils.dpToPx(50f), DensityUtils.dpToPx(50f));
        }
    }

    private void initView(Context context) {
        this.context = context;
        // VIP status is read only once, here; a later change keeps the old icon unless setImgID is
        // called.
        if (UserInfoPrefs.isVIP(context)) {
            imgID = R.drawable.icon_vip_custom_service;
        } else {
            imgID = R.drawable.icon_car_assistant;
        }
        setBackgroundResource(imgID);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first so its window exists when the request's callback
                // writes into it.
                showDialog();
                getData();
            }
        });
    }

    private void showDialog() {
        if (context == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialogWindow = dialog.getWindow();
        // The content is placed on the window after show(), replacing the AlertDialog's own
        // layout.
        dialogWindow.setContentView(R.layout.kefu_dialog);
        dialogWindow.setBackgroundDrawableResource(R.color.nocolor);
    }

    private void getData() {
        // The request is keyed by the model's service tag code, so serviceModel must be set before
        // the click.
        ApiClient.createService(CouponApi.class).getServiceInfo(serviceModel.getServiceTag().code).enqueue(new Callback<ServiceInfo>() {
            @Override
            public void onResponse(Call<ServiceInfo> call, Response<ServiceInfo> response) {
                // body() is null for a non-2xx HTTP response, and that case falls to the generic
                // network error.
                ServiceInfo serviceInfo = response.body();
                if (serviceInfo != null) {
                    if (serviceInfo.getCode() == 0 && serviceInfo.data != null) {
                        // Only code 0 with data counts as success; anything else shows the server
                        // message in the dialog.
                        setupContactButtons(serviceInfo.data.link, serviceInfo.data.phone);
                    } else {
                        showNetError(serviceInfo.getMsg());
                    }
                } else {
                    showNetError("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ServiceInfo> call, Throwable t) {
                // Only this path hides the loading view before the error shows.
                dialogWindow.findViewById(R.id.dratetia_loading_view).setVisibility(GONE);
                showNetError("网络错误");
            }
        });
    }

    private void setupContactButtons(String url, String phone) {
        // A blank or whitespace-only phone falls back to the built-in number.
        if (TextUtils.isEmpty(phone.trim())) {
            phone = "400-123-4567";
        }
        dialogWindow.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        TextView kefu_phone_button = dialogWindow.findViewById(R.id.kefu_phone_button);
        // The lambda needs an effectively final copy, because phone may be reassigned above.
        final String finalPhone = phone;
        kefu_phone_button.setOnClickListener(v -> dialPhone(finalPhone, v));
        TextView kefu_im_button = dialogWindow.findViewById(R.id.kefu_im_button);
        if (UserInfoPrefs.isVIP(context)) {
            kefu_im_button.setText("vip专属在线客服");
        }
        kefu_im_button.setOnClickListener(v -> {
            openImService(url, v);
        });
    }

    private void dialPhone(String phone, View v) {
        // The dial event is logged only when the statistics type is 1 and both the event name and
        // the key are present.
        if (serviceModel.getStatisticsType() == 1) {
            if (!TextUtils.isEmpty(serviceModel.getStatisticsEvent())
                    && !TextUtils.isEmpty(serviceModel.getStatisticsKey())) {
                EventLogger.logEventWithKey(context, serviceModel.getStatisticsEvent(), serviceModel.getStatisticsKey());
            }
        }
        // ACTION_DIAL opens the dialer with the number filled in and places no call by itself, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without a dialer app startActivity would throw, so a tip is shown instead; the dialog
        // closes either way.
        if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
            v.getContext().startActivity(intent);
        } else {
            Tips.show(v.getContext(), "你的设备不支持拨打电话");
        }
        dialog.dismiss();
    }

    private void openImService(String url, View view) {
        // When the URL is empty, the tip shows and the dialog stays open.
        if (TextUtils.isEmpty(url)) {
            Tips.show(view.getContext(), "信息有误，无法连接客服！");
            return;
        }
        String linkUrl;
        // For udesk links the part after the first '?' is passed on, or nothing when the URL has no
        // '?'.
        String[] linkArr = url.split("\\?");
        // Example: for a link of the form path?a=1&b=2, the builder receives a=1&b=2.
        if (url.contains("udesk")) {
            linkUrl = ServiceUrlBuilder.buildKefuUrl(context, serviceModel, linkArr.length > 1 ? linkArr[1] : "");
            if (TextUtils.isEmpty(linkUrl)) {
                Tips.show(view.getContext(), "信息有误，无法连接客服！");
                dialog.dismiss();
                return;
            }
        } else {
            linkUrl = url;
        }
        // Both udesk links and other links open in the in-app browser with type 1.
        Intent intent = new Intent(context, CommonBrowserActivity.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("news_url", linkUrl);
        context.startActivity(intent);
        dialog.dismiss();
    }

    private void showNetError(String errorMsg) {
        dialogWindow.findViewById(R.id.net_error_tip_layout).setVisibility(View.VISIBLE);
        TextView netErrorView = dialogWindow.findViewById(R.id.net_error_tip_text);
        netErrorView.setVisibility(View.VISIBLE);
        netErrorView.setText(errorMsg);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The delayed task keeps this dialog, so it cannot close a newer dialog opened by a later
        // click. The isShowing check skips a dialog that is already dismissed.
        final AlertDialog errorDialog = dialog;
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if(errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
            }
        };
        mainHandler.postDelayed(myRunnable, 3000);
    }

    /**
     * Overrides the VIP-based icon chosen at construction.
     */
    public void setImgID(int resId) {
        this.imgID = resId;
        setBackgroundResource(imgID);
    }

    public void setModel(StatisticsRecord model) {
        this.serviceModel = model;
    }

}
