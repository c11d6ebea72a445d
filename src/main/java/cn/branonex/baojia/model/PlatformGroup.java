/*
 * Describes one group of loan platforms and the platform entries in it, including each entry's
 * footer data. isFold starts true, so a new group is folded until a caller sets it to false. Flags
 * on PlatformItem such as ishot, islogin, isoffline, is_api and isrecommend are strings, so checks
 * must compare text codes.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 可贷款平台分组
 */
public class PlatformGroup {
    public String title;     // 分组名字
    public String desc;     // 分组描述
    public String seq;      // 分组ID，1(首付贷款平台); 2(首期无忧贷款平台); 3(信用贷款平台)
    /**
     * Field initialiser, so every group built through the constructor starts folded.
     */
    public boolean isFold = true;   // 是否折叠

    // 平台列表
    public List<PlatformItem> platforms;

    public static class PlatformItem {
        public String id;
        public String name;
        public String logo;
        public String app;
        public String link;
        public String loanamount;
        public String loanrate;
        public String residue_amount;   // 额度
        public String status;           // 贷款速度
        public String credit_amount;     // 最高可贷
        public String ishot;
        public String islogin;
        public String isoffline;        //   1是线下平台，0是线上平台，默认为线上平台，跟平台搜索的platform_type参数一样
        public String refund_url;
        public String type;
        public String is_api;
        public String isrecommend;

        public String mark;     // deny 不支持代偿;
        public String deny;
        /**
         * Footer data comes in two shapes: one footer object, and a list of app entries with
         * separate title and content colours.
         */
        public PlatformFooter footer;
        public List<PlatformFooterApp> footer_app;
        public String style;   // 1:底部为二行显示 （用福利模式）

        // 下面两个是辅助显示的文案
        public String[] tags;
        public String tip;
    }

    public static class PlatformFooter {
        public String title;    // 底部字段2，title为空则隐藏(用福利模式)
        public String content;
        public String color;
    }

    public static class PlatformFooterApp {
        public String title;   // 底部文字标识（福利模式）
        public String content;
        public String title_color;
        public String content_color;
    }
}
