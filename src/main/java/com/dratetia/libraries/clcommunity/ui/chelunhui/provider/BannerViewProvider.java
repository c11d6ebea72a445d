/*
 * Renders a banner row in a multi-type RecyclerView list from a list of banner models, of which
 * only the first is shown. onCreateViewHolder inflates the row and caches its ImageView.
 * onBindViewHolder sizes that view from dimensions parsed out of the picture URL and loads the
 * picture with rounded corners. It then attaches a click handler that logs an event and passes the
 * jump URL to the courier client.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.BannerModel;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.List;

public class BannerViewProvider extends ItemProvider {
    /**
     * Looked up once when the provider is built; openJump accepts a null module and then only logs
     * the click.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object modelData) {
        bindData((BannerHolder) holder, (List<BannerModel>) modelData);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    static class BannerHolder extends RecyclerView.ViewHolder {

        ImageView image;

        BannerHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.chelunhui_banner);
        }
    }

    protected BannerHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_bar_banner, parent, false);
        return new BannerHolder(view);
    }

    protected void bindData(BannerHolder holder, final List<BannerModel> modelData) {
        // Only the first model is read; when it is null, the holder keeps whatever it showed
        // before and gets no new click handler.
        final BannerModel model = modelData.get(0);
        if (model == null) {
            return;
        }

        String url = model.getPicture();
        ImageSize imageSize = ImageUrlUtils.parseSize(url);
        // A zero parsed width skips both resizing and loading, so the scale below is never
        // computed with a zero divisor.
        if (imageSize.width != 0) {
            Pair<Integer, Integer> size = DeviceInfo.getScreenSizePair(holder.itemView.getContext());

            float width = size.first;

            float paddingX = DensityUtils.dpToPx(30.0f);
            width = width - paddingX;

            // Fits the image to the screen width less 30 dp while keeping its aspect ratio: on a
            // 1080 px screen where 30 dp is 90 px, a 750x300 picture gives width 990, scale 1.32
            // and height 396.
            float scale = width * 1.0f / imageSize.width;

            int height = (int) (scale * imageSize.height);
            // The cast assumes the image view's layout params are LinearLayout params, that is,
            // its parent in the row layout is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = (int) width;
            params.height = height;
            holder.image.setLayoutParams(params);

            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder().
                    url(url).
                    cornerRadius(3).
                    into(holder.image).
                    build();
            ImageLoader.load(holder.itemView.getContext(), imageRequest);
        }

        // The jump URL is captured on each bind, so a recycled holder's listener opens the current
        // row's target.
        final String j_url = model.getJumpurl();
        holder.itemView.setOnClickListener(view -> openJump(j_url, view));
    }

    private void openJump(String url, View view) {
        EventLogger.logEvent(view.getContext(), "355_quanzifenlei", "banner");
        if (courierClient != null) {
            courierClient.openUrl(view.getContext(), url, "");
        }
    }

}
