/*
 * Shows a banner model as a horizontally paged carousel of rounded images with a page indicator.
 * The provider inflates a layout holding a ViewPager and an indicator. Each bind builds a fresh
 * BannerPagerAdapter from the model's data, attaches it to the pager and rebinds the indicator.
 * With more than one banner the adapter loops by reporting a huge page count and mapping positions
 * back with a modulo. It creates each page as a Fresco image view, and for banners with a link it
 * adds a click that opens the link through the courier client and then tracks a click event.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;
import com.dratetia.libraries.clinfo.model.info.CommonBanner;
import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.libraries.clui.indicator.CLPagerIndicator;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InfoCommonBannerProvider extends ItemProvider {

    protected ViewHolder inflateHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        View root = inflater.inflate(R.layout.clinfo_main_info_mp_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        return inflateHolder(inflater, parent);
    }

    public static final class ViewHolder extends MainTopicModelWithLastProvider.LastHolder {
        private final ViewPager viewPager;
        private final CLPagerIndicator indicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.viewPager = itemView.findViewById(R.id.view_pager);
            this.indicator = itemView.findViewById(R.id.page_indicator);
        }

        public final ViewPager getViewPager() {
            return viewPager;
        }

        public final CLPagerIndicator getIndicator() {
            return indicator;
        }
    }


    protected void bindBanner(@NonNull ViewHolder holder, @NonNull BannerJsonModel headTopicModel) {
        Collection<CommonBanner> data = headTopicModel.getData();
        // With no data the pager and the indicator are hidden. Any previous adapter is left
        // as it is.
        if (data == null || data.isEmpty()) {
            holder.getViewPager().setVisibility(View.GONE);
            holder.getIndicator().setVisibility(View.GONE);
        } else {
            holder.getViewPager().setVisibility(View.VISIBLE);
            holder.getIndicator().setVisibility(View.VISIBLE);
            // Building a new adapter on every bind means a recycled row never keeps the previous
            // model's banners once it has data.
            BannerPagerAdapter adapter = new BannerPagerAdapter();
            adapter.setItems(headTopicModel.getData());
            holder.getViewPager().setAdapter(adapter);
            // The indicator is bound after setAdapter, so the pager it binds to already holds the
            // new adapter.
            holder.getIndicator().bindViewPager(holder.getViewPager());
            holder.getIndicator().notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            @NonNull Object item
    ) {
        // Both casts assume this provider only receives BannerJsonModel items and its own holder
        // type; any other item class would throw ClassCastException.
        bindBanner(((ViewHolder) holder), (BannerJsonModel) item);
    }

    static final class BannerPagerAdapter extends PagerAdapter implements CLPagerAdapter {

        private final List<CommonBanner> items = new ArrayList<>();
        /**
         * The client is resolved on first use, which only happens inside a click handler. NONE
         * skips locking, so access must stay on one thread, as click callbacks on the main thread
         * do.
         */
        private final Lazy courierClientLazy =
                LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<AppCourierClient>() {
                    @Override
                    public AppCourierClient invoke() {
                        return createClient();
                    }

                    private AppCourierClient createClient() {
                        return CourierManager.getInstance().getModule(AppCourierClient.class);
                    }
                });

        private AppCourierClient courierClient() {
            return (AppCourierClient) this.courierClientLazy.getValue();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key because instantiateItem returns the view itself.
            return Intrinsics.areEqual(view, object);
        }

        // With more than one banner the count is effectively unbounded so the pager can loop
        @Override
        public int getCount() {
            // For example, 3 banners give Integer.MAX_VALUE pages and 1 banner gives a single page
            // with no looping. 0 banners give 0 pages, so no page is instantiated and the modulo
            // below never divides by zero.
            return items.size() > 1
                    ? Integer.MAX_VALUE
                    : items.size() == 1 ? 1 : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone after a data change,
            // so pages are destroyed and re-created instead of showing stale views.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // This maps the virtual position to a banner; with 3 banners, position 7 gives 7 % 3 =
            // 1, the second banner.
            int realPosition = position % items.size();
            CommonBanner banner = items.get(realPosition);
            ImageView imageView = new SimpleDraweeView(container.getContext());
            // The image fills the page.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The 4dp corner radius is converted to pixels so the rounding scales with screen
            // density.
            float radius = DensityUtils.dpToPxFloat(4.0F);
            SimpleDraweeView image = (SimpleDraweeView) imageView;
            GenericDraweeHierarchy hierarchy =
                    new GenericDraweeHierarchyBuilder(container.getContext().getResources())
                            .setFadeDuration(300)
                            .setRoundingParams(RoundingParams.fromCornersRadius(radius))
                            .setPlaceholderImage(R.color.cl_placeholder_text_color)
                            .build();
            image.setHierarchy(hierarchy);
            image.setImageURI(banner.getImg());
            CharSequence link = banner.getLink();
            // Only banners with a non-blank link get a click listener; the others stay plain
            // images.
            if (!(link == null || StringsKt.isBlank(link))) {
                imageView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // The link is opened first. Then the banner's report key is handed
                                // to ifNotEmptyString with a callback that tracks it as a banner
                                // click event, using the clicked view's context.
                                courierClient().openUrl(it.getContext(), banner.getLink(), "");
                                NullSafeKt.ifNotEmptyString(banner.getReportKeyAll(), new Function1<String, Unit>() {
                                    @Override
                                    public Unit invoke(String s) {
                                        reportClick(s);
                                        return Unit.INSTANCE;
                                    }

                                    private void reportClick(String key) {
                                        EventTracker.trackEvent(it.getContext(), "830_media_banner", key);
                                    }
                                });

                            }
                        }
                );
            }
            // The view is added to the container and returned as the page's key, which
            // isViewFromObject and destroyItem both rely on.
            container.addView(imageView);
            return imageView;
        }

        /**
         * The elements are copied into the adapter's own list, replacing any previous ones, so
         * later changes to the caller's list do not reach the pager.
         */
        public final void setItems(@NonNull List<CommonBanner> data) {
            this.items.clear();
            this.items.addAll(data);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the page view, so removing it undoes the addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getRealCount() {
            // This reports the banner count only when the pager loops; with a single banner it
            // returns 0 even though getCount returns 1.
            return items.size() > 1 ? items.size() : 0;
        }
    }
}
