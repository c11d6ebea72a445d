/*
 * Binds a recommendation row holding one or two banners, each an image with a title that opens its
 * link in the news browser. onCreateViewHolder inflates the two-banner layout into a
 * TwoBannerHolder, and onBindViewHolder casts the item to a list of BlockTopicUser and fills that
 * holder. The first element always drives the first banner, and the second banner's group is shown
 * only when the list has exactly two elements. The list must hold at least one element, since
 * binding reads c.get(0) unconditionally.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

/**
 * 一到两张推荐 banner
 */
public final class TwoBannerProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The cast to List is unchecked, so an element of the wrong type only surfaces as
        // ClassCastException later, when an element's fields are read.
        bindBanners((TwoBannerHolder) holder, (List) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected TwoBannerHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        return new TwoBannerHolder(inflater.inflate(R.layout.clcom_rec_two_banner_layout, parent, false));
    }

    protected void bindBanners(final TwoBannerHolder holder, final List<? extends BlockTopicUser> c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        holder.getPic2().setVisibility(c.size() == 2 ? View.GONE : View.VISIBLE);
        // Exactly two elements reveal the second group; a list of three or more still shows only
        // the first banner because the check is ==, and the else branch hides the group again on a
        // recycled holder.
        if (c.size() == 2) {
            holder.getGroup2().setVisibility(View.VISIBLE);
            ImageLoader.load(CommunityExtKt.getViewHolderContext(holder),
                    (new ImageRequest.ImageRequestBuilder())
                            .placeholder(CommunityDefaults.defaultAvatarDrawable)
                            .into((ImageView)holder.getPic2())
                            .roundCorner(4)
                            .url(c.get(1).pic)
                            .build());
            holder.getTitle2().setText(c.get(1).title);
        } else {
            holder.getGroup2().setVisibility(View.GONE);
        }

        // Both handlers capture the list c from this bind, so each bind replaces them; each sends
        // the same analytics event before opening its link.
        holder.getPic1().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each handler checks only the index it reads before touching the list.
                if (!c.isEmpty()) {
                    CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), "800_GroupDetai", "推荐话题");
                    Context context = CommunityExtKt.getViewHolderContext(holder);
                    String link = c.get(0).link;
                    CommunityExtKt.openNewsBrowserWithDefaults(context, link, null, 4, null);
                }
            }
        });
        holder.getPic2().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // size >= 2 keeps a tap on the second image from reading past the end of a
                // one-element list.
                if (c.size() >= 2) {
                    CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), "800_GroupDetai", "推荐话题");
                    Context context = CommunityExtKt.getViewHolderContext(holder);
                    String link = c.get(1).link;
                    CommunityExtKt.openNewsBrowserWithDefaults(context, link, null, 4, null);
                }
            }
        });

        // The first banner is loaded after the listeners are set; with an empty list this c.get(0)
        // throws IndexOutOfBoundsException before any title is written.
        ImageLoader.load(CommunityExtKt.getViewHolderContext(holder),
                (new ImageRequest.ImageRequestBuilder())
                        .placeholder(CommunityDefaults.defaultAvatarDrawable)
                        .into((ImageView)holder.getPic1())
                        .roundCorner(4)
                        .url(c.get(0).pic)
                        .build());
        holder.getTitle1().setText(c.get(0).title);
    }

    /**
     * View fields are public and annotated with their layout view names; each getter throws
     * UninitializedPropertyAccessException if its field is still null when read, so a missing view
     * fails at the getter instead of as a later NullPointerException.
     */
    public static final class TwoBannerHolder extends BaseHolder {
        @BindViewName("clcom_banner_group_2")
        public Group group2;
        @BindViewName("clcom_banner_pic1")
        public ImageView pic1;
        @BindViewName("clcom_banner_pic2")
        public ImageView pic2;
        @BindViewName("clcom_banner_title1")
        public TextView title1;
        @BindViewName("clcom_banner_title2")
        public TextView title2;

        public final ImageView getPic1() {
            ImageView view = this.pic1;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image1");
            }

            return view;
        }

        public final ImageView getPic2() {
            ImageView view = this.pic2;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image2");
            }

            return view;
        }

        public final TextView getTitle1() {
            TextView view = this.title1;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title1");
            }

            return view;
        }

        public final TextView getTitle2() {
            TextView view = this.title2;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title2");
            }

            return view;
        }

        public final Group getGroup2() {
            Group group = this.group2;
            if(group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("group");
            }

            return group;
        }

        public TwoBannerHolder(View itemView) {
            super(itemView);
        }
    }
}
