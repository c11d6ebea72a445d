/*
 * Shows a list of BlockTopicUser entries as a horizontally scrolling strip of banner cards inside
 * a single outer list row. onCreateViewHolder inflates the row, then gives its inner RecyclerView
 * a horizontal LinearLayoutManager and a ForumBannerDecoration. onBindViewHolder passes the bound
 * list to a nested BaseMultiAdapter. That adapter is created on the first bind and reused on later
 * binds. Its provider sizes each card to fit about 2.3 per screen width, loads the picture, sets
 * the title, and on tap reports an event and opens the entry's link.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ForumBannerDecoration;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.List;

public final class TwoMoreBannerProvider extends ItemProvider {
    /**
     * Holder for the outer row; its recyclerView field is bound through the view name given in the
     * annotation.
     */
    public final static class TwoBannerHolder extends BaseHolder {
        @BindViewName(name = "clcom_banner_recycler")
        public RecyclerView recyclerView;

        public TwoBannerHolder(View view) {
            super(view);
        }

        /**
         * Throws UninitializedPropertyAccessException through Intrinsics instead of returning null
         * if the field was never assigned.
         */
        public final RecyclerView getRecyclerView() {
            RecyclerView recyclerView = TwoBannerHolder.this.recyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            }
            return recyclerView;
        }
    }

    public final static class SingleBannerHolder extends BaseHolder {
        @BindViewName(name = "clcom_banner_pic1")
        public ImageView image;
        @BindViewName(name = "clcom_banner_title1")
        public TextView title;

        public final ImageView getImage() {
            ImageView imageView = image;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image1");
            }
            return imageView;
        }

        public final TextView getTitle() {
            TextView textView = title;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title1");
            }
            return textView;
        }

        public SingleBannerHolder(View view) {
            super(view);
            // Item width: screen width minus 32dp, divided by 2.3
            int bannerDefaultWidth = (int) ((DeviceInfo.getScreenWidth(view != null ? view.getContext() : null) - DensityUtils.dpToPx(32.0f)) / 2.3f);
            // If the view or its layout params are null, the width from the item layout is kept.
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = bannerDefaultWidth;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        // The holder cast fails at once on a wrong holder type. The list cast is unchecked, so a
        // wrong element type fails later, at the BlockTopicUser cast in bindSingleBanner.
        bindBanners((TwoBannerHolder) holder, (List<BlockTopicUser>) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTwoBannerHolder(inflater, parent);
    }

    protected TwoBannerHolder createTwoBannerHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        TwoBannerHolder twoBannerHolder = new TwoBannerHolder(inflater.inflate(R.layout.clcom_rec_two_more_banner_layout, parent, false));
        // Decoration and layout manager are set once per holder here, not on bind, so rebinding a
        // recycled row does not stack decorations.
        twoBannerHolder.getRecyclerView().addItemDecoration(new ForumBannerDecoration());
        twoBannerHolder.getRecyclerView().setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
        return twoBannerHolder;
    }

    protected void bindBanners(TwoBannerHolder holder, List<? extends BlockTopicUser> c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        // Any adapter that is not a BaseMultiAdapter is treated as absent and is replaced below.
        RecyclerView.Adapter adapter = holder.getRecyclerView().getAdapter();
        if (!(adapter instanceof BaseMultiAdapter))
            adapter = null;
        BaseMultiAdapter baseMultiAdapter = (BaseMultiAdapter) adapter;
        if (baseMultiAdapter == null) {
            // The instance initializer registers one provider for BlockTopicUser, which handles
            // every card in the strip.
            baseMultiAdapter = new BaseMultiAdapter<BlockTopicUser>() {

                {

                    register(BlockTopicUser.class, new ItemProvider() {
                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
                            bindSingleBanner((SingleBannerHolder) holder, (BlockTopicUser) obj);
                        }

                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                            return createSingleBannerHolder(inflater, parent);
                        }

                        protected SingleBannerHolder createSingleBannerHolder(LayoutInflater inflater, ViewGroup parent) {
                            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
                            Intrinsics.checkParameterIsNotNull(parent, "parent");
                            return new SingleBannerHolder(inflater.inflate(R.layout.clcom_rec_two_more_banner_item, parent, false));
                        }

                        protected void bindSingleBanner(SingleBannerHolder holder, BlockTopicUser c) {
                            Intrinsics.checkParameterIsNotNull(holder, "holder");
                            Intrinsics.checkParameterIsNotNull(c, "c");
                            // Shows the default avatar drawable until the picture at c.pic loads,
                            // then centre-crops it with rounded corners of 4.
                            ImageLoader.displayImage(CommunityExtKt.getViewHolderContext(holder), new ImageRequest.ImageRequestBuilder()
                                    .placeholder(CommunityDefaults.defaultAvatarDrawable)
                                    .centerCrop()
                                    .imageView(holder.getImage())
                                    .roundCorner(4)
                                    .url(c.pic).build());
                            holder.getTitle().setText(c.title);
                            // A new listener replaces the old one on every bind, so a recycled
                            // card opens the link of the item it now shows.
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), "800_GroupDetai", "推荐话题");
                                    CommunityExtKt.openNewsBrowserWithDefaults(CommunityExtKt.getViewHolderContext(holder), c.link, null, 4, null);
                                }
                            });
                        }
                    });
                }
            };
            // The adapter is attached only when it was just created; on rebinds the existing one
            // keeps its registration.
            holder.getRecyclerView().setAdapter(baseMultiAdapter);
        }
        // Each bind replaces the adapter's items with c; an empty list leaves the strip with no
        // cards.
        baseMultiAdapter.setItems(c);
    }
}
