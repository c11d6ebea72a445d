package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * The operation banners of an order page; the first one is shown, its title as HTML.
 */
public class OperationBannerData {
    private List<OperationBanner> list;

    public List<OperationBanner> getList() {
        return list;
    }

    public static class OperationBanner {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
