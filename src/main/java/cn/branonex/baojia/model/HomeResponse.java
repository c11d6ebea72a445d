/*
 * Home page payload: data holds the tool box entries, a short tip, one link section, and brand,
 * condition and competitor tag lists, with version and timestamp stored as ints beside it.
 */
package cn.branonex.baojia.model;

import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

/**
 * 首页UI数据对象
 */
public class HomeResponse extends BaseResponse {
    public HomeData data;// 数据
    public int version;// 版本号
    public int timestamp;// 时间戳

    /**
     * One titled section of banners with colors, a more link and a column count, all stored as
     * Strings.
     */
    public static class HomeSection {
        public List<AdBanner> data;
        public String type;
        public String id;
        public String tag_color;
        public String top_title;
        public String sub_title;
        public String sub_title_color;
        public String more;
        public String column_count;
    }

    /**
     * Same series fields as CarSerialItem, but public and without the tag lists.
     */
    public static class HomeCarItem {
        public String SerialID;
        public String Picture;
        public String AliasName;
        public String DealerPrice;
        public String tagurl;// 标签跳转链接
        public String CoverPhoto;
        public String orderCount;
        public String Spelling;
        public String FullSpelling;
        public String Level;
    }

    public static class HomeData {
        public List<ToolsBoxModel> boxList;// 工具箱
        public ShortTipsModel shorttips;
        public HomeSection linklist;
        /**
         * Element type is Object, so entries must be checked or cast when read.
         */
        public List<Object> brandTag;// 品牌标签数据
        public List<ParamItem> conditionTag;// 条件标签数据
        public List<HomeCarItem> competitionTag;// 竞品标签数据
    }
}
