/*
 * Shows ShareContent banners as rounded images in a ViewPager that loops endlessly when there are
 * two or more. getCount reports an effectively unlimited page count and instantiateItem folds each
 * position back onto the item list with a modulo, while getRealCount tells the indicator how many
 * distinct banners exist. A click on a page records two analytics events and opens the banner's
 * link in the in-app browser.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.ShareContent;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;

import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MainBannerAdapter extends PagerAdapter implements CLPagerAdapter {
    /**
     * Replaced wholesale by setItems; pager positions are always reduced modulo its size.
     */
    private final ArrayList<ShareContent> items = new ArrayList<>();

    /**
     * Static accessor the click listener uses to read the item count at click time.
     */
    public static final ArrayList getItems(MainBannerAdapter mainBannerAdapter) {
        return mainBannerAdapter.items;
    }

    @Override
    public int getRealCount() {
        // Returns the item count only for two or more banners; a single banner reports 0.
        return this.items.size() > 1 ? this.items.size() : 0;
    }

    public final void setItems(List<? extends ShareContent> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        this.items.clear();
        this.items.addAll(list);
        // Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild its
        // visible pages.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two or more items give Integer.MAX_VALUE pages for looping, one item gives a single
        // page, and none gives zero.
        return this.items.size() > 1 ? Integer.MAX_VALUE : this.items.size() == 1 ? 1 : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "o");
        // The page object returned by instantiateItem is the view itself.
        return view == obj;
    }

    @Override
    public int getItemPosition(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        // POSITION_NONE: every page is dropped and recreated on data changes, so new banners
        // appear after setItems.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // With 3 banners, for example, pager position 7 shows item 7 % 3 = 1.
        Object item = this.items.get(i % this.items.size());
        Intrinsics.checkNotNullExpressionValue(item, "data[position % data.size]");
        ShareContent shareContent = (ShareContent) item;
        Context context = viewGroup.getContext();
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.setLayoutParams(new ViewPager.LayoutParams());
        // Corner radius of 4 dp, converted to pixels for the rounding params.
        float dpToPxFloat = DensityUtils.dpToPxFloat(4.0f);
        Object hierarchyDefaults = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        Context containerContext = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(containerContext, "container.context");
        simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(containerContext.getResources()).setFadeDuration(300).setRoundingParams(RoundingParams.fromCornersRadius(dpToPxFloat)).setPlaceholderImage(R.color.img_placeholder).build());
        simpleDraweeView.setImageURI(shareContent.img);
        // PagerAdapter requires instantiateItem to attach the view to the container; destroyItem
        // removes it again.
        viewGroup.addView(simpleDraweeView);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = viewGroup.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "container.context");
                // The label ends with a 1-based banner number, so position 7 with 3 banners
                // reports 2; the count is read when clicked, not when the page was created.
                AnalyticsUtils.trackEvent(context, "800_main_banner", "推荐频道焦点图 " + ((i % MainBannerAdapter.getItems(MainBannerAdapter.this).size()) + 1));
                Context reportContext = viewGroup.getContext();
                Intrinsics.checkNotNullExpressionValue(reportContext, "container.context");
                String reportKeyAll = shareContent.reportKeyAll;
                Intrinsics.areEqual((Object) reportKeyAll, "bannerModel.reportKeyAll");
                // A second event carries the banner's own report key.
                AnalyticsUtils.trackEvent(reportContext, "830_media_banner", reportKeyAll);
                CommonBrowserActivity.startWithUrl(viewGroup.getContext(), shareContent.link);
            }
        });
        return simpleDraweeView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(obj, "object");
        // Only View objects are removed, which covers every page this adapter creates.
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        }
    }
}
