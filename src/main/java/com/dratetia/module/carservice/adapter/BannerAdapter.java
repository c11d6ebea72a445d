/*
 * Feeds a ViewPager with clickable banner images built from NoticeItem data. setData replaces the
 * list and forces a full refresh. With more than one banner, getCount reports Integer.MAX_VALUE
 * and instantiateItem wraps the position with a modulo, so paging appears endless. Tapping a
 * banner with a non-blank URL opens it through the app courier client, which is resolved on the
 * first such tap and reused after.
 */
package com.dratetia.module.carservice.adapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.clbussinesscommon.core.DraweeViewKt;

import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.module.carservice.bean.NoticeItem;
import com.dratetia.support.courier.AppCourierClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner 适配器
 * <p/>
 */
public final class BannerAdapter extends PagerAdapter implements CLPagerAdapter {

    private final ViewPager viewPager;
    private final List<NoticeItem> banners = new ArrayList<>();
    /**
     * NONE mode does no locking: the client is fetched once, on the first getValue, and kept for
     * later calls.
     */
    private final Lazy appClientLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, AppClientProvider.INSTANCE);

    private AppCourierClient getAppClient() {
        Lazy lazy = appClientLazy;
        return (AppCourierClient) lazy.getValue();
    }

    public BannerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, pager position 7 maps to 7 % 3 = 1. ViewPager asks only for
        // positions below getCount, so with an empty list this is never reached and the modulo
        // never divides by zero.
        int realPosition = position % banners.size();
        final NoticeItem item = banners.get(realPosition);
        final SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence url = item.getUrl();
                // Null or whitespace-only URLs leave the banner inert on tap.
                boolean isEmptyUrl = url == null || StringsKt.isBlank(url);
                if (!isEmptyUrl) {
                    getAppClient().openUrl(view.getContext(), item.getUrl(), "");
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(imageView, layoutParams);
        DraweeViewKt.wrapContent(imageView, item.getContent());
        return imageView;
    }

    public void setData(List<NoticeItem> data) {
        banners.clear();
        banners.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A single banner gives count 1, so it cannot be swiped; an empty list gives 0 pages.
        if (banners.size() > 1) {
            return Integer.MAX_VALUE;
        } else if (banners.size() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so setData
        // shows the new banners at once.
        return POSITION_NONE;
    }

    @Override
    public int getRealCount() {
        // Reports the real banner count to the page indicator; a single banner reports 0 here,
        // unlike getCount, which reports 1.
        if (banners.size() > 1) {
            return banners.size();
        } else {
            return 0;
        }
    }
}
