/*
 * Mutable holder for home page content: two banner lists, a banner group, popular brands,
 * quick-select entries and a forum title. The nested BannerGroup pairs a text with a list of
 * CardItem. The top-level banner and filterPageBanner lists hold BannerItem.Banner instead. Every
 * field begins null and is stored and returned by reference through plain getters and setters.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class HomePageData {
    private BannerGroup activity;
    /**
     * banner and filterPageBanner share an element type but are separate fields, each with its own
     * getter and setter.
     */
    private List<BannerItem.Banner> banner;
    private List<BannerItem.Banner> filterPageBanner;
    private List<BrandInfo> popularBrands;
    private List<QuickSelectBean> quickSelect;
    private String topicForumTitle;

    /**
     * Because it is static, a BannerGroup can be created without an enclosing HomePageData; it
     * holds its own text and card list.
     */
    public static final class BannerGroup {
        private List<CardItem> banner;
        private String text;

        public final String getText() {
            return this.text;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final List<CardItem> getBanner() {
            return this.banner;
        }

        public final void setBanner(List<CardItem> list) {
            this.banner = list;
        }
    }

    public final List<BannerItem.Banner> getBanner() {
        return this.banner;
    }

    public final void setBanner(List<BannerItem.Banner> list) {
        this.banner = list;
    }

    public final List<BrandInfo> getPopularBrands() {
        return this.popularBrands;
    }

    public final void setPopularBrands(List<BrandInfo> list) {
        this.popularBrands = list;
    }

    public final List<QuickSelectBean> getQuickSelect() {
        return this.quickSelect;
    }

    public final void setQuickSelect(List<QuickSelectBean> list) {
        this.quickSelect = list;
    }

    public final BannerGroup getActivity() {
        return this.activity;
    }

    public final void setActivity(BannerGroup bannerGroup) {
        this.activity = bannerGroup;
    }

    public final List<BannerItem.Banner> getFilterPageBanner() {
        return this.filterPageBanner;
    }

    public final void setFilterPageBanner(List<BannerItem.Banner> list) {
        this.filterPageBanner = list;
    }

    public final String getTopicForumTitle() {
        return this.topicForumTitle;
    }

    public final void setTopicForumTitle(String topicForumTitle) {
        this.topicForumTitle = topicForumTitle;
    }
}
