/*
 * Shows the details of one coupon the user owns, picked by an id passed in the launch intent, and
 * sends the user on to wherever that coupon can be used. init sets up the WebView and calls
 * loadWelfare. Its callback parses the returned history object into welfareRecord and calls
 * updateUseButton, which fills the supplier and goods header and sets the action button's state.
 * welfareRecord is the shared state that the display and routing methods read, so toUseImmediately
 * does nothing until a load has succeeded. Goods of type 4 get an image pager header and lead to a
 * delivery screen; other goods get a value-and-code header and are routed by their coupon type.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.welfare.Goods;
import cn.branonex.violationqueryverycool.model.welfare.OwnedCoupon;
import cn.branonex.violationqueryverycool.model.welfare.Supplier;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.MyCarListAct;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.PaymentDaiJiaoReplaceAct;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.UserWalletActivity;
import cn.branonex.violationqueryverycool.utils.DisplayUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.ClcarserviceCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareActivity extends BaseActivity {
    /**
     * Coupon id read from the "data" extra. It is sent as-is to the history request, and init
     * stops early when it is null or empty.
     */
    private String couponData;
    private FrameLayout headerLayout;
    private LinearLayout indicatorLayout;
    private Button useButton;
    /**
     * Parsed coupon record. It stays null until a response carries a history object, and every
     * method that reads it is reached only after that.
     */
    private OwnedCoupon welfareRecord;
    private WebView webView;
    /**
     * Set to false by the first navigation seen in shouldOverrideUrlLoading. It is never reset, so
     * only one in-place load is allowed for the activity's lifetime.
     */
    private boolean firstLoad = true;
    private ViewPager viewPager;
    PopupWindow popupWindow;

    /**
     * Puts the coupon id under the "data" key, which is the key init reads back with
     * getStringExtra.
     */
    public static void start(Context context, String welfareId) {
        Intent intent = new Intent(context, WelfareActivity.class);
        intent.putExtra("data", welfareId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // With no coupon id, no views are looked up, the WebView is left unconfigured and no
        // request is made.
        couponData = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(couponData)) {
            return;
        }

        initToolbar();

        headerLayout = (FrameLayout) findViewById(R.id.headerLayout);
        useButton = (Button) findViewById(R.id.button);
        webView = (WebView) findViewById(R.id.webView);

        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // An empty WebChromeClient still gives the WebView a chrome client for the pages loaded
        // from the goods description.
        webView.setWebChromeClient(new WebChromeClient() {});
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first navigation loads in place; later ones open in the browser activity.
                if (firstLoad) {
                    firstLoad = false;
                    return false;
                }
                CommonBrowserActivity.startWithUrl(view.getContext(), url);
                return true;
            }
        });

        // The loading dialog is shown before the request starts, and every response path in
        // loadWelfare dismisses it.
        tipDialog.show();
        loadWelfare(couponData);

        EventLogger.logEventWithKey(this, "612_youhuiquan", "优惠券详情查看");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads using the id kept from the first launch, not an id carried by the new intent.
        loadWelfare(couponData);
    }

    private void initToolbar() {
        getToolbar().setTitle("优惠券详情");
    }

    private void loadWelfare(String welfareId) {
        // The callback runs after init returns, so the isActivityDead check guards against
        // touching views of an activity that has already gone.
        ApiClient.createService(WelfareApi.class).getWelfareHistory(welfareId).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (WelfareActivity.this.isActivityDead()) {
                    return;
                }
                try {
                    // Retrofit leaves body null for a non-2xx response, so an HTTP error goes to
                    // showLoadError and not to parsing.
                    JSONObject jSONObject = response.body();
                    if (jSONObject != null) {
                        // getJSONObject throws when "data" is missing. That is caught below, where
                        // the loading dialog is closed and an error is shown.
                        JSONObject optJSONObject = jSONObject.getJSONObject("data").optJSONObject("history");
                        if (WelfareActivity.this.tipDialog.isShowing()) {
                            WelfareActivity.this.tipDialog.dismiss();
                        }
                        // A missing history object leaves welfareRecord as it was. On a first load
                        // it stays null, and updateUseButton then returns without changing the
                        // screen.
                        if (optJSONObject != null) {
                            WelfareActivity.this.welfareRecord = new OwnedCoupon(optJSONObject);
                        }
                        WelfareActivity.this.updateUseButton();
                    } else {
                        WelfareActivity.this.showLoadError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WelfareActivity.this.showLoadError();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // On a transport failure only the dialog is closed. No error tip is shown here,
                // unlike the parse and empty-body paths.
                if (WelfareActivity.this.isActivityDead()) {
                    return;
                }
                if (WelfareActivity.this.tipDialog.isShowing()) {
                    WelfareActivity.this.tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared error path for an empty body and a JSON parse failure. It closes the loading dialog
     * before showing the network error tip.
     */
    private void showLoadError() {
        if (this.tipDialog.isShowing()) {
            this.tipDialog.dismiss();
        }
        Tips.show(this, getString(R.string.network_error));
    }

    /**
     * Draws the header through showSupplier and showGoods, then decides the button's enabled state
     * and label from the record's expired flag, status, isSupportUse, goods type and coupon type.
     */
    private void updateUseButton() {
        if (this.welfareRecord == null) {
            return;
        }
        showSupplier(this.welfareRecord.getSupplier());
        Goods goods = this.welfareRecord.getGoods();
        showGoods(goods);
        boolean usable = true;
        // A coupon counts as usable only when expired is 0 and status is 1. For example, expired 0
        // with status 2 goes to the used-or-claimed labels further down.
        if (this.welfareRecord.getExpired() != 0 || this.welfareRecord.getStatus() != 1) {
            usable = false;
        }
        if (usable) {
            // When the record reports it cannot be used, the button is disabled whatever the goods
            // type.
            if (!this.welfareRecord.isSupportUse()) {
                this.useButton.setEnabled(false);
                this.useButton.setText("\u8be5\u7248\u672c\u6682\u4e0d\u652f\u6301");
            } else if (goods.getType() == 4) {
                this.useButton.setEnabled(true);
                this.useButton.setText("\u7acb\u5373\u9886\u53d6");
            } else if (goods.getType() == 1) {
                // Coupon types 1 and 4 under goods type 1 always get the disabled label.
                if (goods.getCouponType() != 1 && goods.getCouponType() != 4) {
                    // Type 2 is enabled only when an external link exists. Type 2 with an empty
                    // link falls through: 2 is not in the list below and the link is empty, so it
                    // also ends up disabled.
                    if (goods.getCouponType() == 2 && !TextUtils.isEmpty(goods.getExternLink())) {
                        this.useButton.setEnabled(true);
                        this.useButton.setText("\u7acb\u5373\u4f7f\u7528");
                        this.useButton.setVisibility(View.VISIBLE);
                    } else if (goods.getCouponType() != 5 && goods.getCouponType() != 9 && goods.getCouponType() != 10 && goods.getCouponType() != 11 && goods.getCouponType() != 12 && goods.getCouponType() != 13 && goods.getCouponType() != 22 && goods.getCouponType() != 23 && goods.getCouponType() != 24 && goods.getCouponType() != 38 && goods.getCouponType() != 45 && goods.getCouponType() != 63 && goods.getCouponType() != 64 && goods.getCouponType() != 65 && goods.getCouponType() != 66) {
                        if (!TextUtils.isEmpty(goods.getExternLink())) {
                            this.useButton.setEnabled(true);
                            this.useButton.setText("\u7acb\u5373\u4f7f\u7528");
                        } else {
                            this.useButton.setEnabled(false);
                            this.useButton.setText("\u8be5\u7248\u672c\u6682\u4e0d\u652f\u6301");
                        }
                    } else {
                        this.useButton.setEnabled(true);
                        this.useButton.setText("\u7acb\u5373\u4f7f\u7528");
                    }
                } else {
                    this.useButton.setEnabled(false);
                    this.useButton.setText("\u8be5\u7248\u672c\u6682\u4e0d\u652f\u6301");
                }
            } else {
                this.useButton.setEnabled(false);
                this.useButton.setText("\u8be5\u7248\u672c\u6682\u4e0d\u652f\u6301");
            }
        } else {
            this.useButton.setEnabled(false);
            // Status 2 picks one of two labels by coupon type (type 4 versus the rest). Any other
            // failing status or a non-zero expired flag gets the third label.
            if (this.welfareRecord.getStatus() == 2) {
                if (goods.getCouponType() == 4) {
                    this.useButton.setText("\u5df2\u9886\u53d6");
                } else {
                    this.useButton.setText("\u5df2\u4f7f\u7528");
                }
            } else {
                this.useButton.setText("\u5df2\u8fc7\u671f");
            }
        }
    }

    /**
     * With no supplier the provider line is hidden and the introduction text is left unchanged.
     * Otherwise both are filled from the supplier.
     */
    private void showSupplier(Supplier supplier) {
        TextView textView = (TextView) findViewById(R.id.providerView);
        if (supplier == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.welfare_provider, supplier.getName()));
        ((TextView) findViewById(R.id.providerIntroduceView)).setText(supplier.getServiceDesc());
    }

    /**
     * Inflates one of two header layouts into headerLayout and fills it. Goods of type 4 get an
     * image pager with indicator dots, price and validity dates. Other goods get a logo, value,
     * minimum-order note and code.
     */
    private void showGoods(final Goods goods) {
        if (goods == null) {
            return;
        }
        View inflate;
        if (goods.getType() == 4) {
            inflate = getLayoutInflater().inflate(R.layout.layout_goods_head_actual, this.headerLayout, false);
            // viewPager and indicatorLayout are assigned only for type 4, and only the type 4
            // branch below uses them.
            this.viewPager = (ViewPager) inflate.findViewById(R.id.viewPager);
            this.indicatorLayout = (LinearLayout) inflate.findViewById(R.id.linearLayout);
        } else {
            inflate = getLayoutInflater().inflate(R.layout.layout_goods_head_virtual, this.headerLayout, false);
        }
        // The header is added to headerLayout, not swapped in, so each call appends another
        // inflated header.
        this.headerLayout.addView(inflate);
        this.headerLayout.invalidate();

        SimpleDateFormat simpleDateFormat;
        if (goods.getType() == 4) {
            // A copy of the image URLs, used only as the list handed to the picture viewer along
            // with the tapped index.
            ArrayList arrayList = new ArrayList();
            if (goods.getImageList() != null) {
                for (String image : goods.getImageList()) {
                    arrayList.add(image);
                }
            }
            this.viewPager.setAdapter(new PagerAdapter() {
                @Override
                public Object instantiateItem(ViewGroup viewGroup, final int i) {
                    ImageView imageView = new ImageView(viewGroup.getContext());
                    imageView.setOnClickListener((v) -> openPicture(arrayList, i, v));
                    // Each page loads its image from the goods list at the page index, showing the
                    // default goods icon until it arrives.
                    ImageLoader.displayImage(viewGroup.getContext(), new ImageRequest.ImageRequestBuilder().url(goods.getImageList().get(i)).into(imageView).placeholder(R.drawable.icon_goods_default).build());
                    viewGroup.addView(imageView);
                    return imageView;
                }

                private void openPicture(ArrayList arrayList, int i, View view) {
                    // Opens the viewer with the whole URL list and the tapped index, so it can
                    // start on the same picture.
                    WelfareActivity.this.startActivityForResult(new Intent(view.getContext(), PictureViewerActivity.class).putStringArrayListExtra("data", arrayList).putExtra("index", i), 0);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    // A null image list gives an empty pager instead of failing on size().
                    if (goods.getImageList() == null) {
                        return 0;
                    }
                    return goods.getImageList().size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Marks the indicator at the selected page as selected and clears the rest.
                    // This relies on showIndicators adding one child per page.
                    for (int index = 0; index < WelfareActivity.this.indicatorLayout.getChildCount(); index++) {
                        WelfareActivity.this.indicatorLayout.getChildAt(index).setSelected(index == position);
                    }
                }
            });
            // A null image list counts as zero images, which showIndicators treats like a single
            // image and adds no dots.
            showIndicators(goods.getImageList() == null ? 0 : goods.getImageList().size());
            ((TextView) inflate.findViewById(R.id.nameView)).setText(goods.getName());
            SpannableString buildSmallDecimalSpan = DisplayUtils.buildSmallDecimalSpan(String.valueOf(goods.getOriginPrice()));
            // The span from buildSmallDecimalSpan is joined with TextUtils.concat, so its styling
            // is kept and follows the yen sign.
            SpannableString spannableString = new SpannableString(TextUtils.concat("¥", buildSmallDecimalSpan));
            // Both spans cover only index 0, the yen sign. That sign is shown at 15 dip in normal
            // weight, and the rest keeps the styling from buildSmallDecimalSpan.
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, 33);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, 33);
            ((TextView) inflate.findViewById(R.id.priceView)).setText(spannableString);
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            ((TextView) inflate.findViewById(R.id.timeView)).setText(getString(R.string.valid_date_tip1, new Object[]{simpleDateFormat.format(new Date(this.welfareRecord.getValidFrom() * 1000L)), simpleDateFormat.format(new Date(this.welfareRecord.getValidTo() * 1000L))}));
        } else {
            // The logo is looked up from the activity, not from the inflated header.
            ImageView imageView = (ImageView) findViewById(R.id.logoView);
            String picture = goods.getPicture();
            if (!TextUtils.isEmpty(picture)) {
                imageView.setVisibility(ImageView.VISIBLE);
                ImageLoader.displayImage(this, new ImageRequest.ImageRequestBuilder().fitCenter().url(picture).into(imageView).build());
            } else {
                imageView.setVisibility(ImageView.GONE);
            }
            ((TextView) inflate.findViewById(R.id.nameView)).setText(goods.getName());
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            ((TextView) inflate.findViewById(R.id.timeView)).setText(getString(R.string.valid_date_tip1, new Object[]{simpleDateFormat.format(new Date(this.welfareRecord.getValidFrom() * 1000L)), simpleDateFormat.format(new Date(this.welfareRecord.getValidTo() * 1000L))}));
            double discountPrice = this.welfareRecord.getDiscountPrice();
            TextView textView = (TextView) inflate.findViewById(R.id.valueView);
            // For coupon types 7 and 8 the record's origin price is shown truncated to an int, so
            // 9.9 shows as "9". When the price type is 3 and status is 1, a fixed text is shown in
            // place of a number.
            if (goods.getCouponType() == 7 || goods.getCouponType() == 8) {
                if (goods.getPriceType() != 3 || this.welfareRecord.getStatus() != 1) {
                    textView.setText(String.valueOf((int) this.welfareRecord.getOriginPrice()));
                } else {
                    textView.setText("随机");
                }
            } else {
                // Every other coupon type shows the goods price minus the record's discount. For
                // example, 20 - 5 gives 15.0, which MessageFormat's number formatting renders as
                // "¥15".
                textView.setText(MessageFormat.format("¥{0}", new Object[]{Double.valueOf(goods.getOriginPrice() - discountPrice)}));
            }
            TextView minOrderText = (TextView) inflate.findViewById(R.id.textview_min_order_amount);
            double minOrderAmount = this.welfareRecord.getMinOrderAmount();
            // A zero minimum hides nothing and leaves the text's layout visibility as it is. A
            // non-zero minimum is shown without ".0" when it is whole: 50.0 casts to 50, which
            // equals 50.0, so "50" is used, while 49.5 fails the test and prints as "49.5".
            if (minOrderAmount != 0.0d) {
                minOrderText.setVisibility(View.VISIBLE);
                if (((int) minOrderAmount) == minOrderAmount) {
                    minOrderText.setText(String.format("满%s可用", new Object[]{String.valueOf((int) this.welfareRecord.getMinOrderAmount())}));
                } else {
                    minOrderText.setText(String.format("满%s可用", new Object[]{String.valueOf(this.welfareRecord.getMinOrderAmount())}));
                }
            }
            // The code row is shown only when the goods enable showing a code and the record
            // actually has one.
            boolean showCode = (goods.getShowCode() == 0 || TextUtils.isEmpty(this.welfareRecord.getCode())) ? false : true;
            findViewById(R.id.codeLayout).setVisibility(showCode ? View.VISIBLE : View.GONE);
            TextView codeText = (TextView) inflate.findViewById(R.id.codeView);
            // Long-press copies whatever text the code view holds, which is set on the next line.
            codeText.setOnLongClickListener((v) -> copyCodeToClipboard(v));
            codeText.setText(this.welfareRecord.getCode());
        }
        // The goods description is loaded into the web view only when it is a URL starting with
        // "http". That first load stays in place, and later link taps are handed to the browser
        // activity.
        if (!TextUtils.isEmpty(goods.getDesc()) && (goods.getDesc().startsWith("http") || goods.getDesc().startsWith("https"))) {
            this.webView.loadUrl(goods.getDesc());
        }
    }

    /**
     * Returns false for an empty code so the long press is not consumed. Otherwise it puts the
     * code on the clipboard as plain text (the code is also the clip label), shows a tip and
     * returns true.
     */
    private boolean copyCodeToClipboard(View view) {
        String code = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(code, code));
        Tips.show(view.getContext(), "\u4f18\u60e0\u7801\u5df2\u590d\u5236");
        return true;
    }

    private void showIndicators(int count) {
        // Zero or one image needs no dots, so the layout is left untouched in that case.
        if (count <= 1) {
            return;
        }
        // Old dots are removed first so the count matches the new pager. The first dot is then
        // pre-selected, because onPageSelected is not called for the initial page.
        this.indicatorLayout.removeAllViews();
        for (int index = 0; index < count; index++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_indicator);
            this.indicatorLayout.addView(imageView);
        }
        this.indicatorLayout.getChildAt(0).setSelected(true);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Handles the use action. It does nothing before welfareRecord is loaded, and sends
     * unsupported records to openFallbackLink.
     */
    public void toUseImmediately(final View view) {
        if (this.welfareRecord == null) {
            return;
        }
        final Goods goods = this.welfareRecord.getGoods();
        if (!this.welfareRecord.isSupportUse()) {
            openFallbackLink(goods);
            return;
        }
        Supplier supplier = this.welfareRecord.getSupplier();
        if (goods.getType() == 1) {
            // The same rule as the code row in showGoods: the code is copied for any type 1 goods
            // that show a code, before the coupon type decides where to go.
            boolean hasCode = goods.getShowCode() != 0 && !TextUtils.isEmpty(this.welfareRecord.getCode());
            if (hasCode) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(this.welfareRecord.getCode(), this.welfareRecord.getCode()));
                Tips.show(this, "\u4f18\u60e0\u7801\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f");
            }
            ClcarserviceCourierClient clcarserviceCourierClient = CourierManager.getInstance().getModule(ClcarserviceCourierClient.class);
            final int couponType = goods.getCouponType();
            // Routes by coupon type: 1 uses the supplier, 2 opens the external link, 5 opens
            // recharge, 38 opens the browser with a news_url extra, 45 claims the coupon, and the
            // switches below map the remaining types to screens or courier targets.
            if (couponType != 1) {
                if (couponType != 2) {
                    if (couponType != 5) {
                        if (couponType != 38) {
                            if (couponType != 45) {
                                // Each handled case returns right after starting its screen.
                                // Unlisted types reach openFallbackLink at the innermost default.
                                switch (couponType) {
                                    case 9:
                                        SourceTracker.getInstance().recordSource("order_type_pay_violation", "优惠券");
                                        startActivity(new Intent(this, PaymentDaiJiaoReplaceAct.class));
                                        return;
                                    case 10:
                                        SourceTracker.getInstance().recordSource("order_type_oil_recharge", "优惠券");
                                        CourierManager.getInstance().startActivity(this, new CourierRequest.CourierRequestBuilder().target("GasolineCardRecharge").build());
                                        return;
                                    case 11:
                                        SourceTracker.getInstance().recordSource("order_type_telephone_recharge", "优惠券");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 0);
                                        // Types 11 and 12 open the same PhoneRecharge target and
                                        // differ only in the "type" extra, 0 or 1. Only 11 records
                                        // a source first.
                                        CourierManager.getInstance().startActivity(this, new CourierRequest.CourierRequestBuilder().target("PhoneRecharge").extras(bundle).build());
                                        return;
                                    case 12:
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putInt("type", 1);
                                        CourierManager.getInstance().startActivity(this, new CourierRequest.CourierRequestBuilder().target("PhoneRecharge").extras(bundle1).build());
                                        return;
                                    case 13:
                                        SourceTracker.getInstance().recordSource("order_type_yearly_inspection", "优惠券");
                                        CourierManager.getInstance().startActivity(this, new CourierRequest.CourierRequestBuilder().target("AnnualInspectionHome").build());
                                        return;
                                    default:
                                        switch (couponType) {
                                            case 22:
                                                SourceTracker.getInstance().recordSource("order_type_wash_car", "优惠券");
                                                CourierManager.getInstance().startActivity(this, new CourierRequest.CourierRequestBuilder().target("CarWash").build());
                                                return;
                                            case 23:
                                                MyCarListAct.start(this, "\u9009\u62e9\u4ee3\u7f34\u8f66\u8f86");
                                                return;
                                            case 24:
                                                CourierManager.getInstance().startActivity(this, new CourierRequest.CourierRequestBuilder().target("PayTicketFillIn").build());
                                                return;
                                            default:
                                                switch (couponType) {
                                                    case 63:
                                                    case 64:
                                                    case 65:
                                                    case 66:
                                                        // For types 63 to 66 an empty external link means
                                                        // nothing opens and there is no fallback.
                                                        if (!TextUtils.isEmpty(goods.getExternLink())) {
                                                            CommonBrowserActivity.startWithUrl(this, goods.getExternLink());
                                                            return;
                                                        }
                                                        return;
                                                    default:
                                                        openFallbackLink(goods);
                                                        return;
                                                }
                                        }
                                }
                            } else {
                                receiveCoupon();
                            }
                        } else {
                            if (!TextUtils.isEmpty(goods.getExternLink())) {
                                Intent intent = new Intent(view.getContext(), CommonBrowserActivity.class);
                                intent.putExtra("news_url", goods.getExternLink());
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Passes the record id and the goods' origin price to the recharge screen.
                        Intent rechargeIntent = new Intent(view.getContext(), RechargeActivity.class);
                        rechargeIntent.putExtra("data", this.welfareRecord.getId());
                        rechargeIntent.putExtra("money", this.welfareRecord.getGoods().getOriginPrice());
                        startActivity(rechargeIntent);
                    }
                } else if (!TextUtils.isEmpty(goods.getExternLink())) {
                    CommonBrowserActivity.startWithUrl(this, goods.getExternLink());
                }
            } else if (supplier != null) {
                if (!TextUtils.isEmpty(supplier.getUrl())) {
                    CommonBrowserActivity.startWithUrl(view.getContext(), supplier.getUrl());
                } else {
                    Uri uri = Uri.parse("chelunwelfare://service/home/open/" + supplier.getSupplierCode() + "." + supplier.getServiceCode());
                    Intent schemeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    if (DisplayUtils.isIntentResolvable(this, schemeIntent)) {
                        startActivity(schemeIntent);
                    } else {
                        openFallbackLink(goods);
                    }
                }
            } else {
                openFallbackLink(goods);
            }
        } else if (goods.getType() == 4) {
            // Goods of type 4 go to the delivery screen with the record id, whatever their coupon
            // type.
            Intent deliveryIntent = new Intent(view.getContext(), DeliveryActivity.class);
            deliveryIntent.putExtra("data", this.welfareRecord.getId());
            startActivity(deliveryIntent);
        } else {
            openFallbackLink(goods);
        }
    }

    /**
     * Claims the coupon by sending the record id as a string. Success (code 0) opens the wallet
     * and closes this screen. Any other outcome shows the server message, or the network error
     * when the message is empty.
     */
    private void receiveCoupon() {
        this.tipDialog.showLoading("正在领取中…");
        ApiClient.createService(CouponApi.class).receiveCoupon(String.valueOf(this.welfareRecord.getId())).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (WelfareActivity.this.isActivityDead()) {
                    return;
                }
                // The loading dialog is closed before every outcome, including the HTTP-error
                // return below.
                WelfareActivity.this.tipDialog.dismiss();
                if (!response.isSuccessful()) {
                    Tips.show(WelfareActivity.this, WelfareActivity.this.getString(R.string.network_error));
                    return;
                }
                BaseResponse baseResponse = response.body();
                if (baseResponse.getCode() == 0) {
                    UserWalletActivity.enterWalletMainActivity(WelfareActivity.this);
                    WelfareActivity.this.finish();
                    return;
                }
                Context context = WelfareActivity.this;
                String msg = baseResponse.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = WelfareActivity.this.getString(R.string.network_error);
                }
                Tips.show(context, msg);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (WelfareActivity.this.isActivityDead()) {
                    return;
                }
                WelfareActivity.this.tipDialog.dismiss();
                Tips.show(WelfareActivity.this, WelfareActivity.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Tries three targets in order. The goods' external link comes first. Next is the record's
     * open hook, but only when it starts with "http" or the other listed prefix. Otherwise the
     * record's download link is opened.
     */
    private void openFallbackLink(Goods goods) {
        if (!TextUtils.isEmpty(goods.getExternLink())) {
            CommonBrowserActivity.startWithUrl(this, goods.getExternLink());
        } else if (TextUtils.isEmpty(this.welfareRecord.getOpenHook()) || !(this.welfareRecord.getOpenHook().startsWith("http") || this.welfareRecord.getOpenHook().startsWith("autopaiwz"))) {
            CommonBrowserActivity.startWithUrl(this, this.welfareRecord.getDownloadLink());
        } else {
            CommonBrowserActivity.startWithUrl(this, this.welfareRecord.getOpenHook());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupWindow window = this.popupWindow;
        // A popup still showing when its activity is destroyed would leak its window, so it is
        // dismissed here. The null check covers the case where no popup was ever created.
        if (window != null && window.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare;
    }
}
