/*
 * Shows the details of one oil card top-up order. initViews reads the order id and a paid flag
 * from the launching Intent and closes the screen if the id is empty. Otherwise it starts the
 * order fetch, the prize-then-share-icon sequence and the evaluation request, all in parallel. The
 * order fetch fills the text views and rebuilds the step list through bindOrderData. Share info is
 * cached in shareVoucher by loadShareIcon and read by the share-icon click handler, which can also
 * replace it.
 */
package cn.branonex.oilcardrecharg.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import cn.branonex.oilcardrecharg.model.ServiceContactInfo;
import cn.branonex.oilcardrecharg.model.OilCardOrder;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import com.dratetia.module.carservice.bean.ShareInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.oilcardrecharg.stats.EventTracker;
import cn.branonex.oilcardrecharg.storage.OrderType;
import cn.branonex.oilcardrecharg.storage.ServiceCategory;
import cn.branonex.oilcardrecharg.storage.UserPrefs;
import cn.branonex.oilcardrecharg.ui.orderdetail.PrizeDialogFragment;
import cn.branonex.oilcardrecharg.ui.widget.CustomProgressFragment;
import cn.branonex.oilcardrecharg.ui.widget.CustomerServiceButton;
import cn.branonex.oilcardrecharg.ui.widget.EvaluateView;
import cn.branonex.oilcardrecharg.ui.widget.RechargeStatusView;
import cn.branonex.oilcardrecharg.utils.ShareVoucherUtils;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.http.ApiClient;

public class OilCardRechargeOrderActivity extends ShareActivity {
    private LinearLayout progressLayout;
    private TextView orderIdText;
    private TextView cardTypeText,payTypeText;
    private TextView payStateText;
    private TextView orderDateText;
    private TextView cardNumberText;
    private TextView sumText;
    /**
     * orderId is fixed from the Intent in initViews; refundReason is copied from the fetched order
     * in bindOrderData.
     */
    private String orderId, refundReason;
    private ImageView shareImage;

    private OilCardOrder orderDetail;
    /**
     * Null until a share callback delivers one, so a click on the share icon before that passes
     * null to ShareVoucherUtils.handleShare.
     */
    private ShareInfo shareVoucher;

    /**
     * Decides whether requestPrize claims a reward before requesting share info.
     */
    private boolean isPaySuccess;

    /**
     * The extra keys written here must match the ones initViews reads back.
     */
    public static void start(Context context, String orderId, boolean isPaySuccess) {
        Intent intent = new Intent(context, OilCardRechargeOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isPaySuccess", isPaySuccess);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oil_card_recharge_order;
    }

    @Override
    protected void initViews() {
        initTitle();
        // Views must be looked up before any request starts, because every callback writes into
        // these fields.
        findViews();
        orderId = getIntent().getStringExtra("orderId");
        isPaySuccess = getIntent().getBooleanExtra("isPaySuccess", false);
        // A missing or empty id finishes the screen, and the return stops any request from being
        // made with it.
        if (TextUtils.isEmpty(orderId)){
            finish();
            return;
        }
        // These requests run concurrently, so their callbacks can arrive in any order.
        loadOrderDetail(orderId);
        requestPrize();
        doNothing();
        setupEvaluate();
    }

    private void setupEvaluate() {
        EvaluateView evaluateView = findViewById(R.id.eva);
        // The order id, the top-up type code and a fixed label are passed so the view can fetch
        // its own evaluation state.
        evaluateView.requestEvaluate(orderId, OrderType.OIL_CARD_TOP_UP.getCode(), "油卡充值");
    }

    private void requestPrize() {
        // The share icon is requested on every path: after the prize call finishes, whether it
        // succeeds or fails, or at once when the order is not paid.
        if (isPaySuccess) {
            ApiClient.createService(OilCardApi.class).claimWardMoney(OrderType.OIL_CARD_TOP_UP.getCode(), orderId).enqueue(new Callback<ApiResponse<CLCSPrizeModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<CLCSPrizeModel>> call, Response<ApiResponse<CLCSPrizeModel>> response) {
                    // All callback UI work is skipped when isFullScreenDevice() returns true.
                    if (isFullScreenDevice()) {
                        return;
                    }
                    loadShareIcon();
                    if (response.isSuccessful()) {
                        final ApiResponse<CLCSPrizeModel> apiResponse = response.body();
                        // A dialog appears only for code 0 with non-null data; an HTTP error or a
                        // non-zero code shows nothing to the user.
                        if (apiResponse != null && apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                            showPrizeDialog(apiResponse.getData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<CLCSPrizeModel>> call, Throwable throwable) {
                    if (isFullScreenDevice()) {
                        return;
                    }
                    loadShareIcon();
                }
            });
        } else {
            loadShareIcon();
        }
    }

    private void showPrizeDialog(CLCSPrizeModel prize) {
        // Any existing "prize" dialog is removed first so a second response cannot stack two
        // dialogs; commitAllowingStateLoss lets the removal go through even after state has been
        // saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("prize");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        PrizeDialogFragment dialogFragment = new PrizeDialogFragment();
        Bundle args = new Bundle();
        // The prize goes in the fragment arguments, which Android keeps when the fragment is
        // recreated.
        args.putParcelable("PRIZE", prize);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "prize");
    }

    private void loadShareIcon() {
        // The first callback sets the icon's visibility; the second delivers the share info that
        // the click handler later needs.
        ShareVoucherUtils.requestShareInfo(orderId, OrderType.OIL_CARD_TOP_UP.getCode(),new ShareVoucherUtils.ShareCallback() {
            @Override
            public void onResult(boolean isVisible) {
                if (isFullScreenDevice()) {
                    return;
                }
                shareImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
            @Override
            public void onResult(ShareInfo shareVoucher) {
                if (isFullScreenDevice()) {
                    return;
                }
                // Cached for onNavigationClick.
                OilCardRechargeOrderActivity.this.shareVoucher = shareVoucher;
                // Uses the activity's icon URL when one is present; otherwise it falls back to the
                // bundled red voucher image.
                if (shareVoucher.activity != null) {
                    ImageRequest build = new ImageRequest.ImageRequestBuilder().setUrl(shareVoucher.activity.icon).setTarget(shareImage).build();
                    ImageLoader.load(OilCardRechargeOrderActivity.this, build);
                } else {
                    shareImage.setImageResource(R.drawable.oc_share_voucher_red);
                }
            }
        });
    }

    private void initTitle(){
        toolbar.setTitle("订单详情");
    }

    private void findViews() {
        cardTypeText = findViewById(R.id.tvCardType);
        payTypeText = findViewById(R.id.tvPayType);
        progressLayout = findViewById(R.id.llProgress);
        orderIdText = findViewById(R.id.textview_order_id);
        orderDateText = findViewById(R.id.textview_order_date);
        payStateText = findViewById(R.id.textview_pay_state);
        cardNumberText = findViewById(R.id.textview_recharge_card_number);
        sumText = findViewById(R.id.textview_sum);
        shareImage = findViewById(R.id.imageview_share);
        // Share-icon clicks go to onNavigationClick, not to toolbar navigation.
        shareImage.setOnClickListener(this::onNavigationClick);
        String userId = UserPrefs.getUserId(this);
        String userToken = UserPrefs.getUserToken(this);
        CustomerServiceButton buttonAssistant = findViewById(R.id.imageview_assistant);
        // Only the user id, the token and the YouKa category are filled in; the remaining fields
        // are null or 0.
        ServiceContactInfo customerServiceParameters = new ServiceContactInfo(userId, userToken, null, null, ServiceCategory.YouKa, null, null, 0);
        buttonAssistant.setModel(customerServiceParameters);
    }
    private void onNavigationClick(View view) {
        // Passes the cached voucher along with shareHelper and tipsManager inherited from the base
        // classes; the callbacks can replace the cache or hide the icon.
        ShareVoucherUtils.handleShare(orderId,OrderType.OIL_CARD_TOP_UP.getCode(),shareVoucher,this,shareHelper, tipsManager,new ShareVoucherUtils.VoucherCallback() {
            @Override
            public void onResult(ShareInfo shareVoucher) {
                OilCardRechargeOrderActivity.this.shareVoucher = shareVoucher;
            }
            @Override
            public void onResult(boolean isVisible) {
                shareImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }



    /**
     * Requires orderDetail to be non-null; loadOrderDetail checks this before it calls here.
     */
    private void bindOrderData(){
        orderIdText.setText(orderDetail.getOrderNumber());
        cardTypeText.setText(orderDetail.getOilCardName());
        payTypeText.setText((orderDetail.payTypeName));
        String mTime = orderDetail.getmTime();
        // An empty time or an empty fee leaves the view's existing text as it is.
        if(!TextUtils.isEmpty(mTime))
            orderDateText.setText(mTime);
        orderDetail.getTitle();
        String statusName = orderDetail.getStatusName();
        if(!TextUtils.isEmpty(statusName)) {
            payStateText.setText(statusName);
            // parseColor throws on a color string it cannot read; the catch keeps the status text
            // in its previous color.
            try {
                payStateText.setTextColor(Color.parseColor(orderDetail.getStatusColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One analytics event is logged per bind, labelled with a fixed prefix plus the status
            // name; nothing is logged when the status is empty.
            EventTracker.trackEvent(this,"585_youkachongzhi","订单-"+statusName);

        }
        cardNumberText.setText(orderDetail.getOilCardId());
        String actualFee = orderDetail.getActualFee();
        if(!TextUtils.isEmpty(actualFee))
            sumText.setText(actualFee);
        this.refundReason = orderDetail.getRefundReason();
        if (orderDetail.state_flow != null) {
            // Cleared first so a second bind does not duplicate rows.
            progressLayout.removeAllViews();
            for (int i = 0; i < orderDetail.state_flow.size(); i++) {
                OilCardOrder.StateFlowItem stateFlowItem = orderDetail.state_flow.get(i);
                // With 3 steps, index 0 is marked first, index 2 last and index 1 neither; a
                // single step is marked both first and last.
                if(i == 0){
                    stateFlowItem.isFirst = true;
                }
                if(i == orderDetail.state_flow.size()-1){
                    stateFlowItem.isLast = true;
                }
                RechargeStatusView statusView = new RechargeStatusView(this);
                statusView.setData(stateFlowItem);
                progressLayout.addView(statusView);
            }
        }
    }

    private void loadOrderDetail(String orderId) {
        final CustomProgressFragment progressFragment = new CustomProgressFragment();
        // The spinner is shown before the request and dismissed in both callbacks, but only after
        // the isFullScreenDevice() guard.
        progressFragment.showSafely(getSupportFragmentManager());
        ApiClient.createService(OilCardApi.class).getTopupOrder(orderId).enqueue(new Callback<ApiResponse<OilCardOrder>>() {
            @Override
            public void onResponse(Call<ApiResponse<OilCardOrder>> call, Response<ApiResponse<OilCardOrder>> response) {
                if (isFullScreenDevice()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                ApiResponse<OilCardOrder> body = response.body();
                // A null body or a non-zero code shows the toast; code 0 with null data shows
                // neither details nor a toast.
                if (body != null && body.getCode() == 0) {
                    orderDetail = body.getData();
                    if (orderDetail != null) {
                        bindOrderData();
                    }
                } else {
                    Toast.makeText(OilCardRechargeOrderActivity.this, "无此订单信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OilCardOrder>> call, Throwable throwable) {
                if (isFullScreenDevice()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                // A network failure shows the same message as a missing order.
                Toast.makeText(OilCardRechargeOrderActivity.this, "无此订单信息", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void doNothing(){
    }
}
