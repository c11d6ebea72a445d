/*
 * Quote record for one dealer and one car model: dealer names and ids, city, address, phones,
 * prices, promotion data, map position, the last inquiry's price and time, and a selection flag.
 * Every field is private behind a getter and a setter; clone copies them all and clears the
 * selection flag. All fields are primitives or Strings, so a copy made by clone shares no mutable
 * state with its source. Prices mix types: the vendor, advice and real-time prices are floats,
 * while the SMS price and last inquiry price are Strings.
 */
package cn.branonex.baojia.model;

/**
 * Implements Cloneable so that Object.clone, called from clone below, copies the fields instead of
 * throwing CloneNotSupportedException.
 */
public class DealerQuoteInfo implements Cloneable {

    /**
     * 经销商名称
     */
    private String DealerFullName;
    /**
     * 经销商简化名称
     */
    private String DealerName;
    /**
     * 经销商Id
     */
    private long DealerID;
    /**
     * 经销商所在的城市Id
     */
    private int CityID;
    /**
     * 经销商所在的城市名称
     */
    private String CityName;
    /**
     * 经销商销售地址
     */
    private String DealerSaleAddr;
    /**
     * 经销商电话
     */
    private String DealerTel;
    /**
     * 400电话
     */
    private String CallCenterNumber;
    /**
     * 车型Id
     */
    private long CarID;
    /**
     * 经销商价格
     */
    private float CarVendorPrice;
    /**
     * 优惠项目
     */
    private String FavourableItem;
    /**
     * 经销商服务类型
     */
    private String DealerBizMode;
    /**
     * 经销商服务类型名称
     */
    private String DealerBizModeName;
    /**
     * sms价格
     */
    private String SmsPrice;
    /**
     * 图片地址
     */
    private String DealerShopPic;
    /**
     * 是否促销
     */
    private int IsPromotion;
    /**
     * 指导价
     */
    private float CarAdvicePrice;

    /**
     * 经销商百度地图位置经度
     */
    private double BaiduMapLng;
    /**
     * 经销商百度地图位置纬度
     */
    private double BaiduMapLat;
    /**
     * 实时价格
     */
    private float PrePrice;
    /**
     * 资讯Id
     */
    private long NewsID;
    /**
     * 店铺状态
     */
    private String StoreState;
    /**
     * 销售范围
     */
    private String SaleRegion;

    /**
     * Member level as an int id; the setter accepts any value without a range check.
     */
    private int memberlevelId;

    /**
     * 手机官网
     */
    private String MobileSiteUrl;
    /**
     * 优惠信息
     */
    private String PresentInfo;
    /**
     * 权重
     */
    private long Weighing;

    /**
     * 上次询价价格
     **/
    private String lastMatchPrice;

    /**
     * 上次询价时间
     **/
    private String lastMatchTime;

    /**
     * 是否选中
     */
    private boolean isChecked;


    /**
     * 来源
     */
    private String dealerfrom;

    public String getDealerFullName() {
        return DealerFullName;
    }

    public void setDealerFullName(String value) {
        this.DealerFullName = value;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String value) {
        this.DealerName = value;
    }

    public String getDealerfrom() {
        return dealerfrom;
    }

    public void setDealerfrom(String dealerfrom) {
        this.dealerfrom = dealerfrom;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int value) {
        this.CityID = value;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String value) {
        this.CityName = value;
    }

    public String getDealerBizMode() {
        return DealerBizMode;
    }

    public void setDealerBizMode(String value) {
        this.DealerBizMode = value;
    }

    public String getDealerBizModeName() {
        return DealerBizModeName;
    }

    public void setDealerBizModeName(String value) {
        this.DealerBizModeName = value;
    }

    /**
     * Ids are numeric here: the dealer and car ids are longs and the city id is an int;
     * DealerSummary turns them into Strings.
     */
    public long getDealerID() {
        return DealerID;
    }

    public void setDealerID(long value) {
        this.DealerID = value;
    }

    public String getDealerSaleAddr() {
        return DealerSaleAddr;
    }

    public void setDealerSaleAddr(String value) {
        this.DealerSaleAddr = value;
    }

    public String getDealerTel() {
        return DealerTel;
    }

    public void setDealerTel(String value) {
        this.DealerTel = value;
    }

    public String getCallCenterNumber() {
        return CallCenterNumber;
    }

    public void setCallCenterNumber(String value) {
        this.CallCenterNumber = value;
    }

    public long getCarID() {
        return CarID;
    }

    public void setCarID(long value) {
        this.CarID = value;
    }

    /**
     * Vendor price is a float, so values carry float rounding; a price of 123456.78 is stored as
     * the nearest float, 123456.78125.
     */
    public float getCarVendorPrice() {
        return CarVendorPrice;
    }

    public void setCarVendorPrice(float value) {
        this.CarVendorPrice = value;
    }

    public String getFavourableItem() {
        return FavourableItem;
    }

    public void setFavourableItem(String value) {
        this.FavourableItem = value;
    }

    public String getDealerShopPic() {
        return DealerShopPic;
    }

    public void setDealerShopPic(String value) {
        this.DealerShopPic = value;
    }

    public long getWeighing() {
        return Weighing;
    }

    public void setWeighing(long value) {
        this.Weighing = value;
    }

    /**
     * SMS price is text, unlike the float prices, so it cannot be compared with them without
     * parsing.
     */
    public String getSmsPrice() {
        return SmsPrice;
    }

    public void setSmsPrice(String value) {
        this.SmsPrice = value;
    }

    /**
     * Promotion is an int, not a boolean; the setter accepts any int value.
     */
    public int getIsPromotion() {
        return IsPromotion;
    }

    public void setIsPromotion(int value) {
        this.IsPromotion = value;
    }

    public float getCarAdvicePrice() {
        return CarAdvicePrice;
    }

    public void setCarAdvicePrice(float value) {
        this.CarAdvicePrice = value;
    }

    /**
     * Longitude and latitude are doubles with no range check in the setters.
     */
    public double getBaiduMapLng() {
        return BaiduMapLng;
    }

    public void setBaiduMapLng(double value) {
        this.BaiduMapLng = value;
    }

    public double getBaiduMapLat() {
        return BaiduMapLat;
    }

    public void setBaiduMapLat(double value) {
        this.BaiduMapLat = value;
    }

    public float getPrePrice() {
        return PrePrice;
    }

    public void setPrePrice(float value) {
        this.PrePrice = value;
    }

    public long getNewsID() {
        return NewsID;
    }

    public void setNewsID(long value) {
        this.NewsID = value;
    }

    public int getMemberlevelId() {
        return memberlevelId;
    }

    public void setMemberlevelId(int memberlevelId) {
        this.memberlevelId = memberlevelId;
    }

    public String getStoreState() {
        return StoreState;
    }

    public void setStoreState(String value) {
        this.StoreState = value;
    }

    public String getSaleRegion() {
        return SaleRegion;
    }

    public void setSaleRegion(String value) {
        this.SaleRegion = value;
    }

    public String getMobileSiteUrl() {
        return MobileSiteUrl;
    }

    public void setMobileSiteUrl(String value) {
        this.MobileSiteUrl = value;
    }

    public String getPresentInfo() {
        return PresentInfo;
    }

    public void setPresentInfo(String value) {
        this.PresentInfo = value;
    }

    /**
     * Last inquiry price and time are both Strings and are set independently, so one can be
     * present without the other.
     */
    public String getLastMatchPrice() {
        return lastMatchPrice;
    }

    public void setLastMatchPrice(String lastMatchPrice) {
        this.lastMatchPrice = lastMatchPrice;
    }

    public String getLastMatchTime() {
        return lastMatchTime;
    }

    public void setLastMatchTime(String lastMatchTime) {
        this.lastMatchTime = lastMatchTime;
    }

    /**
     * The getter is named isChecked and the setter setChecked, following boolean bean naming for
     * the field isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns a shallow field copy with isChecked cleared, so a copy starts unselected whatever
     * the source's state.
     */
    @Override
    public DealerQuoteInfo clone() {
        DealerQuoteInfo copy = null;
        try {
            // Object.clone copies every field value; because all fields are primitives or
            // immutable Strings, source and copy can then change their fields independently.
            copy = (DealerQuoteInfo) super.clone();
            // Runs after the copy is made, so only the copy is cleared; the source keeps its flag.
            copy.setChecked(false);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
