/*
 * Supplies banner pages for an infinite icon pager. setBanners stores the context and list, then
 * refreshes. With two or more banners, getCount reports Integer.MAX_VALUE so swiping seems
 * endless, and instantiateItem wraps each position back onto a real banner. Each page is a fresh
 * full-size ImageView loaded through ImageLoader with a grey placeholder. A tap opens the banner
 * link through courierClient when one is set, then calls the onBannerStat hook.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.AppCourierClient;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {

    private Context context;
    private List<BlockTopicUser> banners = new ArrayList<>();
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Must run before any page is built, since instantiateItem creates its views with the stored
     * context. A null list becomes an empty one, which gives zero pages.
     */
    public void setBanners(Context context, List<BlockTopicUser> banners) {
        this.context = context;
        this.banners = banners != null ? banners : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        if (banners.size() > 1) {
            size = MAX_VALUE;
        } else if (banners.size() == 1) {
            size = 1;
        }
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps large virtual positions onto real banners; for example, position 7 with
        // 3 banners shows banner 1.
        final BlockTopicUser bannerInfo = banners.get(position % banners.size());
        ImageView imageView;
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.load(container.getContext(), new ImageRequest.Builder()
                .url(bannerInfo.pic)
                .target(imageView)
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .build());

        container.addView(imageView);
        imageView.setOnClickListener(bannerClickListener("banner", bannerInfo.link));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // a new banner list is shown at once.
        return POSITION_NONE;
    }

    @Override
    public int getIconResId(int i) {
        return R.drawable.clcom_selector_information_indicator;
    }

    @Override
    public int getRealCount() {
        // Gives 0 for a single banner as well as for none, unlike getCount, which reports 1 for a
        // single banner.
        int count = 0;
        if (banners.size() > 1){
            count = banners.size();
        }

        return count;
    }

    private View.OnClickListener bannerClickListener(final String title, final String link) {
        return v -> onBannerClicked(link, title, v);
    }

    private void onBannerClicked(String link, String type, View itemView) {
        // courierClient is package-private and null until assigned, in which case a tap only
        // reaches onBannerStat.
        if (courierClient != null) {
            courierClient.openUrl(context, link, "");
        }
        onBannerStat(itemView.getContext(), type, link);
    }

    /**
     * An empty hook that receives the type "banner" and the tapped link; subclasses can override
     * it.
     */
    public void onBannerStat(Context context, String type, String link) {
    }

    AppCourierClient courierClient;
}
