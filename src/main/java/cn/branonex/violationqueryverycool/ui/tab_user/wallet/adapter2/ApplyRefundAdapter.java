/*
 * Shows one refund-application row per OrderRecord, with a round icon, the title, the order
 * number, the amount and an optional coupon text block, and lets the user start a refund from
 * either of two tabs. The first tab asks for a refund back to the original payment channel and the
 * second asks for the amount to go into the wallet balance. Each tab can first show a confirmation
 * dialog whose text comes from the record, then shows a progress dialog and sends the request. On
 * success it posts a FlagHolder event, opens a detail screen and tells the ClickListener; on every
 * outcome it dismisses the dialogs. The progressDialog field is shared by all rows, so a tap
 * anywhere is ignored while a request's dialog is still showing.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.PayService;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.OrderRecord;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletCouponDialog;
import cn.branonex.violationqueryverycool.app.EventLogger;

import com.dratetia.clpay.model.FlagHolder;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyRefundAdapter extends ItemProvider<OrderRecord, ApplyRefundAdapter.ViewHolder> {

    /**
     * Looks up the row's views once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView orderNumberView;
        public TextView priceView;
        public LinearLayout descLayout;
        public TextView couponTitleView;
        public TextView couponContentView;
        public TextView tab1View;
        public TextView tab2View;
        public ImageView refundIcon;

        ViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_order_title);
            this.orderNumberView = itemView.findViewById(R.id.tv_order_number);
            this.priceView = itemView.findViewById(R.id.tv_order_price);
            this.descLayout = itemView.findViewById(R.id.ll_order_desc);
            this.couponTitleView = itemView.findViewById(R.id.coupon_title);
            this.couponContentView = itemView.findViewById(R.id.coupon_content);
            this.descLayout = itemView.findViewById(R.id.ll_order_desc);
            this.tab1View = itemView.findViewById(R.id.ll_tab_1);
            this.tab2View = itemView.findViewById(R.id.ll_tab_2);
            this.refundIcon = itemView.findViewById(R.id.iv_refund);
        }
    }

    /**
     * Dismissed together with the progress dialog at the end of every refund request, if it exists
     * and is showing.
     */
    private WalletCouponDialog selectCouponDialog;
    /**
     * One dialog for the whole adapter, not one per row; while it is showing, no new refund
     * request can start from any row.
     */
    private ProgressDialog progressDialog;

    /**
     * Set through setDialogListener and may stay null, so every call on it is checked first.
     */
    private ClickListener clickListener;

    /**
     * Called from both the success and failure callbacks of both requests, so the dialogs close
     * however a request ends; the null checks also cover a dialog that was never created.
     */
    private void dismissProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (selectCouponDialog != null && selectCouponDialog.isShowing()) {
            selectCouponDialog.dismiss();
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_wallet_apply_refund, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, OrderRecord record) {
        // A null record returns before anything is set, so a recycled holder keeps what it showed
        // for its earlier record.
        if (null == record) {
            return;
        }
        // Loads the record's icon cropped to a circle, with a gray circle shown until the image
        // arrives.
        ImageRequest request =
                new ImageRequest.ImageRequestBuilder()
                        .url(record.getIcon())
                        .placeholder(R.drawable.shape_gray_circle)
                        .into(holder.refundIcon)
                        .circleCrop().build();
        ImageLoader.displayImage(holder.refundIcon.getContext(), request);

        holder.titleView.setText(record.getTitle());
        // Fills in the order number and the refund amount; for example, an apply_money of "20.00"
        // shows as "¥20.00".
        holder.orderNumberView.setText(String.format("订单号：%s", record.getOrderid()));
        holder.priceView.setText(String.format("¥%s", record.getApply_money()));
        // Visibility is set in both branches because holders are reused, so a row without desc
        // must hide text left from a row that had one.
        if (record.getDesc() != null) {
            holder.couponTitleView.setVisibility(View.VISIBLE);
            holder.couponContentView.setVisibility(View.VISIBLE);
            holder.couponTitleView.setText(record.getDesc().title);
            holder.couponContentView.setText(record.getDesc().content);
        } else{
            holder.couponTitleView.setVisibility(View.GONE);
            holder.couponContentView.setVisibility(View.GONE);
        }

        // The first tab asks for a refund back to the original payment channel through
        // setApplyChannel.
        holder.tab1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // When the record asks for confirmation, the tap is logged and a dialog with the
                // record's own title and text is shown; only its positive button sends the
                // request, and cancel just closes it. Otherwise the request starts right away.
                if (record.getTab1_confirm_enabled()) {
                    EventLogger.logEventWithKey(view.getContext(), "644_qianbao", "退款说明弹框");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                    alertDialog.setTitle(record.getTab1_confirm_title())
                            .setMessage(record.getTab1_confirm_desc())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Does nothing while a dialog from a previous tap is still
                                    // showing, so that dialog stays reachable by
                                    // dismissProcessDialog.
                                    if (progressDialog != null && progressDialog.isShowing()) return;
                                    // A new dialog is created for each request and replaces the
                                    // shared field, which the guard above and dismissProcessDialog
                                    // then read.
                                    progressDialog = new ProgressDialog(view.getContext());
                                    progressDialog.setMessage("正在提交退款申请");
                                    progressDialog.show();
                                    // The tapped view's context goes along, because the callbacks
                                    // use it for toasts and for opening the next screen.
                                    setApplyChannel(view.getContext(), record);
                                }
                            }).setNegativeButton("取消", null)
                            .show();
                } else {
                    // Same guard as on the confirmation path, so a second tap while a request is
                    // running does nothing.
                    if (progressDialog != null && progressDialog.isShowing()) return;
                    progressDialog = new ProgressDialog(view.getContext());
                    progressDialog.setMessage("正在提交退款申请");
                    progressDialog.show();
                    setApplyChannel(view.getContext(), record);
                }
            }
        });

        // The second tab works like the first, but asks for the amount to be put into the wallet
        // balance through setApplyWallet.
        holder.tab2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Confirmation is controlled by the record's own tab2 flags, separately from tab1.
                if (record.getTab2_confirm_enabled()) {
                    EventLogger.logEventWithKey(view.getContext(), "644_qianbao", "余额不能退弹出框");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                    alertDialog.setTitle(record.getTab2_confirm_title())
                            .setMessage(record.getTab2_confirm_desc())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (progressDialog != null && progressDialog.isShowing()) return;
                                    progressDialog = new ProgressDialog(view.getContext());
                                    progressDialog.setMessage("正在提交退款申请");
                                    progressDialog.show();
                                    setApplyWallet(view.getContext(), record);
                                }
                            }).setNegativeButton("取消", null)
                            .show();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) return;
                    progressDialog = new ProgressDialog(view.getContext());
                    progressDialog.setMessage("正在提交退款申请");
                    progressDialog.show();
                    setApplyWallet(view.getContext(), record);
                }
            }
        });
    }

    /**
     * Asks the server to move the refund into the wallet balance. It sends the record's idx, its
     * order money and its order number, and on success opens the refund detail screen with the
     * amount and the record's desc.
     */
    private void setApplyWallet(final Context context, OrderRecord record) {
        String id = record.getIdx();
        final String apply_money = record.getApply_money();
        String payment = record.getPayment();
        // Despite the name, this local holds the record's order money, and that value goes as the
        // second argument of addRefundToWallet.
        String orderid = record.getOrder_money();
        String orderNumber = record.getOrderid();
        // The callback reads this reference to pass the record to the listener and to serialise
        // its desc.
        final OrderRecord orderRecord = record;
        ApiClient.createService(PayService.class)
                .addRefundToWallet(id, orderid, orderNumber)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Retrofit gives a null body for an unsuccessful HTTP status, and then
                        // neither branch runs: no toast is shown and only the dialogs are closed.
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 0) {
                            EventLogger.logEventWithKey(context, "644_qianbao", "退款充值到余额成功");
                            // Any subscriber to FlagHolder on the default EventBus is told that a
                            // refund went through.
                            EventBus.getDefault().post(new FlagHolder(true));
                            // The desc object is turned into a JSON string so it can be passed as
                            // plain text; a null desc becomes the text "null".
                            String jsonDesc = new Gson().toJson(orderRecord.getDesc());
                            // The same amount is passed for both money parameters of the detail
                            // screen.
                            WalletContainActivity.enterToRefundDetailActivity(context, apply_money, apply_money, "退款", jsonDesc);
                            if (clickListener != null) {
                                clickListener.onRightClick(orderRecord);
                            }
                        } else if (baseResponse != null) {
                            Toast.makeText(context, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success branch and the error branch.
                        dismissProcessDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Reached on a transport error such as no network; the user sees a retry
                        // hint and the dialogs close.
                        Toast.makeText(context, "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Asks the server to refund back to the original channel, using the record's idx, order number
     * and order type. On success it shows a toast and opens the result screen with the amount and
     * the payment method.
     */
    private void setApplyChannel(final Context context, OrderRecord record) {
        String id = record.getIdx();
        final String apply_money = record.getApply_money();
        final String payment = record.getPayment();
        ApiClient.createService(PayService.class)
                .getRefundBacktrack(id, record.getOrderid(), record.getOrder_type())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 0) {
                            // The toast says the refund will arrive within two working days.
                            Toast.makeText(context, "退款将在两个工作日内到账", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new FlagHolder(true));
                            WalletContainActivity.enterToRefundDetailResultActivity(context, apply_money, payment);
                            if (clickListener != null) {
                                // A successful channel refund is reported as a left click, and a
                                // wallet refund as a right click.
                                clickListener.onLeftClick(record);
                            }
                        } else if (baseResponse != null) {
                            Toast.makeText(context, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissProcessDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        Toast.makeText(context, "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setDialogListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Notified only after a successful request: onLeftClick for a channel refund and onRightClick
     * for a wallet refund, each with the row's record.
     */
    public interface ClickListener {
        void onLeftClick(OrderRecord record);
        void onRightClick(OrderRecord record);
    }
}
