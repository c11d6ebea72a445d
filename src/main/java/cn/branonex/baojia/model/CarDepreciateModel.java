/*
 * Holds one depreciation record as plain string and int fields with matching accessors, and
 * flattens it to and from an Android Parcel. writeToParcel and the Parcel constructor walk all 28
 * fields in the same fixed order, and CREATOR is the entry point Android uses to rebuild
 * instances. Nothing is validated or derived: each getter returns exactly what the last setter or
 * Parcel read stored.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CarDepreciateModel implements Parcelable {

    private String EndDateTime;  //贬值信息结束时间
    private String CiytID;  //城市代码
    private String ImageUrl;   //图片地址
    private String PicUrl;  //车型图片
    private String NewsID; //贬值信息id
    private String DealerName;
    private String SerialID;  //车系ID
    /**
     * One of the two int fields; it is written with writeInt and read with readInt, so its Parcel
     * slot must stay an int on both sides.
     */
    private int Is4s;
    private String CarID; //车款ID
    private String CallCenterNumber;  //400电话
    private String Discount;   //优惠信息
    private String DealerID;
    private String PreInfo;  //定金信息
    private String ReferPrice;  //厂商指导价
    private String ActPrice;  // 实际售价
    private int RemainDay;  //信息有效期
    private String UpdateTime;
    private String CarName;  // 车款名称
    private String SaleRegion; //销售区域
    private String NewsUrl;  //贬值信息url
    private String FavPrice; // 优惠信息以及幅度
    private String PrePrice; //定金
    private String StoreState;   //采购状态
    private String DealerBizMode;  //是否可成交
    private String IsPresent;
    private String CarYearType;  //年款信息
    private String CsShowName; //车系名称
    private String SaleRegionType; //销售模式

    /**
     * Each setter stores the argument as given, null or empty included; nothing is checked or
     * converted.
     */
    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    public void setCiytID(String ciytID) {
        CiytID = ciytID;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public void setNewsID(String newsID) {
        NewsID = newsID;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public void setSerialID(String serialID) {
        SerialID = serialID;
    }

    public void setIs4s(int is4s) {
        Is4s = is4s;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        CallCenterNumber = callCenterNumber;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public void setDealerID(String dealerID) {
        DealerID = dealerID;
    }

    public void setPreInfo(String preInfo) {
        PreInfo = preInfo;
    }

    public void setReferPrice(String referPrice) {
        ReferPrice = referPrice;
    }

    public void setActPrice(String actPrice) {
        ActPrice = actPrice;
    }

    public void setRemainDay(int remainDay) {
        RemainDay = remainDay;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setCarName(String carName) {
        CarName = carName;
    }

    public void setSaleRegion(String saleRegion) {
        SaleRegion = saleRegion;
    }

    public void setNewsUrl(String newsUrl) {
        NewsUrl = newsUrl;
    }

    public void setFavPrice(String favPrice) {
        FavPrice = favPrice;
    }

    public void setPrePrice(String prePrice) {
        PrePrice = prePrice;
    }

    public void setStoreState(String storeState) {
        StoreState = storeState;
    }

    public void setDealerBizMode(String dealerBizMode) {
        DealerBizMode = dealerBizMode;
    }

    public void setIsPresent(String isPresent) {
        IsPresent = isPresent;
    }

    public void setCarYearType(String carYearType) {
        CarYearType = carYearType;
    }

    public void setCsShowName(String csShowName) {
        CsShowName = csShowName;
    }

    public void setSaleRegionType(String saleRegionType) {
        SaleRegionType = saleRegionType;
    }

    /**
     * Getters return the stored value unchanged; String fields never set return null and the two
     * ints return 0.
     */
    public String getEndDateTime() {
        return EndDateTime;
    }

    public String getCiytID() {
        return CiytID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getNewsID() {
        return NewsID;
    }

    public String getDealerName() {
        return DealerName;
    }

    public String getSerialID() {
        return SerialID;
    }

    public int getIs4s() {
        return Is4s;
    }

    public String getCarID() {
        return CarID;
    }

    public String getCallCenterNumber() {
        return CallCenterNumber;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getDealerID() {
        return DealerID;
    }

    public String getPreInfo() {
        return PreInfo;
    }

    public String getReferPrice() {
        return ReferPrice;
    }

    public String getActPrice() {
        return ActPrice;
    }

    public int getRemainDay() {
        return RemainDay;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public String getCarName() {
        return CarName;
    }

    public String getSaleRegion() {
        return SaleRegion;
    }

    public String getNewsUrl() {
        return NewsUrl;
    }

    public String getFavPrice() {
        return FavPrice;
    }

    public String getPrePrice() {
        return PrePrice;
    }

    public String getStoreState() {
        return StoreState;
    }

    public String getDealerBizMode() {
        return DealerBizMode;
    }

    public String getIsPresent() {
        return IsPresent;
    }

    public String getCarYearType() {
        return CarYearType;
    }

    public String getCsShowName() {
        return CsShowName;
    }

    public String getSaleRegionType() {
        return SaleRegionType;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset String fields
        // survive the round trip as null.
        dest.writeString(this.EndDateTime);
        dest.writeString(this.CiytID);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.PicUrl);
        dest.writeString(this.NewsID);
        dest.writeString(this.DealerName);
        dest.writeString(this.SerialID);
        dest.writeInt(this.Is4s);
        dest.writeString(this.CarID);
        dest.writeString(this.CallCenterNumber);
        dest.writeString(this.Discount);
        dest.writeString(this.DealerID);
        dest.writeString(this.PreInfo);
        dest.writeString(this.ReferPrice);
        dest.writeString(this.ActPrice);
        dest.writeInt(this.RemainDay);
        dest.writeString(this.UpdateTime);
        dest.writeString(this.CarName);
        dest.writeString(this.SaleRegion);
        dest.writeString(this.NewsUrl);
        dest.writeString(this.FavPrice);
        dest.writeString(this.PrePrice);
        dest.writeString(this.StoreState);
        dest.writeString(this.DealerBizMode);
        dest.writeString(this.IsPresent);
        dest.writeString(this.CarYearType);
        dest.writeString(this.CsShowName);
        dest.writeString(this.SaleRegionType);
    }

    /**
     * Leaves all 26 String fields null and both ints 0, for instances filled through the setters.
     */
    public CarDepreciateModel() {
    }

    /**
     * Protected, so outside code rebuilds instances through CREATOR; it must read the same 28
     * values in the same order that writeToParcel wrote them.
     */
    protected CarDepreciateModel(Parcel in) {
        this.EndDateTime = in.readString();
        this.CiytID = in.readString();
        this.ImageUrl = in.readString();
        this.PicUrl = in.readString();
        this.NewsID = in.readString();
        this.DealerName = in.readString();
        this.SerialID = in.readString();
        this.Is4s = in.readInt();
        this.CarID = in.readString();
        this.CallCenterNumber = in.readString();
        this.Discount = in.readString();
        this.DealerID = in.readString();
        this.PreInfo = in.readString();
        this.ReferPrice = in.readString();
        this.ActPrice = in.readString();
        // RemainDay is the second and last readInt; every field after it is read as a string,
        // ending with SaleRegionType.
        this.RemainDay = in.readInt();
        this.UpdateTime = in.readString();
        this.CarName = in.readString();
        this.SaleRegion = in.readString();
        this.NewsUrl = in.readString();
        this.FavPrice = in.readString();
        this.PrePrice = in.readString();
        this.StoreState = in.readString();
        this.DealerBizMode = in.readString();
        this.IsPresent = in.readString();
        this.CarYearType = in.readString();
        this.CsShowName = in.readString();
        this.SaleRegionType = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when unmarshalling, so it must stay
     * public, static and named so.
     */
    public static final Parcelable.Creator<CarDepreciateModel> CREATOR = new Parcelable.Creator<CarDepreciateModel>() {
        @Override
        public CarDepreciateModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads from the Parcel's current position.
            return new CarDepreciateModel(source);
        }

        @Override
        public CarDepreciateModel[] newArray(int size) {
            // Returns an array of the given size with every slot null, used when a Parcel holds an
            // array of this type.
            return new CarDepreciateModel[size];
        }
    };
}
