/*
 * Assembles a coupon the user holds from a JSON object with three optional sections. detail gives
 * its own id, code, prices and validity. item gives the coupon type, the minimum order amount, a
 * Goods built from the same item detail plus images, and a Supplier. extraAttrs gives Android
 * download and open values and two support flags. A missing section leaves its fields at Java
 * defaults.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnedCoupon {
    private long id;
    private String code;
    private long createTime;
    private double discountPrice;
    private int amount;
    private int couponType;
    private boolean unpacked;

    private long validFrom;
    private long validTo;

    private Goods goods;

    private int status;
    private int expired;

    private double originPrice;
    private Supplier supplier;

    private String downloadLink;
    private String openHook;
    private boolean supportUnpack;
    private boolean supportUse;
    private double minOrderAmount;

    public OwnedCoupon(JSONObject jsonObject) throws JSONException {
        JSONObject detail = jsonObject.optJSONObject("detail");
        if(detail != null){
            this.id = detail.optLong("id");
            this.code = detail.optString("code");
            this.createTime = detail.optLong("createTime");
            // discountPrice falls back to 0 when absent, whereas originPrice below falls back to
            // NaN, so a missing key gives different values for the two.
            this.discountPrice = detail.optDouble("discountPrice", 0);
            this.amount = detail.optInt("amount");
            this.validFrom = detail.optLong("validFrom");
            this.validTo = detail.optLong("validTo");
            this.status = detail.optInt("status");
            this.expired = detail.optInt("expired");
            this.originPrice = detail.optDouble("originPrice");
            this.unpacked = detail.optBoolean("unpacked");
        }

        JSONObject item = jsonObject.optJSONObject("item");
        if(item != null){
            // couponType and minOrderAmount come from item.detail, not from the top-level detail
            // read above.
            JSONObject itemDetail = item.optJSONObject("detail");
            JSONArray imgs = item.optJSONArray("imgs");
            if(itemDetail != null){
                this.couponType = itemDetail.optInt("couponType");
                // getDouble throws when minOrderAmount is missing or not numeric. The catch
                // absorbs that, so construction continues with minOrderAmount left at 0.
                try{
                    this.minOrderAmount = itemDetail.getDouble("minOrderAmount");
                }catch (Exception e){
                    e.getMessage();
                }
                // Goods is built only when item.detail exists. With an imgs array it also gets an
                // image list; otherwise its imageList stays null.
                if(imgs != null){
                    this.goods = new Goods(itemDetail, imgs);
                }else{
                    this.goods = new Goods(itemDetail);
                }

            }

            // The supplier object is passed whole to Supplier, which then parses its own
            // extraAttrs string.
            JSONObject supplier = item.optJSONObject("supplier");
            if(supplier != null){
                this.supplier = new Supplier(supplier);
            }
        }

        // Here extraAttrs must be a JSON object. If it arrives as a string, optJSONObject returns
        // null and these four fields stay null and false.
        JSONObject extraAttrs = jsonObject.optJSONObject("extraAttrs");
        if(extraAttrs != null){
            this.downloadLink = extraAttrs.optString("androidDownLink");
            this.openHook = extraAttrs.optString("androidOpenHook");
            this.supportUnpack = extraAttrs.optBoolean("supportDratetiaUnpack");
            this.supportUse = extraAttrs.optBoolean("supportDratetiaUsed");
        }
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getAmount() {
        return amount;
    }

    public int getCouponType() {
        return couponType;
    }

    public boolean isUnpacked() {
        return unpacked;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public long getValidTo() {
        return validTo;
    }

    public int getStatus() {
        return status;
    }

    public int getExpired() {
        return expired;
    }

    public Goods getGoods() {
        return goods;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getOpenHook() {
        return openHook;
    }

    public boolean isSupportUnpack() {
        return supportUnpack;
    }

    public boolean isSupportUse() {
        return supportUse;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }
}
