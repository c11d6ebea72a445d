/*
 * Shows a payment receipt: the original price, the amount paid and the channel come from string
 * arguments, and a coupon list arrives as a JSON string in the "key_coupon" argument. initView
 * fills the text fields and wires the finish button, then initBottomCouponView parses the JSON
 * into a ProductDesc with Gson. It adds one tappable row per coupon, each followed by a one-pixel
 * divider.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.Product.ProductDesc;
import cn.branonex.violationqueryverycool.model.payment.Product.ProductDesc.Coupon;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.google.gson.Gson;

import java.util.List;

public class PayDetailFragment extends Fragment {
    private View mainView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because initBottomCouponView looks up the coupon title
        // through it.
        mainView = inflater.inflate(R.layout.fragment_wallet_pay_detail,null);

        initView();
        return mainView;
    }

    private void initView() {
        TextView tvMoney = mainView.findViewById(R.id.tv_money);
        TextView tvFreeMoney = mainView.findViewById(R.id.tv_pay_money);
        TextView tvChannel = mainView.findViewById(R.id.tv_channel);
        LinearLayout mLinearLayout = mainView.findViewById(R.id.ll_coupon);

        Button btnEnd = mainView.findViewById(R.id.btn_end);

        // All four values are optional strings; a missing one makes String.format print "null"
        // after the currency sign.
        String price = getArguments().getString("key_price");
        String channel = getArguments().getString("key_channel");
        String coupon_list = getArguments().getString("key_coupon");
        String payPrice = getArguments().getString("key_pay_price");

        tvChannel.setText(channel);
        tvMoney.setText(String.format("¥ %s", price));
        tvFreeMoney.setText(String.format("¥ %s", payPrice));

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt's button simply closes the host activity.
                getActivity().finish();
            }
        });
        initBottomCouponView(mLinearLayout, coupon_list);
    }

    private void initBottomCouponView(LinearLayout mLinearLayout, String coupon_list) {
        // The inflater is obtained before the empty check, so getActivity() must be non-null even
        // when there are no coupons.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no JSON, or JSON whose coupon_list is null or empty, the method returns early; the
        // coupon title keeps its layout visibility and the container keeps any existing children.
        if (TextUtils.isEmpty(coupon_list)) {
            return;
        }
        Gson gson = new Gson();
        ProductDesc productDesc = gson.fromJson(coupon_list, ProductDesc.class);
        if (productDesc == null || productDesc.coupon_list == null || productDesc.coupon_list.size() == 0) {
            return;
        }
        // Existing children are cleared before rows are added, so calling this again does not
        // duplicate rows.
        mLinearLayout.removeAllViews();
        List<Coupon> list = productDesc.coupon_list;
        // The title is shown only once at least one coupon is known to exist.
        mainView.findViewById(R.id.tv_coupon_title).setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {
            final Coupon coupon = list.get(i);
            final View view = inflater.inflate(R.layout.row_wallet_simple_coupon, null);
            ImageView iv_img = view.findViewById(R.id.iv_img);
            TextView iv_name = view.findViewById(R.id.tv_name);

            // The icon loads asynchronously from coupon.icon, and the gray circle shows until it
            // arrives.
            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                    .url(coupon.icon)
                    .placeholder(R.drawable.shape_gray_circle)
                    .into(iv_img)
                    .centerCrop()
                    .build();
            ImageLoader.load(iv_img.getContext(), imageRequest);
            iv_name.setText(coupon.name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row opens coupon.url in the in-app browser; coupon is final so that the
                    // click handler can capture it.
                    CommonBrowserActivity.startWithUrl(v.getContext(), coupon.url);
                }
            });
            mLinearLayout.addView(view);
            // A one-pixel divider follows every row, including the last one.
            View v = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            v.setBackgroundResource(R.color.divider);
            v.setLayoutParams(lp);
            mLinearLayout.addView(v);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
