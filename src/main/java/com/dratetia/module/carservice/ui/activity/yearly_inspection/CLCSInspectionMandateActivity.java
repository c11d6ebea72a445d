/*
 * Shows the remote-inspection mandate screen for one order. It reads an order id from the
 * launching intent, requests the order detail and the share content, and then swaps in the
 * fragment that matches the order's numeric state. The order detail is kept in a field, so each
 * state fragment is built from the object last loaded, and reloadOrderDetail repeats the fetch and
 * picks the fragment again. Share content is cached in shareModel, filled either by the first
 * request or by the share dialog, and both paths switch the share icon's visibility. Each network
 * callback first checks isActivityFinishing, so no view or fragment work runs once the screen is
 * closing.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.ReuploadImgFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate.CLCSInspectionMandateCompleteFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate.CLCSInspectionMandateDataCheckFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate.CLCSInspectionMandateInProgressFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate.CLCSInspectionMandateUploadDataFragment;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.http.ApiClient;

public final class CLCSInspectionMandateActivity extends ShareActivity {

    /**
     * Set once in initViews from the "orderId" extra and used by both requests and by the share
     * dialog.
     */
    private String orderId;
    /**
     * Replaced on each successful load; the state fragments are built from this instance, so it is
     * assigned before any show method runs.
     */
    private CLCSInspectionOrderDetail orderDetail;

    /**
     * Starts as null, so a tap on the share icon before loadShareInfo answers hands null to the
     * share dialog.
     */
    private ShareInfo shareModel;
    private CustomerServiceButton customerServiceButton;
    private ImageView shareImageView;

    public static final Companion Companion = new Companion();

    /**
     * Holds the launch helper; the private constructor leaves the static field as its single
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the id under the "orderId" key, the same key initViews reads. On Android,
         * starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws,
         * so callers should pass an activity.
         */
        public final void start(Context context, String orderId) {
            Intent intent = new Intent(context, CLCSInspectionMandateActivity.class);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        }
    }

    /**
     * Static shortcut that delegates to Companion.start.
     */
    public static final void start(Context context, String orderId) {
        Companion.start(context, orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_inspection_mandate;
    }

    @Override
    protected void initViews() {
        // The title is set before the id check, so it is applied even when the screen closes at
        // once.
        setToolbarTitle();
        orderId = getIntent().getStringExtra("orderId");
        // A missing or empty id shows a short toast and finishes; the return keeps the view
        // lookups and both requests from running.
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this, "获取订单失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        customerServiceButton = (CustomerServiceButton) findViewById(R.id.imageview_assistant);
        shareImageView = (ImageView) findViewById(R.id.imageview_share);
        // A tap opens the share dialog with the cached shareModel; its callbacks refresh the cache
        // and show or hide the icon.
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VoucherShareUtil.showShareDialog(CLCSInspectionMandateActivity.this.orderId, CarServiceType.REMOTE_YEARLY_INSPECTION.getValue(), CLCSInspectionMandateActivity.this.shareModel, CLCSInspectionMandateActivity.this, shareView, tipView, new VoucherShareUtil.ShareCallback() {
                    @Override
                    public void onShareContent(ShareInfo shareInfo) {
                        CLCSInspectionMandateActivity.this.shareModel = shareInfo;
                    }

                    @Override
                    public void onShareResult(boolean isShow) {
                        CLCSInspectionMandateActivity.this.shareImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });

        // Both requests are queued here without waiting for each other, so their callbacks can
        // arrive in either order.
        loadOrderDetail();
        loadShareInfo();
    }

    private void loadShareInfo() {
        VoucherShareUtil.requestShareContent(orderId, CarServiceType.REMOTE_YEARLY_INSPECTION.getValue(), new VoucherShareUtil.ShareResultCallback() {
            @Override
            public void onShareResult(boolean isShow) {
                // The screen may have closed while the request was pending; touching its views
                // then is skipped.
                if (isActivityFinishing()) {
                    return;
                }
                shareImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onShareContent(ShareInfo model) {
                if (isActivityFinishing()) {
                    return;
                }
                shareModel = model;
                // With an activity entry, the icon image is loaded from that entry's icon URL into
                // the share view; otherwise the bundled red voucher drawable is used.
                if (model.activity != null) {
                    ImageRequest request = (new ImageRequest.ImageRequestBuilder()).setUrl(model.activity.icon).setTarget(shareImageView).build();
                    ImageLoader.load((FragmentActivity) CLCSInspectionMandateActivity.this, request);
                } else {
                    shareImageView.setImageResource(R.drawable.clcs_share_voucher_red);
                }
            }

        });
    }


    private void setToolbarTitle() {
        toolbar.setTitle("异地委托书");
    }

    private void loadOrderDetail() {
        // The loading tip is dismissed in both onResponse and onFailure, but only after the
        // finishing check passes.
        tipView.showLoading("");
        ApiClient.createService(CarServiceApi.class).getOrderDetails(orderId)
                .enqueue(new Callback<ApiResponse<CLCSInspectionOrderDetail>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CLCSInspectionOrderDetail>> call, Response<ApiResponse<CLCSInspectionOrderDetail>> response) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        tipView.dismiss();
                        // A null response or null body falls through to the toast below. A body
                        // with a nonzero code or null data shows the same toast. In neither case
                        // is a fragment swapped in.
                        if (response != null) {
                            ApiResponse<CLCSInspectionOrderDetail> result = response.body();
                            if (result != null) {
                                if (result.getCode() != 0 || result.getData() == null) {
                                    Toast.makeText(CLCSInspectionMandateActivity.this, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                                } else {
                                    orderDetail = result.getData();
                                    // The customer-service button is bound only once the detail
                                    // has loaded, because it needs the order's car number.
                                    ServiceViewBinder.bindButton(customerServiceButton, ServiceType.CheWu, result.getData().carNumber, "708_nianjian3.0", "付钱后_售后客服点击");
                                    // Show the page matching the order's state
                                    switch (result.getData().state) {
                                        // For example, state 3 shows the in-progress page and
                                        // state 6 the re-upload page; state 2, 5 or any other
                                        // value matches no case and leaves the container as it
                                        // was.
                                        case 0:
                                            showUploadDataFragment();
                                            break;
                                        case 1:
                                            showDataCheckFragment();
                                            break;
                                        case 3:
                                            showInProgressFragment();
                                            break;
                                        case 4:
                                            showCompleteFragment();
                                            break;
                                        case 6:
                                            showReuploadFragment();
                                            break;
                                    }
                                }
                                // Once a body has been read, this return skips the shared error
                                // toast below.
                                return;
                            }
                        }
                        // Reached only when the response or its body is null.
                        Toast.makeText(CLCSInspectionMandateActivity.this, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CLCSInspectionOrderDetail>> call, Throwable t) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        tipView.dismiss();
                        Toast.makeText(CLCSInspectionMandateActivity.this, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each show method builds its fragment from the current orderDetail and hands it to
     * replaceFragment.
     */
    private void showUploadDataFragment() {
        CLCSInspectionMandateUploadDataFragment.Companion companion = CLCSInspectionMandateUploadDataFragment.Companion;
        replaceFragment((Fragment) companion.newInstance(orderDetail));
    }

    private void showDataCheckFragment() {
        CLCSInspectionMandateDataCheckFragment.DataCheckFragmentFactory companion = CLCSInspectionMandateDataCheckFragment.factory;
        replaceFragment(companion.newInstance(orderDetail));
    }

    private void showInProgressFragment() {
        CLCSInspectionMandateInProgressFragment.InProgressFragmentFactory companion = CLCSInspectionMandateInProgressFragment.factory;
        replaceFragment(companion.newInstance(orderDetail));
    }

    private void showCompleteFragment() {
        CLCSInspectionMandateCompleteFragment.Companion companion = CLCSInspectionMandateCompleteFragment.Companion;
        replaceFragment((Fragment) companion.newInstance(orderDetail));
    }

    private void showReuploadFragment() {
        ReuploadImgFragment.Companion companion = ReuploadImgFragment.Companion;
        replaceFragment(companion.newInstance(orderDetail));
    }

    /**
     * Replace removes whichever state fragment sat in framelayout_content, so a reload swaps pages
     * rather than stacking them. commitAllowingStateLoss lets the commit go through when the
     * callback lands after the state is saved, though that change may then be lost on restore.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_content, fragment).commitAllowingStateLoss();
    }

    /**
     * Public entry point for refetching the order: it shows the loading tip again, and on success
     * it replaces orderDetail and picks the state fragment anew.
     */
    public final void reloadOrderDetail() {
        loadOrderDetail();
    }

}
