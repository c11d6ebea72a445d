/*
 * An ad template for generic AdData that accepts only ads whose image display type is Unspecified.
 * getLayoutId supplies product_flow_ad, and bind fills the card through views looked up on the
 * given container. A null image URL hides the whole container. Otherwise the container is shown,
 * with title, description and source label. Its lifecycle callbacks do nothing.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.Objects;

import kotlin.text.StringsKt;

public class ProductFlowAdView extends AdTemplate {

    /**
     * The layout is fixed once in the constructor, and getLayoutId returns it unchanged.
     */
    private final int layoutId;

    public ProductFlowAdView() {
        layoutId = R.layout.product_flow_ad;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        // Objects.equals lets a null display type through without throwing, and such an ad is
        // rejected. Only the Unspecified singleton matches.
        return Objects.equals(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView container, AdData data) {
        // Lookups go through the container, so the container must already hold the product_flow_ad
        // views.
        AdImageWrapperView wrapperView = container.findViewById(R.id.wrapper_view);
        AdImageWrapperView.bindAd(wrapperView, 2, data, null, 4, null);
        TextView textView = container.findViewById(R.id.tvSrc);
        textView.setText(AdHelper.getAdLabel(data));

        ImageView imageView = container.findViewById(R.id.ivSingle);
        // A null image URL hides the entire container, not just the image.
        if (data.getImgUrl() == null) {
            container.setVisibility(View.GONE);
        } else {
            ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(data.getImgUrl())
                    .into(imageView)
                    .placeholder(new ColorDrawable(0xFFE9E9E9))
                    .build());

            TextView title = container.findViewById(R.id.tvSingleTitle);
            TextView content = container.findViewById(R.id.cl_msg_cotent);

            // A blank title counts the same as a missing one. The description then takes the
            // title's place and the content line is cleared.
            boolean titleIsBlank = data.getTitle() == null || StringsKt.isBlank(data.getTitle());
            if (!titleIsBlank) {
                title.setText(data.getTitle());
                // A title of one line lets the text fill the content line. For example, a line
                // count of 1 shows the text and a count of 2 clears it.
                if (title.getLineCount() < 2) {
                    content.setText(data.getText());
                } else {
                    content.setText("");
                }
            } else {
                title.setText(data.getText() != null ? data.getText() : "");
                // Content is cleared explicitly, so a container that is bound again does not keep
                // the previous ad's text.
                content.setText("");
            }

            // Visibility is reset because an earlier bind on the same container may have set it to
            // GONE.
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The exposure, click, attach, recycle and detach callbacks are all empty. This template adds
     * no behaviour at those points.
     */
    @Override
    public void onExposed() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onRecycled() {

    }

    @Override
    public void onDetached() {

    }
}
