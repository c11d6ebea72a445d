/*
 * Feeds a ViewPager with banner pages, each showing a picture loaded from its URL and opening the
 * banner's link in the in-app browser when tapped. setBanners replaces the list and triggers a
 * refresh. With two or more banners, getCount reports a huge page count so the pager keeps
 * scrolling, and instantiateItem folds each page index back onto the list. getItemPosition
 * returning POSITION_NONE makes the pager drop and rebuild its pages after every refresh.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.CityEntry.PicLink;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListAssistantServiceAdapter extends PagerAdapter {

    private final List<PicLink> banners = new ArrayList();

    /**
     * A null or empty list is ignored and the current banners stay on screen; any other list
     * replaces the old one wholesale rather than merging into it.
     */
    public final void setBanners(List<? extends PicLink> list) {
        Collection collection = (Collection)list;
        boolean hasItems = true;
        if (collection == null || collection.isEmpty()) {
            hasItems = false;
        }

        if (hasItems) {
            this.banners.clear();
            this.banners.addAll(collection);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = View.inflate(container.getContext(), R.layout.item_assistant_banner, null);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.iv_img);
        // Pages repeat endlessly, so map the page index onto the banner list
        position = position % this.banners.size();
        PicLink banner = this.banners.get(position);
        image.setImageURI(banner.pic);
        image.setOnClickListener(new BannerClickListener(container, banner));
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the inflated view itself, so a page matches only its own view
        // instance.
        return Intrinsics.areEqual(view, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // More than one banner scrolls in an endless loop
        return this.banners.size() <= 1 ? this.banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: rebuild all pages on data change
        return -2;
    }

    final class BannerClickListener implements View.OnClickListener {

        final ViewGroup container;
        final PicLink banner;

        @Override
        public final void onClick(View view) {
            CommonBrowserActivity.startWithUrl(this.container.getContext(), this.banner.link);
        }

        BannerClickListener(ViewGroup group, PicLink picLink) {
            this.container = group;
            this.banner = picLink;
        }
    }
}
