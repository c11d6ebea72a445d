/*
 * Shows activity items as pages of a ViewPager and supplies the icon count for a page indicator.
 * setItems copies the items into the adapter's own list and triggers a rebuild. instantiateItem
 * maps each virtual position onto that list, inflates a fresh row and fills it through
 * ExerciseHolder.bind. It then sets a click handler that logs under sourceName and opens the
 * item's link. The page key is the row view itself, so isViewFromObject and destroyItem work on
 * that same view.
 */
package com.dratetia.libraries.clcommunity.ui.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MyExercisePagerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {

    /**
     * Event source passed to EventLogger when a page is clicked; when null the click still opens
     * the link but logs nothing.
     */
    private final String sourceName;
    /**
     * Owned copy of the shown items, only replaced through setItems; every page reads from it by
     * index.
     */
    private final ArrayList<ActivityItem> data;

    public MyExercisePagerAdapter(String sourceName) {
        this.sourceName = sourceName;
        this.data = new ArrayList<>();
    }

    public final String getSourceName() {
        return this.sourceName;
    }

    // More than one item: pages repeat endlessly
    @Override
    public int getCount() {
        // With 3 items the count is Integer.MAX_VALUE, and instantiateItem turns position 7 into
        // item 7 % 3 = 1.
        return this.data.size() > 1 ? Integer.MAX_VALUE : this.data.size() == 1 ? 1 : 0;
    }

    // POSITION_NONE, so pages are rebuilt after a data change
    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkParameterIsNotNull(object, "object");
        return -2;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.clcom_selector_information_indicator;
    }

    @Override
    public int getRealCount() {
        // A single item also gives 0 here, so the indicator only shows icons for two or more
        // items: 1 item gives 0 and 4 items give 4.
        return data.size() > 1 ? data.size() : 0;
    }

    public final void setItems(List<ActivityItem> items) {
        // Null input is ignored, and a list equal to the current one skips the rebuild; this also
        // keeps data itself from being passed in, since clear would empty it before addAll copied
        // it back.
        if (items != null && !Intrinsics.areEqual(data, items)) {
            data.clear();
            data.addAll(items);
            // Because getItemPosition returns POSITION_NONE, every existing page is discarded and
            // built again from the new data.
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "o");
        // instantiateItem returns the row view as the page object, so identity with the view is
        // the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        // getCount is 0 for empty data, so pages are only requested with at least one item; with
        // an empty list the modulo would throw ArithmeticException.
        Object object = this.data.get(position % this.data.size());
        Intrinsics.checkExpressionValueIsNotNull(object, "data[position % data.size]");
        final ActivityItem item;
        // Each page gets a new holder and inflated row; nothing is reused between pages.
        final ExerciseHolder holder = new ExerciseHolder(CommunityExtKt.inflateView(container, R.layout.clcom_row_hot_exercise_rec, false));

        holder.bind(item = (ActivityItem) object);
        // Replaces the listener bind() installed, so clicks log the event and open the link when
        // it is not empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (getSourceName() != null) {
                    EventLogger.logEvent(container.getContext(), getSourceName(), "点击活动");
                }
                Context context = container.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "container.context");
                String link = item.getLink();
                // A null or empty link makes the click only log, with no browser opened.
                if (link != null && link.length() > 0) {
                    CommunityExtKt.openNewsBrowser(context, link, null);
                }
            }
        });
        // The view must be added to the container here, since the pager does not add it itself.
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        // Only View page objects are removed, matching what instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View)object);
        }

    }

    /**
     * Row holder whose view fields are looked up by the names in BindViewName; bind throws if any
     * of them was left unset.
     */
    protected static final class ExerciseHolder extends BaseHolder {
        @BindViewName("hot_img")
        public ImageView hotImg;
        @BindViewName("hot_desc")
        public RichTextView hotDesc;
        @BindViewName("clcom_act_time")
        public TextView time;
        @BindViewName("clcom_act_num")
        public TextView num;
        @BindViewName("clcom_type_img")
        public ImageView type;

        /**
         * Fills one row: the title is parsed as HTML, the picture goes to showImage and is also
         * requested through ImageLoader into the same view, and the participant count, time and
         * type icon follow the item's status and type.
         */
        public final void bind( final ActivityItem bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            RichTextView descView = this.hotDesc;
            if (descView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hotDesc");
            }

            descView.setText((CharSequence)Html.fromHtml(bean.getTitle()));
            ImageView imageView = this.hotImg;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hotImg");
            }

            CommunityExtKt.showImage(imageView, bean.getPic());
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            Context context = itemView.getContext();
            ImageRequest.ImageRequestBuilder builder = (new ImageRequest.ImageRequestBuilder()).url(bean.getPic()).enableProgressive().placeholder(4);
            imageView = this.hotImg;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hotImg");
            }

            ImageLoader.load(context, builder.target(imageView).build());
            // Opens the item's link on click; instantiateItem replaces this listener afterwards.
            this.itemView.setOnClickListener(new MyExercisePagerAdapter.ExerciseHolder.LinkClickListener(bean));
            TextView textView;
            // Status 0, 2 and 3 show "参与人数" with the count and status 1 hides it. Any other status
            // leaves the count view as the layout set it.
            if (bean.getStatus() == 2) {
                textView = this.num;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("num");
                }

                textView.setText((CharSequence)("参与人数  " + bean.getNum()));
                textView = this.num;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("num");
                }

                textView.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 1) {
                textView = this.num;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("num");
                }

                textView.setVisibility(View.GONE);
            } else if (bean.getStatus() == 0 || bean.getStatus() == 3) {
                textView = this.num;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("num");
                }

                textView.setText((CharSequence)("参与人数  " + bean.getNum()));
                textView = this.num;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("num");
                }

                textView.setVisibility(View.VISIBLE);
            }

            textView = this.time;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("time");
            }

            textView.setText((CharSequence)bean.getTime());
            ImageView typeView = this.type;
            if (typeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("type");
            }

            int typeRes;
            // Type 0 picks clcom_exercise_official; every other type, such as 1 or 5, picks
            // clcom_exercise_user.
            if (bean.getType() == 0) {
                typeRes = R.drawable.clcom_exercise_official;
            } else {
                typeRes = R.drawable.clcom_exercise_user;
            }

            typeView.setImageResource(typeRes);
        }

        public ExerciseHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        /**
         * Click handler holding one item; an empty link is turned into null so that nothing is
         * opened.
         */
        static final class LinkClickListener implements View.OnClickListener {
            final ActivityItem bean;

            @Override
            public final void onClick(View v) {
                String link = this.bean.getLink();
                boolean hasLink;
                if (((CharSequence)link).length() > 0) {
                    hasLink = true;
                } else {
                    hasLink = false;
                }

                if (!hasLink) {
                    link = null;
                }

                if (link != null) {
                    Intrinsics.checkExpressionValueIsNotNull(v, "v");
                    Context context = v.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "v.context");
                    CommunityExtKt.openNewsBrowser(context, link, null);
                }
            }

            LinkClickListener(ActivityItem bean) {
                this.bean = bean;
            }
        }
    }
}
