/*
 * Renders one car owner topic row and opens its detail on tap. createItemHolder inflates
 * row_car_owner_dictionary_topic_item, and the holder looks up its four child views once.
 * bindItemModel fills in the title, content, relative time and an optional first image. It then
 * installs an ItemClickListener that routes by the model's type field to an info detail screen, a
 * forum thread or a browser page.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerItemModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class CarOwnerDictionaryItemProvider extends ItemProvider {
    public static final class CarOwnerItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView content;
        private final TextView time;

        /**
         * Each findViewById result is checked, and a missing id throws NullPointerException when
         * the holder is created. A layout that lacks any of the four ids therefore fails early
         * rather than on bind.
         */
        public CarOwnerItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.car_owner_dictionary_image);
            if (findViewById == null) {
                Intrinsics.throwNpe();
            }
            this.icon = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.car_owner_dictionary_topic_title);
            if (findViewById2 == null) {
                Intrinsics.throwNpe();
            }
            this.title = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.car_owner_dictionary_topic_content);
            if (findViewById3 == null) {
                Intrinsics.throwNpe();
            }
            this.content = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.car_owner_dictionary_topic_time);
            if (findViewById4 == null) {
                Intrinsics.throwNpe();
            }
            this.time = (TextView) findViewById4;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getContent() {
            return this.content;
        }

        public final TextView getTime() {
            return this.time;
        }
    }

    protected CarOwnerItemViewHolder createItemHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "p0");
        Intrinsics.checkParameterIsNotNull(viewGroup, "p1");
        View inflate = layoutInflater.inflate(R.layout.row_car_owner_dictionary_topic_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "p0.inflate(R.layout.row_…ry_topic_item, p1, false)");
        return new CarOwnerItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the list gives this provider only CarOwnerItemModel items; any other
        // type throws ClassCastException.
        bindItemModel((CarOwnerItemViewHolder) holder, (CarOwnerItemModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createItemHolder(layoutInflater, viewGroup);
    }

    protected void bindItemModel(CarOwnerItemViewHolder carOwnerItemViewHolder, CarOwnerItemModel carOwnerItem) {
        Intrinsics.checkParameterIsNotNull(carOwnerItemViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(carOwnerItem, "model");
        carOwnerItemViewHolder.getTitle().setText(carOwnerItem.getTitle());
        carOwnerItemViewHolder.getContent().setText(carOwnerItem.getContent());
        carOwnerItemViewHolder.getTime().setText(TimeUtils.formatRelativeTime(carOwnerItem.getTime()));
        // Only the first URL in images is loaded and the rest are ignored. The icon is set back to
        // VISIBLE here because a recycled holder may have been hidden by the else branch.
        if (!carOwnerItem.getImages().isEmpty()) {
            carOwnerItemViewHolder.getIcon().setVisibility(View.VISIBLE);
            String imageUrl = carOwnerItem.getImages().get(0);
            ImageView icon = carOwnerItemViewHolder.getIcon();
            ImageLoader.load(icon.getContext(), new ImageRequest.ImageRequestBuilder().url(imageUrl).into(icon).build());
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without an image
            // keep the same layout.
            carOwnerItemViewHolder.getIcon().setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a tap acts on the model bound last.
        carOwnerItemViewHolder.itemView.setOnClickListener(new ItemClickListener(carOwnerItem));
    }

    /**
     * Holds the model captured at bind time and picks a destination from its nullable type.
     */
    static final class ItemClickListener implements View.OnClickListener {
        final CarOwnerItemModel item;

        ItemClickListener(CarOwnerItemModel carOwnerItem) {
            this.item = carOwnerItem;
        }

        @Override
        public final void onClick(View it) {
            // Type 1 opens InfoDetailActivity with infoTid, type 2 opens ForumSingleActivity with
            // tid, and type 3 opens srcUrl in CommonBrowserActivity. A null type or any other
            // value makes the tap do nothing. A model with type 2 and a null tid also does
            // nothing, since the forum launcher is only called when tid is non-null.
            Integer result = this.item.getType();
            if (result != null && result.intValue() == 1) {
                InfoDetailActivity.Companion launcher = InfoDetailActivity.Companion;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                launcher.start(it.getContext(), this.item.getInfoTid(), null);
            } else if (result != null && result.intValue() == 2) {
                String tid = this.item.getTid();
                if (tid != null) {
                    ForumSingleActivity.Launcher launcher2 = ForumSingleActivity.launcher;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    Context context = it.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "it.context");
                    launcher2.start(context, tid);
                }
            } else if (result != null && result.intValue() == 3) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                CommonBrowserActivity.startWithUrl(it.getContext(), this.item.getSrcUrl());
            }
        }
    }
}
