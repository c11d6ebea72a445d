/*
 * PagerAdapter for a looping banner. With more than one banner the page count is
 * Integer.MAX_VALUE, and positions wrap onto the list by modulo. Banner index 0 is shown as an
 * inflated row with an online count, and every other index as a click-through image. getRealCount
 * tells the indicator how many icons to draw. POSITION_NONE makes notifyDataSetChanged rebuild
 * every page.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.BannerResponse;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuestionBannerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {
    /**
     * Never null; setBanners swaps a null list for an empty one.
     */
    private List<BannerResponse.Data.Banner> items = new ArrayList<>();

    public void setBanners(List<BannerResponse.Data.Banner> banners) {
        this.items = banners != null ? banners : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Indicator icons are capped at 5 and hidden for a single banner: 7 banners give 5 icons, and
     * 1 banner gives 0.
     */
    @Override
    public int getRealCount() {
        if (items.size() > 1) {
            return Math.min(items.size(), 5);
        }
        return 0;
    }

    @Override
    public int getIconResId(int position) {
        return R.drawable.selector_car_item_indicator;
    }

    @Override
    public int getCount() {
        // One page when there are zero or one banners; otherwise an effectively endless count for
        // looping.
        if (items.size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerResponse.Data.Banner banner = null;
        if (!items.isEmpty()) {
            // Maps a page onto a banner: with 3 banners, page 7 shows index 1.
            banner = items.get(position % items.size());
        }
        View itemView;
        // Index 0, or an empty list, uses the row layout; with an empty list banner is null, so
        // the row keeps its layout defaults.
        if (items.isEmpty() || position % items.size() == 0) {
            itemView = View.inflate(container.getContext(), R.layout.row_question_banner, null);
            if (banner != null) {
                final TextView tvNum = itemView.findViewById(R.id.tvNum);
                // onlineNum tag
                if (!TextUtils.isEmpty(banner.getOnlineNum())) {
                    try {
                        // A non-numeric onlineNum is logged and leaves the layout's own text in
                        // place.
                        tvNum.setText(formatCount(Integer.parseInt(banner.getOnlineNum())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            itemView = new ImageView(container.getContext());
            ((ImageView) itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A separate local is captured by the click lambda.
            BannerResponse.Data.Banner clickedBanner = banner;
            itemView.setOnClickListener(view -> onBannerClick(container, clickedBanner, view));
            ImageLoader.displayImage(container.getContext(), new ImageRequest.ImageRequestBuilder().url(banner.getPicture())
                    .into(((ImageView) itemView))
                    .build());
        }
        // Now just add the view to ViewPager and return it
        container.addView(itemView);

        return itemView;
    }

    /**
     * Logs the click under the banner's title, then opens its jump URL in CommonBrowserActivity.
     */
    private static void onBannerClick(ViewGroup container, BannerResponse.Data.Banner banner, View view) {
        EventLogger.logEventWithKey(container.getContext(), "620_wdhome_banner", banner.getTitle());
        CommonBrowserActivity.startWithUrl(container.getContext(), banner.getJumpurl());
    }

    /**
     * Groups digits using Locale.CHINA, so 12345 becomes "12,345"; if formatting throws, the plain
     * String.valueOf result is returned.
     */
    private String formatCount(int cnt) {
        final NumberFormat usFormat = NumberFormat.getNumberInstance(Locale.CHINA);
        usFormat.setRoundingMode(RoundingMode.HALF_UP);
        usFormat.setMaximumFractionDigits(1);
        String count = String.valueOf(cnt);
        try {
            count = usFormat.format((long) cnt);
        } catch (Exception e) {
            // do nothing.
        }
        return count;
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
        // Treating every page as changed makes the pager recreate all views after setBanners.
        return PagerAdapter.POSITION_NONE;
    }
}
