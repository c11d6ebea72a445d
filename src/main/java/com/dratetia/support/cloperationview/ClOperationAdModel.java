package com.dratetia.support.cloperationview;

/**
 * The entrance icon answered by OperationApi.getIcon: the image to show and where a click leads.
 */
public class ClOperationAdModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String link;
        private String type;
        public String deeplink;
        public String promotionNameText;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }

        public String getType() {
            return type;
        }
    }
}
