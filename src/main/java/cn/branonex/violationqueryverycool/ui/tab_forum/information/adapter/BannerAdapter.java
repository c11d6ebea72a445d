/*
 * Renders banner items in a multi-type list: inflates the banner row, sizes the image to full
 * screen width while keeping the aspect ratio taken from the picture URL, and loads the picture. A
 * click logs an event and opens the banner link in the in-app browser.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.activity.BannerData;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DeviceInfo;

public class BannerAdapter extends ItemProvider {
  static class BannerViewHolder extends RecyclerView.ViewHolder {

    public ImageView bannerImage;

    BannerViewHolder(View itemView) {
      super(itemView);
      bannerImage = itemView.findViewById(R.id.ivBanner);
    }
  }

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
    // Casts assume this provider is registered only for BannerItem rows built from
    // BannerViewHolder.
    bindBanner((BannerViewHolder) holder, (BannerData.BannerItem) item);
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
      ViewGroup parent) {
    return createBannerHolder(inflater, parent);
  }

  protected BannerViewHolder createBannerHolder(LayoutInflater inflater, ViewGroup parent) {
    View itemView = inflater.inflate(R.layout.information_ablum_banner, parent, false);
    return new BannerViewHolder(itemView);
  }

  protected void bindBanner(BannerViewHolder holder, BannerData.BannerItem banner) {
    if (!TextUtils.isEmpty(banner.getPic())) {
      String pic = banner.getPic();
      // The picture's dimensions come from parsing its URL; a width of 0 means none were found.
      ImageSize size = VersionParser.toJpegUrl(pic);

      // With no width the layout keeps its inflated size, and skipping it also avoids dividing by
      // zero.
      if (size.width != 0) {
        ViewGroup.LayoutParams lp = holder.bannerImage.getLayoutParams();
        int width = DeviceInfo.getScreenWidth(holder.itemView.getContext());
        // Multiplying in float before dividing keeps precision; for a 1080 px screen and a 750x300
        // picture, the height is 1080 * 300 / 750 = 432.
        lp.height = (int) ((float) width * size.height / size.width);
        lp.width = width;
        holder.bannerImage.setLayoutParams(lp);
      }

      ImageLoader.load(holder.itemView.getContext(),
          new ImageRequest.ImageRequestBuilder()
              .url(pic)
              .placeholder(R.drawable.information_album_banner)
              .into(holder.bannerImage)
              .build());
    }

    // The click listener is set even when there is no picture.
    holder.itemView.setOnClickListener(v -> onBannerClicked(banner, holder, v));
  }

  private static void onBannerClicked(BannerData.BannerItem banner, BannerViewHolder holder, View view) {
    EventLogger.logEventWithKey(view.getContext(), "640_shequ", "banner");
    // The event is logged on every click, but the browser opens only when a link is present.
    if (!TextUtils.isEmpty(banner.getLink())) {
      CommonBrowserActivity.startWithUrl(holder.itemView.getContext(),
          banner.getLink());
    }
  }
}
