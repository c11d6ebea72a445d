/*
 * Drives the coupon sharing flow after an order as a chain of dialogs and network calls, all
 * static and holding no state of their own. handleShare shows either a promotional activity dialog
 * that opens a link, or a share prompt whose confirm button opens the share sheet through
 * shareVoucher. A successful share leads to showCouponDialog, where the user picks a coupon. Its
 * confirm calls receiveRedPacket, which on success shows the received coupon and fetches share
 * info again through requestShareInfo, passing both results on to the caller's VoucherCallback.
 * Several callbacks check again that the activity is still alive before touching views, because
 * they may arrive after it starts finishing.
 */
package cn.branonex.oilcardrecharg.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import com.dratetia.module.carservice.bean.GiftPack;
import com.dratetia.module.carservice.bean.ShareInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.oilcardrecharg.stats.EventTracker;
import cn.branonex.oilcardrecharg.storage.UserPrefs;
import cn.branonex.oilcardrecharg.ui.adapter.ShareVouchersAdapter;
import cn.branonex.oilcardrecharg.ui.widget.ShareDialogHelper;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareVoucherUtils {

    /**
     * Asks the server for an order's share info and reports it only when the response code is 0
     * and data is present; onResult(true) is then called before onResult(data).
     */
    public static void requestShareInfo(String orderId, int type, final ShareCallback callback) {
        ApiClient.createService(OilCardApi.class).checkCoupon(orderId, type)
                .enqueue(new Callback<ApiResponse<ShareInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ShareInfo>> call, Response<ApiResponse<ShareInfo>> response) {
                        ApiResponse<ShareInfo> body = response.body();
                        if (body != null && body.getCode() == 0 && body.getData() != null) {
                            ShareInfo data = body.getData();
                            // Requiring one of the two means handleShare can always route the
                            // data: a non-null activity goes to the activity dialog, otherwise the
                            // share content feeds shareVoucher.
                            if (data.getShareContent() != null || data.activity != null) {
                                callback.onResult(true);
                                callback.onResult(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ShareInfo>> call, Throwable t) {

                    }
                });
    }

    /**
     * Claims the selected gift pack and maps the server result: 1 claimed, 2 pack missing, 3
     * already claimed, 4 expired, any other value a generic failure tip.
     */
    public static void receiveRedPacket(final Activity activity, String orderId, int type, String giftCode,
                                        final TipDialog tipDialog, final VoucherCallback callback) {
        ApiClient.createService(OilCardApi.class).takeGiftPack(orderId, type, giftCode)
                .enqueue(new Callback<ApiResponse<GiftPack>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<GiftPack>> call, Response<ApiResponse<GiftPack>> response) {
                        // The response can arrive after the user has left, so dialogs of a
                        // finishing activity are not touched.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ApiResponse<GiftPack> body = response.body();
                        // A missing body or a nonzero code only hides the loading tip and shows no
                        // message.
                        if (body == null || body.getCode() != 0) {
                            hideTips(activity, tipDialog);
                            return;
                        }
                        GiftPack data = body.getData();
                        if (data != null) {
                            switch (data.getResult()) {
                                case 1:
                                    EventTracker.trackEvent(activity, "592_redpackets_share", "优惠券领取成功");
                                    showVoucherGet(activity, data.getCoupon());
                                    // After a claim, share info is fetched again so the caller can
                                    // refresh its share entry; both callbacks are forwarded
                                    // unchanged to the VoucherCallback.
                                    ShareVoucherUtils.requestShareInfo(orderId, type, new ShareCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            callback.onResult(result);
                                        }

                                        @Override
                                        public void onResult(ShareInfo shareVoucher) {
                                            callback.onResult(shareVoucher);
                                        }
                                    });
                                    break;
                                case 2:
                                    showTips(activity, tipDialog, "礼包不存在");
                                    break;
                                case 3:
                                    showTips(activity, tipDialog, "礼包已领取");
                                    break;
                                case 4:
                                    showTips(activity, tipDialog, "礼包已过期");
                                    break;
                                default:
                                    // Unknown results show a generic failure on the tip dialog
                                    // directly, since the activity was already checked at the top
                                    // of this callback.
                                    tipDialog.showFail("领取失败");
                            }
                        } else {
                            hideTips(activity, tipDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<GiftPack>> call, Throwable t) {
                        hideTips(activity, tipDialog);
                    }
                });
    }


    /**
     * Entry point for the share UI. A null ShareInfo shows nothing, and a non-null activity field
     * wins: a response that carries both an activity and share content shows only the activity
     * dialog.
     */
    public static void handleShare(String orderId, int type, ShareInfo data, final Activity activity,
                                   ShareDialogHelper helper, TipDialog tipDialog, VoucherCallback callback) {
        if (EmptyChecks.isNull(data)) {
            return;
        }
        if (data.activity != null) {
            showActivityDialog(data, activity);
        } else {
            showShareVoucher(orderId, type, data, activity, helper, tipDialog, callback);
        }
    }

    /**
     * Fills the shared share-prompt layout with the activity's title, subtitle and image; confirm
     * opens the activity link and closes the dialog, cancel only closes it.
     */
    private static void showActivityDialog(final ShareInfo data, final Activity activity) {
        View containerView = ViewUtils.inflateView(activity, R.layout.oc_layout_share_vouchers);
        final Dialog dialog = createShareDialog(activity, containerView);
        TextView tvTitle = (TextView) containerView.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) containerView.findViewById(R.id.tvInfo);
        ImageView ivShare = (ImageView) containerView.findViewById(R.id.ivShare);
        Button btCancel = (Button) containerView.findViewById(R.id.btCancel);
        Button btConfirm = (Button) containerView.findViewById(R.id.btConfirm);
        tvTitle.setText(data.activity.title);
        tvInfo.setText(data.activity.subtitle);
        ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                .url(data.activity.img).into(ivShare).build();
        ImageLoader.display(activity, imageRequest);
        btCancel.setOnClickListener(v -> onCancelClick(activity, dialog, v));
        btConfirm.setOnClickListener(v -> onOpenActivityClick(activity, data, dialog, v));
    }

    private static void onCancelClick(Activity activity, Dialog dialog, View v) {
        dismissDialog(activity, dialog);
    }

    private static void onOpenActivityClick(Activity activity, ShareInfo data, Dialog dialog, View v) {
        CourierManager.getInstance().getModule(AppCourierClient.class)
                .openUrl(activity, data.activity.link, "");
        dismissDialog(activity, dialog);
    }

    /**
     * Shows the share prompt with fixed texts and a bundled image; confirm hands off to
     * shareVoucher through onConfirmShare.
     */
    public static void showShareVoucher(final String orderId, final int type,
                                        final ShareInfo data, final Activity activity,
                                        final ShareDialogHelper helper, final TipDialog tipDialog,
                                        final VoucherCallback callback) {
        if (EmptyChecks.isNull(data)) {
            return;
        }
        final View containerView = ViewUtils.inflateView(activity, R.layout.oc_layout_share_vouchers);
        // An exposure event is logged each time this prompt is built, before the dialog is
        // created.
        EventTracker.trackEvent(activity, "592_redpackets_share", "红包分享页曝光");
        final Dialog dialog = createShareDialog(activity, containerView);
        TextView tvTitle = (TextView) containerView.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) containerView.findViewById(R.id.tvInfo);
        ImageView ivShare = (ImageView) containerView.findViewById(R.id.ivShare);
        Button btCancel = (Button) containerView.findViewById(R.id.btCancel);
        Button btConfirm = (Button) containerView.findViewById(R.id.btConfirm);
        tvTitle.setText("分享后就能够得到优惠券");
        tvInfo.setText("自己和好友都能获得");
        ivShare.setImageResource(R.drawable.oc_share_voucher);

        btCancel.setOnClickListener(v -> dismissOnClick(activity, dialog, v));
        btConfirm.setOnClickListener(v -> onConfirmShare(activity, orderId, type, data, helper, tipDialog, callback, dialog, v));
    }

    private static void dismissOnClick(Activity activity, Dialog dialog, View v) {
        dismissDialog(activity, dialog);
    }

    /**
     * Checks the activity again because the click may land while it is finishing; the share sheet
     * is opened before this prompt is dismissed.
     */
    private static void onConfirmShare(Activity activity, String orderId, int type, ShareInfo data, ShareDialogHelper helper, TipDialog tipDialog, VoucherCallback callback, Dialog dialog, View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        shareVoucher(orderId, type, data, helper, activity, tipDialog, callback);
        dismissDialog(activity, dialog);
    }

    /**
     * Configures the share sheet for a voucher and shows it. The listener ties the share lifecycle
     * to the tip dialog: start shows loading, cancel cancels it, failure shows a failure tip, and
     * success dismisses it and moves on to picking a coupon.
     */
    public static void shareVoucher(final String orderId, final int type,
                                    final ShareInfo data, ShareDialogHelper helper,
                                    final Activity activity, final TipDialog tipDialog,
                                    final VoucherCallback callback) {
        // Without a helper from the caller, a new voucher-type helper is made, so its callback and
        // content are only the ones set here.
        if (helper == null) {
            helper = new ShareDialogHelper(activity, ShareType.SHARE_TYPE_VOUCHER);
        }
        helper.setShareCallback(new ShareCallbacks.ShareListener() {
            @Override
            public void onSuccess(ShareTarget shareChannel) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                EventTracker.trackEvent(activity, "592_redpackets_share", "感谢您的分享曝光");
                dismissDialog(activity, tipDialog);
                showCouponDialog(orderId, type, data, activity, tipDialog, callback);
            }

            @Override
            public void onFailure(ShareTarget shareChannel) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The failure tip is posted to the UI thread, and finishing is checked again
                // inside because the activity may close before the runnable runs.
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
            public void onStart(ShareTarget shareChannel) {
                if (activity != null && !activity.isFinishing()) {
                    EventTracker.trackEvent(activity, "592_redpackets_share", "去分享");
                    tipDialog.showLoading("准备分享..");
                }
            }

            @Override
            public void onCancel(ShareTarget shareChannel) {
                // Cancel dismisses the tip without the finishing check that the other three
                // callbacks make.
                tipDialog.cancel();
            }
        });
        // Share content must be non-null here; on the handleShare path this holds because only
        // data with a null activity arrives, and requestShareInfo passes data on only when one of
        // the two is set.
        ShareInfo.ShareContent shareContent = data.getShareContent();
        ShareConfig shareConfig = new ShareConfig(shareContent.getImg_src(),
                shareContent.getTitle(), shareContent.getSubtitle(),
                shareContent.getShare_link());
        helper.setShareContent(shareConfig);
        helper.showShareDialog();
    }

    /**
     * Lets the user pick one coupon after a successful share. A null coupon shows nothing, and a
     * coupon that is already taken is shown through showAlreadyGet instead.
     */
    public static void showCouponDialog(final String orderId, final int type,
                                        final ShareInfo data, final Activity activity,
                                        final TipDialog tipDialog,
                                        final VoucherCallback callback) {
        ShareInfo.Coupon voucherCoupon = data.getCoupon();
        if (!EmptyChecks.isNotNull(voucherCoupon)) {
            return;
        }
        if (voucherCoupon.isHastoken()) {
            showAlreadyGet(activity, voucherCoupon);
            return;
        }
        View containerView = ViewUtils.inflateView(activity, R.layout.oc_layout_share_success_dialog);
        TextView tvContent = (TextView) containerView.findViewById(R.id.tvContent);
        boolean flag = false;
        List<ShareInfo.Coupon.CouponItem> list = voucherCoupon.getList();
        // If any item has status 1, the prompt says one coupon can be picked; otherwise it says
        // coupons are used up. With an empty list, the layout's own text stays.
        if (EmptyChecks.isNotEmpty(list)) {
            for (ShareInfo.Coupon.CouponItem couponItem : list) {
                if (couponItem.getStatus() == 1) {
                    tvContent.setText(Html.fromHtml("领取<font color=\"#f90000\">一张</font>你最想要的优惠券"));
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                tvContent.setText("非常抱歉，优惠券已经发放完毕");
            }
        }
        // This dialog passes 0.9f where createShareDialog passes 0.8f, so it is built directly
        // rather than through that helper.
        final Dialog dialog = DialogUtils.showDialog(activity, containerView, R.style.cloc_shareDialog,
                Gravity.NO_GRAVITY, 0.9f, Gravity.CENTER);
        RecyclerView rvVoucher = (RecyclerView) containerView.findViewById(R.id.rvVoucher);
        // The adapter gets the same list even when it is empty; the selection it keeps is read
        // when confirm is pressed.
        final ShareVouchersAdapter adapter = new ShareVouchersAdapter(voucherCoupon.getList());
        rvVoucher.setAdapter(adapter);
        // Coupons are laid out in a grid of two columns.
        rvVoucher.setLayoutManager(new GridLayoutManager(activity, 2));
        Button btConfirm = (Button) containerView.findViewById(R.id.btConfirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(activity, dialog);
                // The dialog closes first; a claim is sent only when the adapter holds a selected
                // gift code, otherwise a failure tip shows.
                if (EmptyChecks.isNotNull(adapter.getSelectedGiftCode())) {
                    receiveRedPacket(activity, orderId, type, adapter.getSelectedGiftCode(), tipDialog, callback);
                } else {
                    showTips(activity, tipDialog, "领取失败");
                }
            }
        });
        EventTracker.trackEvent(activity, "612_youhuiquan", "领取页面曝光");
    }


    /**
     * Shows the claimed coupon's name and its amount followed by the yuan unit; confirm opens the
     * app's welfare list through the courier module, cancel closes the dialog.
     */
    public static void showVoucherGet(final Activity activity, GiftPack.GiftCoupon voucher) {
        final View containerView = ViewUtils.inflateView(activity, R.layout.oc_layout_share_voucher_get);
        final Dialog dialog = createShareDialog(activity, containerView);
        TextView tvMoney = (TextView) containerView.findViewById(R.id.tvMoney);
        TextView tvContent = (TextView) containerView.findViewById(R.id.tvContent);
        StringBuilder sb = new StringBuilder();
        tvContent.setText(voucher.getName());
        String oPrice = voucher.getOriginPrice();
        if (isNumeric(oPrice)) {
            oPrice = String.format(trimTrailingZeros(oPrice), "%.1f");
        }
        sb.append(oPrice); // 优惠金额为整数时，不含小数点后第二位
        sb.append("元");
        tvMoney.setText(sb.toString());
        Button btCancel = (Button) containerView.findViewById(R.id.btCancel);
        Button btConfirm = (Button) containerView.findViewById(R.id.btConfirm);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(activity, dialog);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCourierClient couponClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                // If the courier module is not registered, the click does nothing and the dialog
                // stays open.
                if (couponClient != null) {
                    EventTracker.trackEvent(activity, "612_youhuiquan", "点击查看");
                    couponClient.openUrl(activity, "exampleapp://welfare.example/list", null);
                }
            }
        });
    }

    /**
     * Shows only the first item of a coupon that is already taken: its expiry date, amount and
     * name. An empty list creates no dialog at all.
     */
    public static void showAlreadyGet(final Activity activity, ShareInfo.Coupon coupon) {
        final View containerView = ViewUtils.inflateView(activity, R.layout.oc_layout_share_vouchers_already_get);
        List<ShareInfo.Coupon.CouponItem> list = coupon.getList();
        if (EmptyChecks.isNotEmpty(list)) {
            ShareInfo.Coupon.CouponItem item = list.get(0);
            final Dialog dialog = createShareDialog(activity, containerView);
            TextView tvInfo = (TextView) containerView.findViewById(R.id.tvInfo);
            TextView tvExpire = (TextView) containerView.findViewById(R.id.tvExpire);
            TextView tvMoney = (TextView) containerView.findViewById(R.id.tvMoney);
            LinearLayout voucherLl = (LinearLayout) containerView.findViewById(R.id.voucher_ll);
            TextView tvVoucherDetail = (TextView) containerView.findViewById(R.id.tvVoucherDetail);
            // Appending an empty string makes the result a String whatever the library call
            // returns.
            String expireTime = DateUtils.format(item.getExpired(), "yyyy年MM月dd日") + "";
            tvExpire.setText("到期时间" + expireTime);

            String oPrice = item.getOriginPrice();

            // An empty price hides the whole amount row.
            if (!TextUtils.isEmpty(oPrice)) {
                voucherLl.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append("¥");
                if (isNumeric(oPrice)) {
                    oPrice = String.format(trimTrailingZeros(oPrice), "%.1f");
                }
                sb.append(oPrice);
                // The spans start at index 1 so the leading currency sign keeps its normal size
                // and weight; for "¥12.5", indices 1 to 5 become 32dip and bold.
                SpannableString ss = new SpannableString(sb.toString());
                //设置字体大小(true表示单位为dip)
                ss.setSpan(new AbsoluteSizeSpan(32, true), 1, sb.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                //设置字体样式粗体
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, sb.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvMoney.setText(ss);
            } else {
                voucherLl.setVisibility(View.GONE);
            }

            tvVoucherDetail.setText(item.getName());
            // The already-claimed wording replaces the layout text only when a user token is
            // stored.
            if (EmptyChecks.isNotEmpty(UserPrefs.getUserToken(activity))) {
                tvInfo.setText("该账户已领过此代金券");
            }
            Button btCancel = (Button) containerView.findViewById(R.id.btCancel);
            Button btConfirm = (Button) containerView.findViewById(R.id.btConfirm);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(activity, dialog);
                }
            });
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCourierClient couponClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (couponClient != null) {
                        EventTracker.trackEvent(activity, "612_youhuiquan", "点击查看");
                        couponClient.openUrl(activity, "exampleapp://welfare.example/list", null);
                    }
                }
            });
        }
    }

    /**
     * Dismisses a dialog only while it is showing, so it can be called again after the dialog is
     * gone.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both tip helpers do nothing while the activity is finishing: hideTips dismisses the tip,
     * showTips shows a failure message.
     */
    public static void hideTips(Activity activity, TipDialog tipDialog) {
        if (!activity.isFinishing()) {
            tipDialog.dismiss();
        }
    }

    public static void showTips(Activity activity, TipDialog tipDialog, String message) {
        if (!activity.isFinishing()) {
            tipDialog.showFail(message);
        }
    }

    /**
     * Every share dialog except the coupon picker goes through here, with the same style and
     * centered gravity.
     */
    public static Dialog createShareDialog(Activity activity, View containerView) {
        return DialogUtils.showDialog(activity, containerView, R.style.cloc_shareDialog,
                Gravity.NO_GRAVITY, 0.8f, Gravity.CENTER);
    }

    /**
     * 检查是否数字
     *
     * @param str
     * @return 是否数字
     */
    public static boolean isNumeric(String str) {
        // Matches only signed or unsigned decimals that contain a dot with digits on at least one
        // side: "12.50", ".5" and "3." match, but "12" and "abc" do not.
        return isMatch("[-+]{0,1}\\d+\\.\\d*|[-+]{0,1}\\d*\\.\\d+", str);
    }

    /**
     * 是否匹配
     *
     * @param regex 正则表达式
     * @param orginal 待匹配字符串
     * @return 是否匹配
     */
    private static boolean isMatch(String regex, String orginal) {
        // Null or blank input is rejected before the pattern is compiled, and the pattern is
        // compiled again on each call.
        if (orginal == null || orginal.trim().equals("")) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(orginal);
        return isNum.matches();
    }

    /**
     * Strips trailing zeros only when a dot appears after the first character, then strips a dot
     * left at the end: "12.50" becomes "12.5", "12.00" becomes "12", and ".50" and "100" stay
     * unchanged.
     */
    public static String trimTrailingZeros(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Gets the share-info outcome from receiveRedPacket, onResult(true) followed by the ShareInfo,
     * only after a successful claim whose share info is found.
     */
    public interface VoucherCallback {

        void onResult(ShareInfo shareVoucher);

        void onResult(boolean result);

    }

    /**
     * Same shape as VoucherCallback and used by requestShareInfo; receiveRedPacket adapts this
     * callback to that one.
     */
    public interface ShareCallback {

        void onResult(ShareInfo shareVoucher);

        void onResult(boolean result);
    }

}
