/*
 * Base for feed providers that bind InfoItem rows. At construction it derives a per-column item
 * width from the screen width. It loads images with a width-based size suffix for URLs that
 * DratetiaDomains.isDratetiaUrl accepts, and it supplies a holder with the shared title, author
 * and count views.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.prefs.DratetiaDomains;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 列表Provider的基础类
 */

public abstract class MainTopicModelProvider<H extends MainTopicModelProvider.TitleHolder> extends ItemProvider<InfoItem, H> {

    protected float itemWidth;
    protected final int horizontalPadding = DensityUtils.dpToPx(10.0f);
    protected final int itemSpacing = DensityUtils.dpToPx(8.0f);
    protected final int columnCount;
    public MainTopicModelProvider(int columnCount) {
        this.columnCount = columnCount;
        // The screen width, minus padding on both sides and the gaps between columns, is split
        // evenly: 1080 px, 30 px padding, 24 px spacing and 3 columns give (1080 - 60 - 48) / 3 =
        // 324. The division is in float, so zero columns yields infinity rather than an exception.
        itemWidth = (float) (DeviceInfo.getScreenWidth(InfoManager.context)
                - horizontalPadding * 2
                - (columnCount - 1) * itemSpacing) / columnCount;
    }

    /**
     * Walks up the parent chain recursively, returning the view itself or its nearest RecyclerView
     * ancestor, or null once a view has no parent.
     */
    protected static RecyclerView findRecyclerView(View view){
        if(view instanceof RecyclerView){
            return (RecyclerView) view;
        }

        ViewParent parent = view.getParent();

        if(parent == null){
            return null;
        }else {
            return findRecyclerView((View) parent);
        }
    }

    protected final void
    loadImage(ImageView into, String url) {
        // Other URLs load unchanged; a null target view skips loading entirely.
        if (DratetiaDomains.isDratetiaUrl(url)) {
            url = resizeUrl(DeviceInfo.getScreenWidth(InfoManager.context), url);
        }
        if (into != null) {
            ImageLoader.load(into.getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(into).build());
        }
    }

    private String resizeUrl(int imageWidth, String url) {
        if (!DratetiaDomains.isDratetiaUrl(url)) {
            return url;
        }
        // The threshold is a 500 px screen width, so a 480 px screen gets the 320 suffix and a
        // 1080 px screen gets the 640 one.
        if (imageWidth <= 500) {
            return url + "_320_0_x.jpg";
        } else {
            return url + "_640_0_x.jpg";
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public final View bottomLine;
        public final TextView title;
        public final TextView tagAndTop;
        public final TextView author;
        @Deprecated
        private final TextView authorLegacy;
        public final ImageView authorLogo;
        public final TextView replyCount;
        public final TextView viewCount;

        /**
         * findViewById returns null for ids the row layout lacks, so a subclass layout may leave
         * some of these fields null.
         */
        TitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.main_info_title);
            bottomLine = view.findViewById(R.id.bottom_line);
            tagAndTop = (TextView) view.findViewById(R.id.tag_and_top);
            authorLegacy = (TextView) view.findViewById(R.id.author);
            author = (TextView) view.findViewById(R.id.author);
            authorLogo = (ImageView) view.findViewById(R.id.author_logo);
            replyCount = (TextView) view.findViewById(R.id.main_info_reply_tv);
            viewCount = (TextView) view.findViewById(R.id.main_info_views_tv);
        }
    }
}
