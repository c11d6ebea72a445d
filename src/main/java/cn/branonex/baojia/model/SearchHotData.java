/*
 * Search page data: placeholder text, hot keywords, hot car links with images, and one titled
 * section of icon links. SearchSection and SearchLinkItem are declared at the outer level but are
 * reached through SearchResultData.expressway.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SearchHotData extends BaseResponse{
    public SearchResultData data;

    public static class SearchResultData {
        public String place_holder;
        public String[] hot_search_keys;
        public List<HotCarItem> hot_cars;
        public SearchSection expressway;


        public static class HotCarItem {
            public String key;
            public String url;
            public String image_url;
        }
    }

    public static class SearchSection {
        public String title;
        public List<SearchLinkItem> list;
    }

    public static class SearchLinkItem {
        public String icon;
        public String desc;
        public String url;  // 跳转链接
    }
}
