/*
 * Drives a voucher sharing flow. It fetches share info from CarServiceApi and shows either an
 * activity promo dialog or a share prompt. It then shares through a SharePanel, offers a choice of
 * coupons and claims the chosen gift pack. Control runs handleShareActivity, showShareDialog,
 * doShare, then on share success showCouponResult and receiveRedPacket. On a successful claim,
 * receiveRedPacket shows the won voucher and calls requestShareContent again, handing the fresh
 * ShareInfo back through the caller's ShareCallback. One TipDialog from the caller is reused
 * across these steps for loading, success and failure messages.
 */
package com.dratetia.module.carservice.util;

import cn.branonex.analytics.Analytics;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.adapter.ShareVouchersAdapter;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.GiftPack;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.share.ShareHandler;
import com.dratetia.module.carservice.share.SharePlatform;
import com.dratetia.module.carservice.share.ShareType;
import com.dratetia.module.carservice.widget.SharePanel;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

import java.util.List;
import java.util.regex.Pattern;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoucherShareUtil {

    /**
     * The callback runs only for a body with code 0 whose ShareInfo holds share content or an
     * activity block. It then gets onShareResult(true) followed by onShareContent. A null body,
     * any other code, empty info or a network failure invokes nothing.
     */
    public static void requestShareContent(String shareId, int shareWay, final ShareResultCallback callback) {
        ApiClient.createService(CarServiceApi.class).checkShareCoupon(shareId, shareWay).enqueue(new Callback<ApiResponse<ShareInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShareInfo>> call, Response<ApiResponse<ShareInfo>> response) {
                ApiResponse<ShareInfo> apiResponse = response.body();
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    ShareInfo shareInfo = apiResponse.getData();
                    if (shareInfo == null || (shareInfo.getShareContent() == null && shareInfo.activity == null)) {
                        return;
                    }
                    callback.onShareResult(true);
                    callback.onShareContent(shareInfo);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<ShareInfo>> call, Throwable t) {

            }
        });
    }

    /**
     * Claims the gift pack picked by giftCode for this share and maps the result to UI. Result 1
     * shows the won voucher and refetches share content into callback. Results 2 to 4 show a tip
     * naming the reason, and any other result shows a failure tip. A missing body, a non-zero
     * code, null data or a network failure only hides the tip dialog.
     */
    public static void receiveRedPacket(final Activity activity, final String shareId, int shareWay, String giftCode, final TipDialog tipDialog, final ShareCallback callback) {
        ApiClient.createService(CarServiceApi.class).takeGiftPack(shareId, shareWay, giftCode).enqueue(new Callback<ApiResponse<GiftPack>>() {
            @Override
            public void onResponse(Call<ApiResponse<GiftPack>> call, Response<ApiResponse<GiftPack>> response) {
                // The response can arrive after the screen has started closing, so no dialog is
                // shown on a finishing or absent activity.
                if(activity == null || activity.isFinishing()){
                    return;
                }
                ApiResponse<GiftPack> apiResponse = response.body();
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    GiftPack giftPack = apiResponse.getData();
                    if (giftPack != null) {
                        switch (giftPack.getResult()) {
                            case 1://成功
                                Analytics.logEvent(activity, "592_redpackets_share", "优惠券领取成功");
                                showVoucherGet(activity, giftPack.getCoupon());
                                // Refetches with the same share id and way so the caller can
                                // present the next offer. Each ShareResultCallback method is
                                // relayed one to one onto the ShareCallback.
                                VoucherShareUtil.requestShareContent(shareId, shareWay, new ShareResultCallback() {
                                    @Override
                                    public void onShareResult(boolean isShare) {
                                        callback.onShareResult(isShare);
                                    }

                                    @Override
                                    public void onShareContent(ShareInfo shareInfo) {
                                        callback.onShareContent(shareInfo);
                                    }
                                });
                                break;
                            case 2://不存在
                                showTip(activity, tipDialog, "礼包不存在");
                                break;
                            case 3://已领取
                                showTip(activity, tipDialog, "礼包已领取");
                                break;
                            case 4://已过期
                                showTip(activity, tipDialog, "礼包已过期");
                                break;
                            default:
                                tipDialog.showFail("领取失败");
                                break;
                        }
                    }else {
                        hideTip(activity, tipDialog);
                    }
                }else {
                    hideTip(activity, tipDialog);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<GiftPack>> call, Throwable t) {
                hideTip(activity, tipDialog);
            }
        });
    }

    /**
     * ShareInfo carrying an activity block gets the promo dialog, and anything else gets the
     * voucher share prompt. Null info shows nothing.
     */
    public static void handleShareActivity(String shareId, int shareWay, ShareInfo shareInfo, Activity activity, SharePanel sharePanel, TipDialog tipDialog, ShareCallback callback) {
        if (EmptyChecks.isNull(shareInfo)) {
            return;
        }
        if(shareInfo.activity != null) {
            showActivityDialog(shareInfo,activity);
        }else {
            showShareDialog(shareId, shareWay, shareInfo, activity, sharePanel, tipDialog,callback);
        }
    }

    /**
     * Only reached when shareInfo.activity is non-null, which every field read here relies on. It
     * fills the voucher layout from the activity's title, subtitle and image URL. Cancel only
     * dismisses; confirm opens activity.link.
     */
    private static void showActivityDialog(final ShareInfo shareInfo, final Activity activity) {
        View view = ViewUtils.inflateView(activity, R.layout.clcs_layout_share_vouchers);
        final Dialog dialog = createDialog(activity, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        ImageView ivShare = (ImageView) view.findViewById(R.id.ivShare);
        Button btnCancel = (Button) view.findViewById(R.id.btCancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btConfirm);
        tvTitle.setText(shareInfo.activity.title);
        tvInfo.setText(shareInfo.activity.subtitle);
        ImageLoader.load(activity, new ImageRequest.ImageRequestBuilder()
                .url(shareInfo.activity.img)
                .into(ivShare)
                .build());
        btnCancel.setOnClickListener(v -> dismissOnClick(activity, dialog, v));
        btnConfirm.setOnClickListener(v -> openActivityLink(activity, shareInfo, dialog, v));
    }

    private static void dismissOnClick(Activity activity, Dialog dialog, View v) {
        dismissDialog(activity, dialog);
    }

    /**
     * The link is opened through the app courier module before the dialog is dismissed.
     */
    private static void openActivityLink(Activity activity, ShareInfo shareInfo, Dialog dialog, View view) {
        CourierManager.getInstance()
                .getModule(AppCourierClient.class)
                .openUrl(activity, shareInfo.activity.link, "");
        dismissDialog(activity, dialog);
    }

    /**
     * Uses the same layout as the activity dialog, but with fixed texts and a local drawable. The
     * exposure event is logged as soon as the dialog is built, before any button is pressed.
     */
    public static void showShareDialog(final String shareId, final int shareWay, final ShareInfo shareInfo, final Activity activity, final SharePanel sharePanel, final TipDialog tipDialog, final ShareCallback callback) {
        if (EmptyChecks.isNull(shareInfo)) {
            return;
        }
        View view = ViewUtils.inflateView(activity, R.layout.clcs_layout_share_vouchers);
        Analytics.logEvent(activity, "592_redpackets_share", "红包分享页曝光");
        final Dialog dialog = createDialog(activity, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        ImageView ivShare = (ImageView) view.findViewById(R.id.ivShare);
        Button btnCancel = (Button) view.findViewById(R.id.btCancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btConfirm);
        tvTitle.setText("分享后就能够得到优惠券");
        tvInfo.setText("自己和好友都能获得");
        ivShare.setImageResource(R.drawable.clcs_share_voucher);
        btnCancel.setOnClickListener(view1 -> closeDialogOnClick(activity, dialog, view1));
        btnConfirm.setOnClickListener(v -> shareAndDismiss(activity, shareId, shareWay, shareInfo, sharePanel, tipDialog, callback, dialog, v));
    }

    private static void closeDialogOnClick(Activity activity, Dialog dialog, View v) {
        dismissDialog(activity, dialog);
    }

    /**
     * The finishing check comes before doShare so that no share panel opens on a closing screen.
     * The prompt is dismissed only after the panel has been asked to show.
     */
    private static void shareAndDismiss(Activity activity, String shareId, int shareWay, ShareInfo shareInfo, SharePanel sharePanel, TipDialog tipDialog, ShareCallback callback, Dialog dialog, View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        doShare(shareId, shareWay, shareInfo, sharePanel, activity, tipDialog, callback);
        dismissDialog(activity, dialog);
    }

    /**
     * A null sharePanel is replaced by a new voucher-type panel used for this call only. The
     * listener is attached before show so it receives this share's callbacks. onStart shows a
     * loading tip, onSuccess clears it and moves on to the coupon choice, onError shows a failure
     * tip and onCancel cancels the tip. shareInfo must carry share content, since it is read here
     * without a check.
     */
    public static void doShare(final String shareId, final int shareWay, final ShareInfo shareInfo, SharePanel sharePanel, final Activity activity, final TipDialog tipDialog, final ShareCallback callback) {
        if (sharePanel == null) {
            sharePanel = new SharePanel(activity, ShareType.SHARE_TYPE_VOUCHER);
        }
        sharePanel.setPendingListener(new ShareHandler.ShareListener() {
            @Override
            public void onSuccess(SharePlatform platform) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Analytics.logEvent(activity, "592_redpackets_share", "感谢您的分享曝光");
                dismissDialog(activity, tipDialog);
                VoucherShareUtil.showCouponResult(shareId, shareWay, shareInfo, activity, tipDialog, callback);
            }

            @Override
            public void onError(SharePlatform platform) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The failure tip is posted to the UI thread rather than shown directly. The
                // finishing state is checked again when the runnable runs, because the activity
                // can close in between.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            tipDialog.showFail("分享失败");
                        }
                    }
                });
            }

            @Override
            public void onStart(SharePlatform platform) {
                if (activity != null && !activity.isFinishing()) {
                    Analytics.logEvent(activity, "592_redpackets_share", "去分享");
                    tipDialog.showLoading("准备分享..");
                }
            }

            @Override
            public void onCancel(SharePlatform platform) {
                tipDialog.cancel();
            }
        });
        // The panel data takes image, title, subtitle and share link, in that constructor order.
        ShareInfo.ShareContent shareContent = shareInfo.getShareContent();
        // 设置分享参数
        sharePanel.setShareInfo(new WeixinShareData(
                shareContent.getImg_src(),
                shareContent.getTitle(),
                shareContent.getSubtitle(),
                shareContent.getShare_link()
        ));

        sharePanel.show();
    }

    /**
     * Does nothing when there is no coupon, and a coupon with isHastoken true gets the already-got
     * dialog instead. Otherwise it shows a two-column grid of coupon items. The header uses the
     * choose-one text if any item has status 1, or the sold-out text if the list is non-empty but
     * none does, and an empty list keeps the layout's default text. Confirm claims the adapter's
     * selected gift code through receiveRedPacket, or shows a failure tip when nothing is
     * selected.
     */
    public static void showCouponResult(final String shareId, final int shareWay, ShareInfo shareInfo, final Activity activity, final TipDialog tipDialog, ShareCallback callback) {
        ShareInfo.Coupon coupon = shareInfo.getCoupon();
        if (EmptyChecks.isNotNull(coupon)) {
            if (coupon.isHastoken()) {
                showVoucherAlreadyGet(activity, coupon);
                return;
            }
            View view = ViewUtils.inflateView(activity, R.layout.clcarservice_layout_share_success_dialog);
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            boolean isValid = false;
            List<ShareInfo.Coupon.CouponItem> couponItemList = coupon.getList();
            if (EmptyChecks.isNotEmpty(couponItemList)) {//遍历将是否有有效的券分发
                for (ShareInfo.Coupon.CouponItem couponItem : couponItemList) {
                    // The loop stops at the first status-1 item. For example, statuses [0, 1, 1]
                    // set the text once and mark the list valid, which skips the sold-out text.
                    if (couponItem.getStatus() == 1) {
                        tvContent.setText(Html.fromHtml("领取<font color=\"#f90000\">一张</font>你最想要的优惠券"));
                        isValid = true;
                        break;
                    }
                }
                if (!isValid) {
                    tvContent.setText("非常抱歉，优惠券已经发放完毕");
                }
            }
            // Shown through DialogHelper directly with 0.9f, where createDialog passes 0.8f. The
            // adapter and layout manager are attached after the dialog is already showing.
            final Dialog dialog = DialogHelper.showDialog(activity, view, R.style.clcs_shareDialog, 0, 0.9f, Gravity.CENTER);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvVoucher);
            final ShareVouchersAdapter adapter = new ShareVouchersAdapter(coupon.getList());
            recyclerView.setAdapter(adapter);
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(layoutManager);
            Button btnConfirm = (Button) view.findViewById(R.id.btConfirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog(activity, dialog);
                    // The selection dialog is dismissed before the claim request starts. From then
                    // on, receiveRedPacket's result drives the tip dialog.
                    if (EmptyChecks.isNotNull(adapter.getSelectedGiftCode())) {
                        receiveRedPacket(activity, shareId, shareWay, adapter.getSelectedGiftCode(), tipDialog, callback);
                    } else {
                        showTip(activity, tipDialog, "领取失败");
                    }
                }
            });

            Analytics.logEvent(activity, "612_youhuiquan", "领取页面曝光");
        }
    }

    /**
     * Shows the voucher just claimed: its name, and its original price followed by the currency
     * character. A decimal price loses trailing zeros first, so "20.50" shows as "20.5元" and
     * "20.00" as "20元". A whole number such as "20" skips trimming and shows as "20元".
     */
    public static void showVoucherGet(final Activity activity, GiftPack.GiftCoupon coupon) {
        View view = ViewUtils.inflateView(activity, R.layout.clcarservice_layout_share_voucher_get);
        final Dialog dialog = createDialog(activity, view);
        TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setText(coupon.getName());
        String price = coupon.getOriginPrice();
        if (isDecimal(price)) {
            price = trimTrailingZeros(price);
            price = String.format(price, "%.1f");
        }
        tvMoney.setText(price + "元");
        Button btnCancel = (Button) view.findViewById(R.id.btCancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btConfirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(activity, dialog);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The welfare list opens only when the courier module is registered, and the event
                // is logged only in that case.
                AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (module != null) {
                    Analytics.logEvent(activity, "612_youhuiquan", "点击查看");
                    module.openUrl(activity, "autopaiwz://welfare/list", null);
                }
            }
        });
    }

    /**
     * Shows details of the first coupon item only. When the list check fails, no dialog is created
     * at all.
     */
    public static void showVoucherAlreadyGet(final Activity activity, final ShareInfo.Coupon coupon) {
        View view = ViewUtils.inflateView(activity, R.layout.clcs_layout_share_vouchers_already_get);
        List<ShareInfo.Coupon.CouponItem> couponItemList = coupon.getList();
        if (EmptyChecks.isNotEmpty(couponItemList)) {
            ShareInfo.Coupon.CouponItem couponItem = couponItemList.get(0);
            final Dialog dialog = createDialog(activity, view);
            TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
            TextView tvExpire = (TextView) view.findViewById(R.id.tvExpire);
            TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
            LinearLayout voucherLl = (LinearLayout) view.findViewById(R.id.voucher_ll);
            TextView tvVoucherDetail = (TextView) view.findViewById(R.id.tvVoucherDetail);
            // The expiry time is formatted by DateUtils with a year-month-day pattern.
            tvExpire.setText("到期时间" + DateUtils.format(couponItem.getExpired(), "yyyy年MM月dd日"));

            String price = couponItem.getOriginPrice();
            // An empty price hides the whole voucher row instead of showing a bare currency
            // symbol.
            if (!TextUtils.isEmpty(price)) {
                voucherLl.setVisibility(View.VISIBLE);
                if (isDecimal(price)) {
                    price = trimTrailingZeros(price);
                    price = String.format(price, "%.1f");
                }
                price = "¥" + price;
                SpannableString spannableString = new SpannableString(price);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(32, true);// 设置大小,true表示单位是dip
                // The spans start at index 1, so the leading ¥ keeps the view's own size and
                // weight while the amount becomes 32 dip bold. For "15.0", trimming gives "15",
                // the text becomes "¥15", and both spans cover "15".
                spannableString.setSpan(span, 1, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 1, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvMoney.setText(spannableString);
            } else {
                voucherLl.setVisibility(View.GONE);
            }


            tvVoucherDetail.setText(couponItem.getName());
            // The info line is replaced only when a user token is stored; otherwise the layout's
            // own text stays.
            if (EmptyChecks.isNotEmpty(UserInfoPrefs.getUserToken(activity))) {
                tvInfo.setText("该账户已领过此代金券");
            }
            Button btnCancel = (Button) view.findViewById(R.id.btCancel);
            Button btnConfirm = (Button) view.findViewById(R.id.btConfirm);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog(activity, dialog);
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (module != null) {
                        Analytics.logEvent(activity, "612_youhuiquan", "点击查看");
                        module.openUrl(activity, "autopaiwz://welfare/list", null);
                    }
                }
            });
        }
    }

    /**
     * Dismisses only a dialog that is still showing, and the dialog must be non-null. doShare also
     * passes the TipDialog here.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both tip helpers need a non-null activity and do nothing once it is finishing. showTip uses
     * the success style for every message, including the not-found, already-claimed and expired
     * reasons.
     */
    public static void hideTip(Activity activity, TipDialog tipDialog) {
        if (!activity.isFinishing()) {
            tipDialog.hide();
        }
    }

    public static void showTip(Activity activity, TipDialog tipDialog, String tip) {
        if (!activity.isFinishing()) {
            tipDialog.showSuccess(tip, false);
        }
    }

    /**
     * Shared builder for this file's centred dialogs; it returns the dialog that DialogHelper
     * shows.
     */
    public static Dialog createDialog(Activity activity, View view) {
        return DialogHelper.showDialog(activity, view, R.style.clcs_shareDialog, 0, 0.8f, Gravity.CENTER);
    }

    /**
     * True only for an optionally signed number that contains a dot. "3.", ".5" and "-2.40" match,
     * while "12", "abc", null and blank strings do not.
     */
    public static boolean isDecimal(String value) {
        return matchesPattern("[-+]{0,1}\\d+\\.\\d*|[-+]{0,1}\\d*\\.\\d+", value);
    }

    private static boolean matchesPattern(String pattern, String string) {
        if (string == null || string.trim().equals(""))
            return false;
        Pattern P = Pattern.compile(pattern);
        return P.matcher(string).matches();
    }

    /**
     * Strips trailing zeros and then a dangling dot, but only when the dot sits after the first
     * character. For "10.00", the lazy 0+?$ first matches at the "00" after the dot, because the
     * zero in "10" cannot reach the end. That leaves "10.", and removing the dot gives "10". ".50"
     * comes back unchanged because its dot is at index 0.
     */
    public static String trimTrailingZeros(String value) {
        String trimmed = value;
        if (value.indexOf(".") > 0)
            trimmed = value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        return trimmed;
    }

    /**
     * Callback the caller supplies to the share and claim flow. receiveRedPacket relays the
     * refetched share info into it.
     */
    public interface ShareCallback {

        void onShareResult(boolean isShare);

        void onShareContent(ShareInfo shareInfo);

    }

    /**
     * Used by requestShareContent, where onShareResult is always called with true just before
     * onShareContent.
     */
    public interface ShareResultCallback {

        void onShareResult(boolean isShare);

        void onShareContent(ShareInfo shareInfo);

    }
}
