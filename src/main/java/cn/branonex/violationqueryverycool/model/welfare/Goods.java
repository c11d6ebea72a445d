/*
 * Builds a product record from a JSON object, optionally adding an image list taken from a
 * separate JSON array, and formats its price for display. getPriceText and getShortPriceText share
 * the same branch. For type 1 with couponType 7 the price is shown in 福币, or as a random amount
 * when priceType is 3; otherwise it is shown in yuan. Only six fields cross a Parcel, so a copy
 * received that way carries the display data but not ids, validity or images.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods implements Parcelable {
    private long id;
    private String picture;
    private String name;
    private int type;
    private int couponType;
    private String forCase; // 适用套餐
    private int amount;
    private int remain;
    private String externLink;
    private int priceType;

    private long validFrom;
    private long validTo;
    private int validDays;
    private double originPrice;
    private String desc;
    private String instructs;
    private int status;
    private int showCode;
    private String entryCode;
    private String unit;

    private List<String> imageList;

    /**
     * Every key is optional. Missing ints and longs become 0 and missing strings become "". A
     * missing originPrice becomes NaN, which the price texts later cast to 0.
     */
    public Goods(JSONObject object) throws JSONException {
        this.id = object.optLong("id");
        this.name = object.optString("name");
        this.picture = object.optString("picture");
        this.type = object.optInt("type");
        this.couponType = object.optInt("couponType");
        this.forCase = object.optString("forCase");
        this.amount = object.optInt("amount");
        this.entryCode = object.optString("entryCode");
        this.remain = object.optInt("remain");
        this.priceType = object.optInt("priceType");
        this.externLink = object.optString("externLink");
        this.unit = object.optString("unit");
        this.validFrom = object.optLong("validFrom");
        this.validTo = object.optLong("validTo");
        this.validDays = object.optInt("validDays");
        this.originPrice = object.optDouble("originPrice");
        this.desc = object.optString("desc");
        this.instructs = object.optString("instructs");
        this.status = object.optInt("status");
        this.showCode = object.optInt("showCode");
    }

    /**
     * Runs the single-argument constructor first, then collects the url of each array element in
     * order. An element that is not a JSON object makes getJSONObject throw, and an element
     * without url adds "". Without this constructor imageList stays null.
     */
    public Goods(JSONObject object, JSONArray jsonArray) throws JSONException {
        this(object);
        imageList = new ArrayList<>(jsonArray.length());
        for(int i = 0; i < jsonArray.length(); i ++){
            JSONObject innerObj = jsonArray.getJSONObject(i);
            imageList.add(innerObj.optString("url"));
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getType() {
        return type;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getForCase() {
        return forCase;
    }

    public int getAmount() {
        return amount;
    }

    public int getRemain() {
        return remain;
    }

    public String getUnit() {
        return unit;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public String getExternLink() {
        return externLink;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public long getValidTo() {
        return validTo;
    }

    public int getValidDays() {
        return validDays;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getDesc() {
        return desc;
    }

    public String getInstructs() {
        return instructs;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getShowCode() {
        return showCode;
    }

    public int getPriceType() {
        return priceType;
    }

    /**
     * Decimal prices are truncated, not rounded. For example, originPrice 9.9 gives "9福币" in the
     * special branch or "9元" otherwise, and a NaN price gives "0元".
     */
    public String getPriceText(){
        if(getType() == 1 && getCouponType() == 7){
            if(getPriceType() == 3){
                return "随机福币";
            }else{
                return (int)getOriginPrice() + "福币";
            }
        }

        return (int)getOriginPrice() + "元";
    }

    /**
     * Uses the same branching as getPriceText with shorter labels. For example, originPrice 25.5
     * with priceType 1 gives "F 25" for type 1 with couponType 7, and "￥ 25" for any other type.
     */
    public String getShortPriceText(){
        if(getType() == 1 && getCouponType() == 7){
            if(getPriceType() == 3){
                return "F 随机";
            }else{
                return "F " +(int)getOriginPrice();
            }
        }

        return "￥ " + (int)getOriginPrice();
    }

    /**
     * Reads exactly the six values writeToParcel writes, in the same order; reordering only one
     * side shifts every later value. All other fields keep Java defaults, so id is 0, strings such
     * as desc are null and imageList is null.
     */
    public Goods(Parcel in) {
        type = in.readInt();
        couponType = in.readInt();
        name = in.readString();
        picture = in.readString();
        originPrice = in.readDouble();
        priceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(couponType);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeDouble(originPrice);
        dest.writeInt(priceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
