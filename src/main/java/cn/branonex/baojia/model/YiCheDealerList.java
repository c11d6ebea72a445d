/*
 * Parcelable dealer entry holding its id, names, contact, address, coordinates and prices as
 * Strings, plus tags, discount text and a selection flag. getDealerModel turns those Strings into
 * a DealerQuoteInfo. It creates the model on the first call and then refreshes the same instance
 * on every later call, so callers share one object per entry. writeToParcel and the Parcel
 * constructor move sixteen values in one fixed order; the selection flag and the cached model are
 * not among them.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class YiCheDealerList implements Parcelable {
    /**
     * Parcel factory whose two overrides delegate to parseDealer and newDealerArray.
     */
    public static final Creator<YiCheDealerList> CREATOR = new Creator<YiCheDealerList>() {

        public YiCheDealerList parseDealer(Parcel source) {
            return new YiCheDealerList(source);
        }

        public YiCheDealerList[] newDealerArray(int size) {
            return new YiCheDealerList[size];
        }

        @Override
        public YiCheDealerList createFromParcel(Parcel source) {
            return parseDealer(source);
        }

        @Override
        public YiCheDealerList[] newArray(int size) {
            return newDealerArray(size);
        }
    };
    private String dealerId;

    private String newsUrl;

    private String dealerShortName;

    private String tel400;

    private String bizMode;

    private String newsTitle;

    private String saleRange;

    private String address;

    private String vendorPrice;

    private String newsRemainingDays;

    private String Latitude;

    private String Longitude;

    /**
     * tags and discount_info are public and are parcelled last, after dealerfrom.
     */
    public String[] tags;

    public String discount_info;

    private String promotePrice;

    /**
     * Not parcelled, so an entry rebuilt from a parcel starts with false.
     */
    public boolean isSelectAskPrice; // 是否选中
    /**
     * Package-private cache filled lazily by getDealerModel; it is null until the first call.
     */
    DealerQuoteInfo dealerModel;

    private String dealerfrom;

    /**
     * Rebuilds the model from the current fields on every call. The numeric parses throw if their
     * source is null or not numeric: dealerId needs a long, vendorPrice a float, and Latitude and
     * Longitude doubles. Because the instance is kept, a reference taken earlier sees later
     * updates too.
     */
    public DealerQuoteInfo getDealerModel() {
        if (this.dealerModel == null) {
            this.dealerModel = new DealerQuoteInfo();
        }
        // Long.parseLong("1024") gives 1024, while "1024a" or null raises NumberFormatException
        // before any setter runs.
        this.dealerModel.setDealerID(Long.parseLong(this.dealerId));
        this.dealerModel.setDealerName(this.dealerShortName);
        this.dealerModel.setDealerTel(this.tel400);
        this.dealerModel.setDealerBizModeName(this.bizMode);
        this.dealerModel.setSaleRegion(this.saleRange);
        this.dealerModel.setDealerSaleAddr(this.address);
        // Parsed even when a promotion price exists, so vendorPrice must be numeric in both
        // branches; "99800" becomes 99800.0f.
        this.dealerModel.setCarAdvicePrice(Float.valueOf(this.vendorPrice));
        this.dealerModel.setBaiduMapLat(Double.valueOf(this.Latitude));
        this.dealerModel.setBaiduMapLng(Double.valueOf(this.Longitude));
        // Copies the current selection state into the model on each call.
        this.dealerModel.setChecked(isSelectAskPrice);
        this.dealerModel.setDealerfrom(this.dealerfrom);
        // isEmpty treats null and "" alike, so either one selects the normal price. For example,
        // vendorPrice "99800" with promotePrice "" sets vendor price 99800.0 and promotion 0,
        // while promotePrice "95800" sets 95800.0 and 1.
        if (TextUtils.isEmpty(this.promotePrice)) {
            this.dealerModel.setCarVendorPrice(Float.valueOf(this.vendorPrice));
            this.dealerModel.setIsPromotion(0);
        } else {
            this.dealerModel.setCarVendorPrice(Float.valueOf(this.promotePrice));
            // The flag is set here and reset to 0 when promotePrice is empty, so a reused model
            // follows the current price.
            this.dealerModel.setIsPromotion(1);
        }
        return this.dealerModel;
    }

    public String getDealerfrom() {
        return this.dealerfrom;
    }

    public void setDealerfrom(String dealerfrom) {
        this.dealerfrom = dealerfrom;
    }

    /**
     * Kept as text; the long parse happens in getDealerModel.
     */
    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setDealerShortName(String dealerShortName) {
        this.dealerShortName = dealerShortName;
    }

    public void setTel400(String tel400) {
        this.tel400 = tel400;
    }

    public void setBizMode(String bizMode) {
        this.bizMode = bizMode;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setSaleRange(String saleRange) {
        this.saleRange = saleRange;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stored raw; getDealerModel parses it later, so a bad value only fails there.
     */
    public void setVendorPrice(String vendorPrice) {
        this.vendorPrice = vendorPrice;
    }

    public void setNewsRemainingDays(String newsRemainingDays) {
        this.newsRemainingDays = newsRemainingDays;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public void setPromotePrice(String promotePrice) {
        this.promotePrice = promotePrice;
    }

    public String getDealerId() {
        return this.dealerId;
    }

    public String getNewsUrl() {
        return this.newsUrl;
    }

    public String getDealerShortName() {
        return this.dealerShortName;
    }

    public String getTel400() {
        return this.tel400;
    }

    public String getBizMode() {
        return this.bizMode;
    }

    public String getNewsTitle() {
        return this.newsTitle;
    }

    public String getSaleRange() {
        return this.saleRange;
    }

    public String getAddress() {
        return this.address;
    }

    public String getVendorPrice() {
        return this.vendorPrice;
    }

    public String getNewsRemainingDays() {
        return this.newsRemainingDays;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public String getPromotePrice() {
        return this.promotePrice;
    }


    /**
     * 0 means there are no file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen values; tags goes through writeStringArray, which also handles a null array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealerId);
        dest.writeString(this.newsUrl);
        dest.writeString(this.dealerShortName);
        dest.writeString(this.tel400);
        dest.writeString(this.bizMode);
        dest.writeString(this.newsTitle);
        dest.writeString(this.saleRange);
        dest.writeString(this.address);
        dest.writeString(this.vendorPrice);
        dest.writeString(this.newsRemainingDays);
        dest.writeString(this.Latitude);
        dest.writeString(this.Longitude);
        dest.writeString(this.promotePrice);
        dest.writeString(this.dealerfrom);
        // createStringArray in the constructor is the matching read, so a null tags array reads
        // back as null.
        dest.writeStringArray(this.tags);
        dest.writeString(this.discount_info);
    }

    /**
     * Reads the values in the same order writeToParcel wrote them.
     */
    protected YiCheDealerList(Parcel in) {
        this.dealerId = in.readString();
        this.newsUrl = in.readString();
        this.dealerShortName = in.readString();
        this.tel400 = in.readString();
        this.bizMode = in.readString();
        this.newsTitle = in.readString();
        this.saleRange = in.readString();
        this.address = in.readString();
        this.vendorPrice = in.readString();
        this.newsRemainingDays = in.readString();
        this.Latitude = in.readString();
        this.Longitude = in.readString();
        this.promotePrice = in.readString();
        // dealerfrom sits between promotePrice and tags here and in writeToParcel; moving it in
        // one place alone mixes up the values after it.
        this.dealerfrom = in.readString();
        this.tags = in.createStringArray();
        this.discount_info = in.readString();
    }
}
