/*
 * Compact product card that inflates its layout in every constructor and is filled by setupInfo
 * from a Goods. It shows the picture and title, and a click opens the goods link in the browser
 * path of the main module through CourierManager.
 */
package com.dratetia.libries.clvideolist.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.model.Goods;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ProductGuideView extends ConstraintLayout {

    public ProductGuideView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.layout_product, this);
    }

    public ProductGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.layout_product, this);
    }

    public ProductGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.layout_product, this);
    }

    public final void setupInfo(final Goods goods) {
        // A null goods hides the card but leaves any earlier click listener in place.
        if (goods == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            SimpleDraweeView ivProduct = findViewById(R.id.iv_product);
            ivProduct.setImageURI(goods.getPic());
            View view = findViewById(R.id.tv_des);
            TextView tvDes = (TextView) view;
            tvDes.setText(goods.getTitle());

            // Each call replaces the previous listener. The new listener captures this goods, so a
            // click opens the link of the most recently bound item, passed under the key news_url.
            setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_url", goods.getLink());
                    CourierManager.getInstance().startActivity(ProductGuideView.this.getContext(),
                            new CourierRequest.CourierRequestBuilder().setModule("main").setPath("browser").setExtras(bundle).build());
                }
            });
        }
    }
}
