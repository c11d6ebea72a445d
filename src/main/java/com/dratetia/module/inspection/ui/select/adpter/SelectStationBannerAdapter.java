/*
 * Pager adapter that shows banner images and loops through them without end when there are two or
 * more. Pages are created on demand by instantiateItem, which maps a virtual position back into
 * the list by modulo. Each page object is the image view itself, which isViewFromObject relies on.
 * Clicking a banner that has a link opens it through a lazily fetched courier client. setBanners
 * replaces the data and forces every page to be rebuilt.
 */
package com.dratetia.module.inspection.ui.select.adpter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.module.inspection.model.BannerModel;
import com.dratetia.support.courier.AppCourierClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class SelectStationBannerAdapter extends PagerAdapter implements CLPagerAdapter {

    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(SelectStationBannerAdapter.class),
            "appClient", "getAppClient()Lcom/dratetia/support/courier/AppCourierClient;"))};

    private final List<BannerModel> banners = new ArrayList<>();
    /**
     * Resolved on the first banner click. NONE mode skips synchronization, so it must only be read
     * from one thread.
     */
    private final Lazy appClientLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            AppClientLoader.INSTANCE);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return Intrinsics.areEqual(view, object);
    }

    @Override
    public int getCount() {
        // Two or more banners report Integer.MAX_VALUE pages so the pager can scroll without end.
        // One banner gives a single page and none gives 0.
        return this.banners.size() > 1 ? Integer.MAX_VALUE : this.banners.size() == 1 ? 1 : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // POSITION_NONE: after notifyDataSetChanged every existing page is discarded and
        // recreated, so replaced banners do not stay on screen.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        viewGroup.removeView((View) object);
    }

    @Override
    public int getRealCount() {
        // Gives the true banner count only from two banners on; zero or one banner both give 0.
        return this.banners.size() > 1 ? this.banners.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // Virtual positions wrap around: with 3 banners, position 7 shows banner 7 % 3 = 1.
        // ViewPager only asks for positions below getCount, so the list is not empty here.
        BannerModel banner = this.banners.get(i % this.banners.size());
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(viewGroup.getContext());
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width fills the pager and height follows a 2.875 width-to-height ratio, e.g. 1080 px
        // wide gives about 376 px tall.
        simpleDraweeView.setAspectRatio(2.875f);
        simpleDraweeView.setImageURI(banner.getContent());
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CharSequence url = banner.getUrl();
                // Only banners with a non-blank link are clickable
                if (!(url == null || StringsKt.isBlank(url))) {
                    AppCourierClient client = getAppClient();
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    client.openUrl(view.getContext(), banner.getUrl(), "");
                }
            }
        });
        viewGroup.addView(simpleDraweeView);
        return simpleDraweeView;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the pager until setBanners is called again.
     */
    public final void setBanners(List<BannerModel> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        this.banners.clear();
        this.banners.addAll(list);
        notifyDataSetChanged();
    }

    private final AppCourierClient getAppClient() {
        Lazy lazy = this.appClientLazy;
        KProperty property = delegates[0];
        return (AppCourierClient) lazy.getValue();
    }
}
