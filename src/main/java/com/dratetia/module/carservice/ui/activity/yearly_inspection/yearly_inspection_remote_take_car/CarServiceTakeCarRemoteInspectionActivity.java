/*
 * Hosts a remote yearly-inspection take-car order in one content container and swaps step
 * fragments according to the order's state. It is started with either an order id or a car number.
 * With an id, it fetches the order detail and shows the fragment for that state. Without one, it
 * shows the payment fragment for a new order. The public show methods, refreshOrder, reloadOrder
 * and the getters let other code move the flow forward and read the shared car number, order id
 * and order detail. For finished orders a share icon is loaded, and tapping it hands the cached
 * share content to VoucherShareUtil.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.ReuploadImgFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionCompletionFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionDataCheckFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionPaymentFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionTakeCarFragment;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CarServiceTakeCarRemoteInspectionActivity extends ShareActivity {

    /**
     * Set in initViews; every fragment transaction in this class goes through it.
     */
    private FragmentManager fragmentManager;
    /**
     * Read from the "carNumber" extra and only exposed through getCarNumber; it is null when the
     * activity was started by order id.
     */
    private String carNumber;
    /**
     * Read from the "orderId" extra; reloadOrder can replace it, and loadOrderDetail and the share
     * calls always use the current value.
     */
    private String orderId;
    private CustomerServiceButton assistantButton;
    /**
     * Null until a load returns code 0 with data; each later successful load replaces it.
     */
    private CLCSInspectionOrderDetail orderDetail;
    private ImageView shareImageView;

    /**
     * The step fragments are created lazily and cached; each show method removes only its direct
     * predecessor before adding the next step.
     */
    private CarServiceTakeCarRemoteInspectionPaymentFragment paymentFragment;
    private CarServiceTakeCarRemoteInspectionDataCheckFragment dataCheckFragment;
    private CarServiceTakeCarRemoteInspectionTakeCarFragment takeCarFragment;
    private CarServiceTakeCarRemoteInspectionCompletionFragment completionFragment;
    private ReuploadImgFragment reuploadFragment;
    private ShareInfo shareInfo;//分享内容参数
    private String remark;

    /**
     * The extra key must match the one initViews reads; a non-empty id makes the activity fetch
     * the order instead of showing the payment step.
     */
    public static void startByOrderId(Context context, String orderId) {
        Intent intent = new Intent(context, CarServiceTakeCarRemoteInspectionActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * No order id is passed, so initViews goes straight to the payment fragment.
     */
    public static void startByCarNumber(Context context, String carNumber) {
        Intent intent = new Intent(context, CarServiceTakeCarRemoteInspectionActivity.class);
        intent.putExtra("carNumber", carNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain framelayout_content, imageview_assistant and imageview_share; a
        // missing share view would throw at setOnClickListener below.
        return R.layout.clcs_activity_inspection_mandate;
    }

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();

        carNumber = getIntent().getStringExtra("carNumber");
        orderId = getIntent().getStringExtra("orderId");
        assistantButton = findViewById(R.id.imageview_assistant);
        shareImageView = findViewById(R.id.imageview_share);
        shareImageView.setOnClickListener(this::onShareClick);
        // Uses the toolbar field from ShareActivity, which must already be set up by this point.
        setupToolbar();

        // Null and empty ids are both treated as "no order" and lead to the payment fragment.
        if (!TextUtils.isEmpty(orderId)) {
            loadOrderDetail();
        } else {
            //如果没有订单号。直接显示新订单页面
            if (paymentFragment == null) {
                // The field is always null on this first call, so a fresh fragment is created
                // here.
                paymentFragment = new CarServiceTakeCarRemoteInspectionPaymentFragment();
            }
            fragmentManager.beginTransaction()
                    .add(R.id.framelayout_content, paymentFragment)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Passes the current order id, the remote yearly-inspection type and any cached shareInfo,
     * along with the shareView and tipView inherited from ShareActivity; the callback stores
     * returned content for the next tap and shows or hides the icon.
     */
    private void onShareClick(View v) {
        VoucherShareUtil.handleShareActivity(orderId, CarServiceType.REMOTE_YEARLY_INSPECTION.getValue(), shareInfo, this, shareView, tipView, new VoucherShareUtil.ShareCallback() {
            @Override
            public void onShareContent(ShareInfo shareInfo) {
                CarServiceTakeCarRemoteInspectionActivity.this.shareInfo = shareInfo;
            }

            @Override
            public void onShareResult(boolean showShareView) {
                shareImageView.setVisibility(showShareView ? View.VISIBLE : View.GONE);

            }
        });
    }

    /**
     * Adds one always-visible menu item with id 1; the listener matches that id.
     */
    private void setupToolbar() {
        toolbar.setTitle("取车验车");
        toolbar.getMenu().add(Menu.NONE, 1, Menu.NONE, "订单")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    AppCourierClient appCourier = CourierManager.getInstance().getModule(AppCourierClient.class);
                    // The courier module may not be registered, and then the tap does nothing; the
                    // listener still returns true, so every item click counts as handled.
                    if (appCourier != null) {
                        appCourier.openUrl(CarServiceTakeCarRemoteInspectionActivity.this, "autopaiwz://order/list/open", "");
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows a progress dialog and requests the order detail asynchronously, then routes on the
     * state. State 1 shows data check, 3 shows take car, 4 shows completion and requests share
     * content, and 6 shows re-upload. Missing data or error codes toast and finish the activity.
     */
    private void loadOrderDetail() {
        final CustomProgressFragment progressFragment = new CustomProgressFragment();
        progressFragment.showSafely(getSupportFragmentManager());
        ApiClient.createService(CarServiceApi.class)
                .getOrderDetails(orderId)
                .enqueue(new Callback<ApiResponse<CLCSInspectionOrderDetail>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CLCSInspectionOrderDetail>> call, Response<ApiResponse<CLCSInspectionOrderDetail>> response) {
                        // If the activity is finishing, the callback returns early without
                        // dismissing the progress dialog or touching views.
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismissAllowingStateLoss();
                        ApiResponse<CLCSInspectionOrderDetail> baseApiResponse = response.body();
                        if (baseApiResponse != null) {
                            // Only code 0 with non-null data counts as success; a non-zero code or
                            // null data falls through to the error toast below.
                            if (baseApiResponse.getCode() == 0) {
                                orderDetail = baseApiResponse.getData();
                                if (orderDetail != null) {
                                    // A null state only toasts and leaves the activity open,
                                    // unlike the other failures, which finish it.
                                    if (orderDetail.state != null) {
                                        switch (orderDetail.state) {
                                            case 1:
                                                showDataCheckFragment();
                                                break;
                                            case 3:
                                                showTakeCarFragment();
                                                break;
                                            case 4:
                                                // The share request runs asynchronously while
                                                // showCompletionFragment runs right after it, so the
                                                // icon updates whenever its callbacks arrive.
                                                VoucherShareUtil.requestShareContent(orderId, CarServiceType.REMOTE_YEARLY_INSPECTION.getValue(), new VoucherShareUtil.ShareResultCallback() {
                                                    @Override
                                                    public void onShareResult(boolean showShareView) {
                                                        if (isActivityFinishing()) {
                                                            return;
                                                        }
                                                        // The icon is shown only when the server says
                                                        // sharing applies; otherwise it is GONE and cannot
                                                        // be tapped.
                                                        shareImageView.setVisibility(showShareView ? View.VISIBLE : View.GONE);
                                                    }

                                                    @Override
                                                    public void onShareContent(ShareInfo shareInfo) {
                                                        if (isActivityFinishing()) {
                                                            return;
                                                        }
                                                        CarServiceTakeCarRemoteInspectionActivity.this.shareInfo = shareInfo;
                                                        // With no activity info, the bundled red voucher
                                                        // drawable is shown; otherwise the icon URL is
                                                        // loaded into the same view.
                                                        if (shareInfo.activity != null) {
                                                            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                                                                    .setUrl(shareInfo.activity.icon)
                                                                    .setTarget(shareImageView)
                                                                    .build();
                                                            ImageLoader.load(CarServiceTakeCarRemoteInspectionActivity.this, request);
                                                        } else {
                                                            shareImageView.setImageResource(R.drawable.clcs_share_voucher_red);
                                                        }
                                                    }
                                                });
                                                showCompletionFragment();
                                                break;
                                            case 6:
                                                showReuploadFragment();
                                                break;
                                            // Any other state, for example 2 or 5, leaves the
                                            // current content as it is, with the dialog already
                                            // dismissed.
                                            default:
                                        }
                                    } else {
                                        Toast.makeText(CarServiceTakeCarRemoteInspectionActivity.this, "未能获取订单状态,请重试", Toast.LENGTH_LONG).show();
                                    }
                                    // Returning here keeps the successful path away from the error
                                    // handling below.
                                    return;
                                }
                            }
                            //发生了错误
                            String msg = baseApiResponse.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(CarServiceTakeCarRemoteInspectionActivity.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(CarServiceTakeCarRemoteInspectionActivity.this, "获取订单信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                            }
                            finish();
                        } else {
                            Toast.makeText(CarServiceTakeCarRemoteInspectionActivity.this, "获取订单信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CLCSInspectionOrderDetail>> call, Throwable t) {
                        // Network or parse failures end the same way as a bad response: a toast
                        // and finish.
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismissAllowingStateLoss();
                        Toast.makeText(CarServiceTakeCarRemoteInspectionActivity.this, "获取订单信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    /**
     * If the fragment already exists, it is removed and then added again. It is built only once,
     * so it keeps the orderDetail from the first state-6 load, even after later reloads.
     */
    private void showReuploadFragment() {
        if (reuploadFragment != null) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(reuploadFragment)
                    .commitAllowingStateLoss();
        }
        if (reuploadFragment == null) {
            reuploadFragment = ReuploadImgFragment.Companion.newInstance(orderDetail);
        }

        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.framelayout_content, reuploadFragment)
                .commitAllowingStateLoss();
    }

    /**
     * When the activity started from an order id, paymentFragment is null, so nothing is removed
     * and data check is simply added.
     */
    public void showDataCheckFragment() {
        if (paymentFragment != null) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(paymentFragment)
                    .commitAllowingStateLoss();
        }
        if (dataCheckFragment == null) {
            dataCheckFragment = new CarServiceTakeCarRemoteInspectionDataCheckFragment();
        }
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.framelayout_content, dataCheckFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Removes data check if it was ever created, then adds the cached take-car fragment, so moving
     * from state 1 to 3 replaces one with the other.
     */
    public void showTakeCarFragment() {
        if (dataCheckFragment != null) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(dataCheckFragment)
                    .commitAllowingStateLoss();
        }
        if (takeCarFragment == null) {
            takeCarFragment = new CarServiceTakeCarRemoteInspectionTakeCarFragment();
        }
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.framelayout_content, takeCarFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Removes take car if it exists, then adds completion; the step before take car is never
     * touched here.
     */
    public void showCompletionFragment() {
        if (takeCarFragment != null) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(takeCarFragment)
                    .commitAllowingStateLoss();
        }
        if (completionFragment == null) {
            completionFragment = new CarServiceTakeCarRemoteInspectionCompletionFragment();
        }
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.framelayout_content, completionFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Fetches the order again with the same id and reruns the state routing, including the
     * progress dialog and finishing on error.
     */
    public void refreshOrder() {
        loadOrderDetail();
    }

    /**
     * Replaces the stored id before fetching, so getOrderId, the share calls and later refreshes
     * use the new order.
     */
    public void reloadOrder(String orderId) {
        this.orderId = orderId;
        loadOrderDetail();
    }

    /**
     * May be null if the layout has no imageview_assistant.
     */
    public CustomerServiceButton getAssistantButton() {
        return assistantButton;
    }

    public String getCarNumber() {
        return carNumber;
    }

    /**
     * Returns null before the first successful load or when the activity was started by car number
     * and never reloaded.
     */
    public CLCSInspectionOrderDetail getOrderDetail() {
        return orderDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the remark field as it stands; nothing shown here assigns it.
     */
    public String getRemark() {
        return remark;
    }
}
