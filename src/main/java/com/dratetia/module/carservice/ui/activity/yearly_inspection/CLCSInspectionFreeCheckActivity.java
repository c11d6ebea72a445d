/*
 * Shows a yearly-inspection order by fetching its detail and placing the fragment that matches the
 * order's state in the content frame. initViews reads the orderId extra that start() puts in the
 * intent. It then fires two independent requests: loadOrderDetail sets up the fragment and the
 * service button, and loadShareInfo sets up the share icon and its config. The config is kept in
 * inspectionConfig so that a tap on the share icon can hand it to VoucherShareUtil, whose callback
 * may replace it. Calling clearInputMethodReferences reloads the detail and swaps in the fragment
 * for the new state.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.ReuploadImgFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckCompleteFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckDataCheckFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckInProgressFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckPostPapersFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckUploadDataFragment;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 年检免检订单页面，按订单状态显示对应的 fragment
 */
public class CLCSInspectionFreeCheckActivity extends ShareActivity {
    /**
     * Set once from the intent extra in initViews; every request and the share action use it as
     * the order key.
     */
    private String orderId;

    private ImageView shareImageView;
    private CustomerServiceButton serviceButton;
    /**
     * Latest detail from the server. Each show*Fragment method hands it to the new fragment, so
     * they must only run after it is assigned.
     */
    private CLCSInspectionOrderDetail orderDetail;

    /**
     * Share content from loadShareInfo or from the share callback; it stays null until one of them
     * delivers.
     */
    private ShareInfo inspectionConfig;

    /**
     * The extra key must match the one initViews reads, or the page finishes at once.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, CLCSInspectionFreeCheckActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_inspection_free_check;
    }

    @Override
    protected void initViews() {
        // Runs before the orderId check, so the title is set even when the page closes right away.
        initTitle();

        orderId = getIntent().getStringExtra("orderId");
        // Without an orderId the page finishes and returns before the views are bound and the
        // requests run.
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this, "获取订单号失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Views are bound before the requests start because both request callbacks write to
        // shareImageView and serviceButton.
        shareImageView = findViewById(R.id.imageview_share);
        shareImageView.setOnClickListener(view -> onShareClicked(view));

        serviceButton = findViewById(R.id.imageview_assistant);

        loadOrderDetail();
        loadShareInfo();
    }

    private void onShareClicked(View view) {
        // Passes the current inspectionConfig, which is still null if the tap comes before
        // loadShareInfo returns content; the callback then stores any newer content and toggles
        // the icon.
        VoucherShareUtil.handleShareActivity(orderId, CarServiceType.HANDLE_YEARLY_INSPECTION.getValue(), inspectionConfig, this, shareView, tipView, new VoucherShareUtil.ShareCallback() {
            @Override
            public void onShareContent(ShareInfo shareContent) {
                inspectionConfig = shareContent;
            }

            @Override
            public void onShareResult(boolean hasShare) {
                shareImageView.setVisibility(hasShare ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 重新请求订单详情
     */
    public void clearInputMethodReferences() {
        // Takes the same path as the first load: it shows the tip, fetches again and replaces the
        // fragment according to the returned state.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The tip stays up until a response or a failure arrives; both paths dismiss it unless the
        // page is finishing.
        tipView.show("");
        ApiClient
                .createService(CarServiceApi.class)
                .getOrderDetails(orderId)
                .enqueue(new Callback<ApiResponse<CLCSInspectionOrderDetail>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CLCSInspectionOrderDetail>> call,
                                           Response<ApiResponse<CLCSInspectionOrderDetail>> response) {
                        // A reply can arrive after the user has left; returning here keeps it from
                        // touching views or committing fragments on a finishing page.
                        if (isActivityFinishing()) {
                            return;
                        }

                        tipView.dismiss();

                        if (response.isSuccessful()) {
                            ApiResponse<CLCSInspectionOrderDetail> apiResponse = response.body();
                            // Only code 0 with non-null data counts as success; any other code, or
                            // empty data, gets the same network-error toast as an HTTP failure.
                            if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                                orderDetail = apiResponse.getData();
                                // Bound on every successful load, so a reload rebinds it with the
                                // current car number; the last two strings are passed through
                                // unchanged.
                                ServiceViewBinder.bindButton(serviceButton, com.dratetia.module.carservice.share.ServiceType.CheWu, orderDetail.carNumber, "708_nianjian3.0", "付钱后_售后客服点击");
                                // Maps the state to a fragment; for example, state 2 places the
                                // post-papers fragment, while state 5 or any unlisted value falls
                                // to default.
                                switch (orderDetail.state) {
                                    case 0: {
                                        // 继续上传材料流程
                                        showUploadFragment();
                                        break;
                                    }
                                    case 1: {
                                        // 材料检查阶段
                                        showDataCheckFragment();
                                        break;
                                    }
                                    case 2: {
                                        // 等待邮寄证件
                                        showPostPapersFragment();
                                        break;
                                    }
                                    case 3: {
                                        // 办证进度查询
                                        showInProgressFragment();
                                        break;
                                    }
                                    case 4: {
                                        // 订单完成
                                        showCompleteFragment();
                                        break;
                                    }
                                    case 6: {
                                        // 重新上传图片
                                        showReuploadFragment();
                                        break;
                                    }
                                    // No fragment is placed here, so whatever fragment was shown
                                    // before stays, and a first load leaves the frame empty.
                                    default: {
                                        break;
                                    }
                                }
                            } else {
                                Toast.makeText(CLCSInspectionFreeCheckActivity.this, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CLCSInspectionFreeCheckActivity.this, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CLCSInspectionOrderDetail>> call, Throwable t) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        tipView.dismiss();
                        Toast.makeText(CLCSInspectionFreeCheckActivity.this, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showReuploadFragment() {
        // This factory is reached through Companion, unlike the static newInstance of the other
        // fragments.
        showFragment(ReuploadImgFragment.Companion.newInstance(orderDetail));
    }

    private void showUploadFragment() {
        showFragment(CLCSInspectionFreeCheckUploadDataFragment.newInstance(orderDetail));
    }

    private void showDataCheckFragment() {
        showFragment(CLCSInspectionFreeCheckDataCheckFragment.newInstance(orderDetail));
    }

    private void showPostPapersFragment() {
        showFragment(CLCSInspectionFreeCheckPostPapersFragment.newInstance(orderDetail));
    }

    private void showInProgressFragment() {
        showFragment(CLCSInspectionFreeCheckInProgressFragment.newInstance(orderDetail));
    }

    private void showCompleteFragment() {
        showFragment(CLCSInspectionFreeCheckCompleteFragment.newInstance(orderDetail));
    }

    private void showFragment(Fragment f) {
        // replace first removes whatever sits in the content frame, so repeated loads swap
        // fragments instead of stacking them. commitAllowingStateLoss is used because this runs
        // from network callbacks that may arrive after the state is saved, where commit() would
        // throw; the transaction may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.framelayout_content, f)
                .commitAllowingStateLoss();
    }

    private void loadShareInfo() {
        // Runs alongside loadOrderDetail, with no set order between their callbacks.
        VoucherShareUtil.requestShareContent(orderId, CarServiceType.HANDLE_YEARLY_INSPECTION.getValue(), new VoucherShareUtil.ShareResultCallback() {
            @Override
            public void onShareResult(boolean hasShare) {
                // Both callbacks check this first, since the share request may finish after the
                // page starts closing.
                if (isActivityFinishing()) {
                    return;
                }
                shareImageView.setVisibility(hasShare ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onShareContent(ShareInfo shareContent) {
                if (isActivityFinishing()) {
                    return;
                }
                inspectionConfig = shareContent;
                // With an activity present, the icon is loaded from its URL through ImageLoader;
                // otherwise the bundled red voucher drawable is shown.
                if (shareContent.activity != null) {
                    final ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .url(shareContent.activity.icon)
                            .into(shareImageView)
                            .build();
                    ImageLoader.load(CLCSInspectionFreeCheckActivity.this, request);
                } else {
                    shareImageView.setImageResource(R.drawable.clcs_share_voucher_red);
                }
            }
        });
    }

    private void initTitle() {
        toolbar.setTitle("年检盖章");
    }

    /**
     * 显示一个提示语
     */
    public void showMessageTips() {
        // Makes the view with id messageTips visible and hides it again 3000 ms later through a
        // post on the view itself.
        final TextView messageTips = (TextView) findViewById(R.id.messageTips);
        messageTips.setVisibility(View.VISIBLE);
        messageTips.postDelayed(() -> hideView(messageTips), 3000);
    }

    /**
     * Static, so the delayed lambda captures only messageTips.
     */
    private static void hideView(TextView messageTips) {
        messageTips.setVisibility(View.GONE);
    }
}
