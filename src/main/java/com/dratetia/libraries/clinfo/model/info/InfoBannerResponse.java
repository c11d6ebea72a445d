/*
 * Banner reply: a code, an update time and a list of banners, each with text, link, picture and
 * start and end times as longs.
 */
package com.dratetia.libraries.clinfo.model.info;

import java.util.List;

public class InfoBannerResponse {
    public String code;
    public long updated_at;
    public List<InfoBannerItem> list;


    public static class InfoBannerItem {
        public String code;
        public String text;
        public String type;
        public String link;
        public String pic;
        public String updated_at;
        public long start_time;
        public long end_time;
    }

}
