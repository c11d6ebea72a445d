/*
 * Groups a list of CityEntry.PicLink banners with one clause block of text, detail, title and a
 * show flag.
 */
package cn.branonex.violationqueryverycool.model.violation;

import cn.branonex.violationqueryverycool.model.CityEntry;

import java.util.List;

public class ViolationBannerInfo {

    public List<CityEntry.PicLink> banner;
    public ViolationClauseInfo clause;

    public static class ViolationClauseInfo {
        /**
         * text : 您可以通过百度、阿里进行违章代码查询
         * title : 违章查询说明
         * show : 1
         */

        public String text;
        public String detail;
        public String title;
        /**
         * An int flag, 1 in the sample; it is not read by anything in this class.
         */
        public int show;
    }
}
