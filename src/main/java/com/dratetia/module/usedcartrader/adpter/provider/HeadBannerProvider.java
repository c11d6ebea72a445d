/*
 * Binds the head banner row: it inflates cluct_head_banner and hands the item's banner list to the
 * banner widget, along with a page-holder creator, a two-state indicator and an auto-turning time.
 * A null or empty list leaves the widget untouched.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HeadBannerProvider extends ItemProvider {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHeadBanner((HeadBannerViewHolder) holder, (BannerItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHeadBannerHolder(layoutInflater, viewGroup);
    }

    protected HeadBannerViewHolder createHeadBannerHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_head_banner, parent, false);
        return new HeadBannerViewHolder(view);
    }

    protected void bindHeadBanner(HeadBannerViewHolder holder, BannerItem c) {
        List it = c.getBanner();
        if (it != null) {
            // An empty list is mapped to null, so the single check below covers both the null case
            // and the empty case.
            List banners = !it.isEmpty() ? it : null;
            if (banners != null) {
                BannerItem.Banner first = (BannerItem.Banner) CollectionsKt.getOrNull(banners, 0);
                // The first banner's image, or null, is passed with 32f to ViewExtKt.checkParams
                // on the banner view before its pages are set.
                ViewExtKt.checkParams((View) holder.getBanner(), first != null ? first.getImg() : null, 32.0f);
                // Indicator drawables are given unselected first, then selected; 5000L is passed
                // as the auto-turning time, and a new holder creator is made on every bind.
                holder.getBanner().setPages(banners, new HeadBannerHolderCreator()).setIndicatorRes(new int[]{R.drawable.cluct_home_banner_unselect_icon, R.drawable.cluct_home_banner_select_icon}).setAutoTurningTime(5000L);
            }
        }
    }
}
