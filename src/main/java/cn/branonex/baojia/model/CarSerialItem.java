/*
 * One car series entry: alias and brand names, pictures, dealer price, spellings, level, order
 * count, tag and VR links, plus two tag lists. The scalar fields are private behind getters and
 * setters and are all Strings, so price and order count come as text. newTags and tags are public
 * and have no accessors.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarSerialItem {
    private String AliasName;
    private String BrandName;
    private String CoverPhoto;
    private String DealerPrice;
    private String FullSpelling;
    private String Level;
    private String Picture;
    private String SerialID;
    private String Spelling;
    private String orderCount;

    private String tagurl;// 标签跳转链接
    private String vrurl;

    public String[] newTags;
    /**
     * Element type is Object, so entries may be of any type and must be checked or cast when read.
     */
    public List<Object> tags;

    public String getVrurl() {
        return vrurl;
    }

    public void setVrurl(String vrurl) {
        this.vrurl = vrurl;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setAliasName(String value) {
        this.AliasName = value;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String value) {
        this.BrandName = value;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String value) {
        this.Picture = value;
    }

    public String getSerialID() {
        return SerialID;
    }

    public void setSerialID(String value) {
        this.SerialID = value;
    }

    public String getSpelling() {
        return Spelling;
    }

    public void setSpelling(String value) {
        this.Spelling = value;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public void setCoverPhoto(String value) {
        this.CoverPhoto = value;
    }

    /**
     * Price is kept as text, so sorting or comparing prices needs parsing first.
     */
    public String getDealerPrice() {
        return DealerPrice;
    }

    public void setDealerPrice(String value) {
        this.DealerPrice = value;
    }

    /**
     * Order count is text as well; parse it before any arithmetic.
     */
    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getTagurl() {
        return tagurl;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }

    /**
     * FullSpelling and Spelling are separate fields with independent setters; nothing keeps them
     * consistent.
     */
    public String getFullSpelling() {
        return FullSpelling;
    }

    public void setFullSpelling(String value) {
        this.FullSpelling = value;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String value) {
        this.Level = value;
    }
}
