/*
 * Holds one car series as a Serializable bean: identity and brand, cover and picture URLs,
 * buttons, popups, tags, new energy data, market data, a bottom entrance and the series' model
 * list. Picture getters rewrite a {0} placeholder on read: the brand logo gets "1", the picture
 * gets "3", and the cover gets CoverPhotoSize. A null CoverPhotoSize is turned into an empty
 * string first. getMarket_attribute creates an empty MarketAttribute when none is set, so it never
 * returns null. CarModelItem reads SerialID and the picture from here when its own series values
 * are empty.
 */
package cn.branonex.baojia.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SeriesDetail implements Serializable{

    private String SerialID;
    private String AliasName;
    private String BrandName;
    private String BrandLogo;
    private String CoverPhoto;
    private String CoverPhotoSize;
    private String Picture;
    private String Spelling;
    private String AllSpell;
    private String abTestVRType; //randomize:随机,jvr:聚通 1000:聚通,cif:可启 2000:可启(默认)
    private String vrurl;        //vr的地址

    private String pic_group_count;
    private String link_from;
    private String jtexts;
    private String see_button_status;// 判断是左右显示还是中间显示  0不显示，1右显示，
    private OpenTextInfo popup; // 弹窗提示
    private ShortTipsModel shorttips; // 提示
    /**
     * Same element type as topPriceButton below, but the list and the single button are stored and
     * set separately.
     */
    private List<TopPriceButton> EntranceList;
    private TopPriceButton topPriceButton; //抽奖按钮的属性
    public String[] image_url;      // 第一张图片是大图，剩下是小图(车系封面位置不显示1，2346)
    public String is_followed;      //是否关注
    public String is_show_buycar_invoice; // 是否需要显示“购车发票”标识 1(显示 小贴纸); 0(不显示，默认值)
    public String jump_url;         // 副标题跳转落地页
    public String subsidy_url;      // 购车补贴链接
    public String subsidy_title;    // 购车补贴文案
    public VideoLinks multimedia;   // 首页开屏页多媒体车系详情页跳转规则
    public List<ColorText> tags;    // 车系标签
    public ButtonPair bottom_button; // 可以同时配置2个按钮
    public NewEnergyAttribute new_energy_attribute; // 新能源车参数相关
    public String is_new_energy; // 1:新能源车 (车型详情页断言 其他都显示全部) ,2:燃油车(车系下所有车型都显示燃油判断, 车系下所有车型都显示新能源判断),0:为1或2 新能源车下的任意车型)
    public String yunying_enable; // 运营开关，1，跳转至H5竞品页，0：依照之前逻辑，默认为0
    public String Displacement; //排量 公升L
    public String jvrtexts; //jvr 埋点

    /**
     * Its MasterID is a String, whereas CarTagItem keeps MasterID as a long.
     */
    private BrandInfo brand;
    private MarketAttribute market_attribute;

    //底部 悬浮入口
    private int ShowBottomEntrance;
    private String BottomEntranceLink;
    private String BottomEntranceTitle;
    public String BottomEntranceSubTitle;
    public String BottomEntranceJump;
    //车系下的车型列表
    private List<CarModelItem> list;

    public TopPriceButton getTopPriceButton() {
        return topPriceButton;
    }

    public void setTopPriceButton(TopPriceButton topPriceButton) {
        this.topPriceButton = topPriceButton;
    }

    public String getAbTestVRType() {
        return abTestVRType;
    }

    public void setAbTestVRType(String abTestVRType) {
        this.abTestVRType = abTestVRType;
    }

    public String getVrurl() {
        return vrurl;
    }

    public void setVrurl(String vrurl) {
        this.vrurl = vrurl;
    }

    public String getLink_from() {
        return link_from;
    }

    public void setLink_from(String link_from) {
        this.link_from = link_from;
    }

    public String getJtexts() {
        return jtexts;
    }

    public void setJtexts(String jtexts) {
        this.jtexts = jtexts;
    }

    public String getSee_button_status() {
        return see_button_status;
    }


    public void setSee_button_status(String see_button_status) {
        this.see_button_status = see_button_status;
    }

    public OpenTextInfo getPopup() {
        return popup;
    }

    public void setPopup(OpenTextInfo popup) {
        this.popup = popup;
    }

    public ShortTipsModel getShorttips() {
        return shorttips;
    }

    public void setShorttips(ShortTipsModel shorttips) {
        this.shorttips = shorttips;
    }

    public String getSerialID() {
        return SerialID;
    }

    public void setSerialID(String serialId) {
        this.SerialID = serialId;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setAliasName(String aliasName) {
        this.AliasName = aliasName;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    /**
     * 内部自动转换url 如果有{0} 该为1
     */
    public String getBrandLogo() {
        // Example: "a_{0}.png" becomes "a_1.png". replace swaps every {0} occurrence, and the
        // stored field stays unchanged, so each call redoes the rewrite.
        if (!TextUtils.isEmpty(BrandLogo) && BrandLogo.contains("{0}")) {
            return BrandLogo.replace("{0}", "1");
        }
        return BrandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.BrandLogo = brandLogo;
    }

    /**
     * 内部自动转换url 如果有{0} 使用CoverPhotoSize替换
     */
    public String getCoverPhoto() {
        // With size "4", "c_{0}.jpg" becomes "c_4.jpg". Calling getCoverPhotoSize here also
        // changes a null size into a stored empty string.
        if (!TextUtils.isEmpty(CoverPhoto) && CoverPhoto.contains("{0}")) {
            return CoverPhoto.replace("{0}", getCoverPhotoSize());
        }
        return CoverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.CoverPhoto = coverPhoto;
    }

    public String getCoverPhotoSize() {
        // Storing "" in place of null means getCoverPhoto never passes a null replacement to
        // String.replace, which would throw NullPointerException.
        if (CoverPhotoSize == null) {
            CoverPhotoSize = "";
        }
        return CoverPhotoSize;
    }

    public void setCoverPhotoSize(String coverPhotoSize) {
        this.CoverPhotoSize = coverPhotoSize;
    }

    /**
     * 内部自动转换url 如果有{0} 使用3 替换
     */
    public String getPicture() {
        // Same rewrite as the brand logo but with "3", e.g. "p_{0}.jpg" becomes "p_3.jpg".
        // CarModelItem.getSeriesLogo falls back to this rewritten value.
        if (!TextUtils.isEmpty(Picture) && Picture.contains("{0}")) {
            return Picture.replace("{0}", "3");
        }
        return Picture;
    }

    public void setPicture(String picture) {
        this.Picture = picture;
    }

    public String getSpelling() {
        return Spelling;
    }

    public void setSpelling(String spelling) {
        this.Spelling = spelling;
    }

    public String getAllSpell() {
        return AllSpell;
    }

    public void setAllSpell(String allSpell) {
        this.AllSpell = allSpell;
    }

    public String getPic_group_count() {
        return pic_group_count;
    }

    public void setPic_group_count(String pic_group_count) {
        this.pic_group_count = pic_group_count;
    }

    public BrandInfo getBrand() {
        return brand;
    }

    public void setBrand(BrandInfo brand) {
        this.brand = brand;
    }

    public MarketAttribute getMarket_attribute() {
        // The empty object created here is kept, so after the first call the field is no longer
        // null, and callers can chain getters on the result without a null check.
        if (market_attribute == null) {
            market_attribute = new MarketAttribute();
        }
        return market_attribute;
    }

    public void setMarket_attribute(MarketAttribute market_attribute) {
        this.market_attribute = market_attribute;
    }

    /**
     * Nested and Serializable so that a serialized SeriesDetail can carry its brand.
     */
    public static class BrandInfo implements Serializable{
        private String MasterID;

        public String getMasterID() {
            return MasterID;
        }

        public void setMasterID(String masterid) {
            this.MasterID = masterid;
        }
    }

    public int getShowBottomEntrance() {
        return ShowBottomEntrance;
    }

    public void setShowBottomEntrance(int showBottomEntrance) {
        this.ShowBottomEntrance = showBottomEntrance;
    }

    public String getBottomEntranceLink() {
        return BottomEntranceLink;
    }

    public void setBottomEntranceLink(String bottomEntranceLink) {
        this.BottomEntranceLink = bottomEntranceLink;
    }

    public String getBottomEntranceTitle() {
        return BottomEntranceTitle;
    }

    public void setBottomEntranceTitle(String bottomEntranceTitle) {
        this.BottomEntranceTitle = bottomEntranceTitle;
    }

    public List<CarModelItem> getList() {
        return list;
    }

    public void setList(List<CarModelItem> list) {
        this.list = list;
    }

    public List<TopPriceButton> getEntranceList() {
        return EntranceList;
    }

    public void setEntranceList(List<TopPriceButton> list) {
        this.EntranceList = list;
    }

    /**
     * Static and Serializable, so it serializes without an enclosing instance; it is used both as
     * the single button and as the items of EntranceList.
     */
    public static class TopPriceButton implements Serializable{
        public String id;
        public String title;
        public String subTitle;
        public String hColor;
        public List<String> hText;

        public String icon_url;
        public String link;
        public String link_from;
        public String jtexts;
    }

    /**
     * Declared inner rather than static, so each instance holds a reference to an enclosing
     * SeriesDetail, and that reference is serialized along with it.
     */
    public class ColorText implements Serializable{
        public String color;
        public String content;
    }

    public static class VideoLinks implements Serializable{
        public String inner_url;
        public String video_url;
        public String outer_url;
    }

    public static class ButtonPair implements Serializable{
        public ButtonAction left_button;
        public ButtonAction right_button;

        public static class ButtonAction implements Serializable{
            public String name;
            public String url;
            public String link_from;
            public String jtexts;
            /**
             * A text code like the other flags here, not a boolean.
             */
            public String is_hidden;
        }
    }


    public static class OpenTextInfo implements Serializable{
        public String open;
        public String type;
        public String[] text;
    }

    public static class NewEnergyAttribute implements Serializable{
        public String min_fast_chargetime; // 快充时间
        public String battery_capacity; // 电池容量
        public String must_mileageconstant; // 工信部续航里程
        public String max_fast_chargetime; // 慢充时间
        public String battery_warranty; // 电池质保
    }
}
