/*
 * Presents a large Pangolin ad under an advertiser header with icon and name. wrapView puts an
 * express view handed in by the base class into the single_ad_pangolin_big_product layout.
 * createAdView builds a self-rendered card whose image area spans the screen width minus 32 dp of
 * horizontal padding. getPreferredWidth reports that same width in dp, so both routes size to the
 * same span.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class PangolinBigProductAdView extends PangolinExpressAdView {

    @Override
    public View wrapView(View view) {
        // A null view yields null, and no header layout is inflated.
        if (view == null) {
            return null;
        }

        // Inflating with a null root means the layout's root params are not resolved against any
        // parent. The caller attaches the returned container.
        View container = LayoutInflater.from(view.getContext()).inflate(R.layout.single_ad_pangolin_big_product, null);

        {
            ImageView head = container.findViewById(R.id.clcom_ad_uimg);
            // getAdData() may be null here. In that case the loader gets a null URL and the name
            // is set to null, which leaves it empty.
            ImageLoader.display(head.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(getAdData() != null ? getAdData().getIconImgUrl() : null)
                    .into(head)
                    .centerCrop()
                    .build());
            TextView name = container.findViewById(R.id.clcom_ad_name);
            name.setText(getAdData() != null ? getAdData().getName() : null);
        }

        FrameLayout container1 = container.findViewById(R.id.fl_content);
        // The given view must not already have a parent, or addView throws IllegalStateException.
        // The method returns the outer container, not the view passed in.
        container1.addView(view);
        return container;
    }

    @Override
    public View createAdView(DisplayAdView container, ViewGroup parent, PangolinAdData data) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.forum_main_ad_layout, parent, false);

        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        ImageLoader.display(head.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getIconImgUrl())
                .into(head)
                .centerCrop()
                .build());
        TextView name = view.findViewById(R.id.clcom_ad_name);
        name.setText(data.getName());
        TextView title = view.findViewById(R.id.clcom_ad_title);
        title.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        int paddingHorizontal = 16;
        int bigPaddingHorizontal = 16;
        // The width is the screen minus 32 dp of padding. For example, if the screen is 1080 px
        // and dpToPx(32) gives 96, the image width is 984 px.
        int screenWidth = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(paddingHorizontal + bigPaddingHorizontal);
        // Scale by the ad image's own proportions, 16:9 when they are unknown
        int imageHeight;
        if (data.getImageWidth() != null && data.getImageHeight() != null) {
            // Multiplication comes before division, so integer truncation happens only once. For
            // example, a 1000x500 image gives 984 * 500 / 1000 = 492.
            imageHeight = screenWidth * data.getImageHeight() / data.getImageWidth();
        } else {
            // Without known dimensions the height follows 16:9. For example, 984 * 9 / 16 = 553,
            // with the .5 dropped.
            imageHeight = screenWidth * 9 / 16;
        }
        params.width = screenWidth;
        params.height = imageHeight;
        // The size is applied before bindAd, so the wrapper is bound with its final dimensions
        // already set.
        wrapperView.setLayoutParams(params);
        // This card passes 3 where the flow cards pass 2. The other arguments match theirs.
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getImageUrl())
                .into(imageView).build());

        TextView actionTextView = view.findViewById(R.id.clcom_ad_action);
        actionTextView.setText(data.getActionText());
        return view;
    }

    @Override
    public float getPreferredWidth(Context context) {
        // The 32 dp matches the 16 + 16 dp subtracted in createAdView. For example, a 360 dp wide
        // screen reports 328.
        return DensityUtils.pxToDp(context.getResources().getDisplayMetrics().widthPixels) - 32;
    }
}
