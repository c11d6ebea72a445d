/*
 * Self-renders a Pangolin ad as a feed card in the product_flow_ad layout. It uses the same steps
 * as GdtFlowAdView.createGdtView, but reads from PangolinAdData.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import kotlin.text.StringsKt;

public final class PangolinFlowAdView extends PangolinExpressAdView {
    @Override
    public View createAdView(DisplayAdView container, ViewGroup parent, PangolinAdData data) {
        // The view is inflated without attaching, so the caller adds it to the parent.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.product_flow_ad, parent, false);
        AdImageWrapperView wrapperView = view.findViewById(R.id.wrapper_view);
        AdImageWrapperView.bindAd(wrapperView, 2, data, null, 4, null);
        TextView textView = view.findViewById(R.id.tvSrc);
        textView.setText(AdHelper.getAdLabel(data));

        ImageView imageView = view.findViewById(R.id.ivSingle);
        // Only a null image URL hides the card. The view is still returned, just GONE.
        if (data.getImageUrl() == null) {
            view.setVisibility(View.GONE);
        } else {
            ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(data.getImageUrl())
                    .into(imageView)
                    .placeholder(new ColorDrawable(0xFFE9E9E9))
                    .build());

            TextView title = view.findViewById(R.id.tvSingleTitle);
            TextView content = view.findViewById(R.id.cl_msg_cotent);

            boolean titleIsBlank = data.getTitle() == null || StringsKt.isBlank(data.getTitle());
            if (!titleIsBlank) {
                title.setText(data.getTitle());
                // The check is posted so the title has been laid out first. Before layout,
                // getLineCount returns 0, which would always count as under two lines.
                title.post(() -> {
                    if (title.getLineCount() < 2) {
                        content.setText(data.getDesc());
                    } else {
                        content.setText("");
                    }
                });
            } else {
                // With a blank title, the description takes the title's place. The content line
                // keeps its inflated text.
                title.setText(data.getDesc() != null ? data.getDesc() : "");
            }

            // Set explicitly so the card shows on this branch.
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
