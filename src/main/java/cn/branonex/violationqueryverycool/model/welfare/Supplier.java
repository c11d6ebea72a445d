/*
 * Builds a supplier profile from a JSON object and lets it cross Android components as a
 * Parcelable. Core fields are read straight from the object. The display images, links, insurance
 * texts, remark and sign key come from an extraAttrs value that is itself JSON text and must be
 * parsed again, and a nested successfulCasePic object becomes a ClickableImage. The Parcel
 * constructor and writeToParcel must list fields in the same order and with the same types, since
 * a Parcel is read back by position.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Supplier implements Parcelable {
    private long id;
    private String name;
    private String logo;
    private String servicePic;
    private String serviceDesc;
    private String url;
    private String telephone;
    private long supplierId;
    private String supplierCode;
    private String serviceCode;
    private int status;


    private String agreement;            //供应商协议
    private int openRequired;
    private String titlePic;
    private String introPic;
    private String homePic;             //首页推荐图
    private String homePicLink;        // 首页推荐图链接
    private String androidDownLink;       // 下载地址
    private String androidOpenHook;       // 启动地址
    private ClickableImage successfulCasePic; // 成功案例

    private String insurance_50_intro;
    private String insurance_50_title;

    private String insurance_100_intro;
    private String insurance_100_title;

    private String insurance_50_top_hint;
    private String insurance_50_bottom_hint;// 提示框提示

    private String supplier_remark;
    private String signKey;


    /**
     * A null argument is accepted and yields an object whose fields are all null or 0. When a key
     * is missing, optString gives "" and optLong or optInt give 0, so the core string fields are
     * never null after JSON parsing.
     */
    public Supplier(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            this.id = jsonObject.optLong("id");
            this.name = jsonObject.optString("name");
            this.logo = jsonObject.optString("logo");
            this.servicePic = jsonObject.optString("servicePic");
            this.serviceDesc = jsonObject.optString("serviceDesc");
            this.url = jsonObject.optString("url");
            this.agreement = jsonObject.optString("agreement");
            this.telephone = jsonObject.optString("telephone");
            this.supplierId = jsonObject.optLong("supplierId");
            this.supplierCode = jsonObject.optString("supplierCode");
            this.serviceCode = jsonObject.optString("serviceCode");
            this.openRequired = jsonObject.optInt("openRequired");
            this.status = jsonObject.optInt("status");

            // extraAttrs arrives as a JSON string that has to be parsed again
            String extraAttrsStr = jsonObject.optString("extraAttrs");
            // optString turns a JSON null into the text "null", so this test skips both that text
            // and an empty string; either one would make new JSONObject throw. Any other text that
            // is not valid JSON still throws JSONException out of this constructor. When this
            // block is skipped, every extraAttrs-derived field stays null rather than "".
            if(!TextUtils.isEmpty(extraAttrsStr) && !TextUtils.equals("null", extraAttrsStr)){
                JSONObject extraAttrs = new JSONObject(extraAttrsStr);
                this.titlePic = extraAttrs.optString("titlePic");
                this.introPic = extraAttrs.optString("introPic");
                this.homePic = extraAttrs.optString("homePic");
                this.homePicLink = extraAttrs.optString("homePicLink");
                this.androidDownLink = extraAttrs.optString("androidDownLink");
                this.androidOpenHook = extraAttrs.optString("androidOpenHook");
                // successfulCasePic stays null unless the key holds an object; a string or array
                // value is ignored.
                JSONObject successfulCasePicJson = extraAttrs.optJSONObject("successfulCasePic");
                if(successfulCasePicJson != null){
                    this.successfulCasePic = new ClickableImage(successfulCasePicJson);
                }

                // The assignment order here has no effect. The parcel order below does matter, and
                // for the insurance fields it differs from this order.
                this.insurance_50_intro = extraAttrs.optString("insurance_50_intro");
                this.insurance_100_title = extraAttrs.optString("insurance_100_title");
                this.insurance_50_title = extraAttrs.optString("insurance_50_title");
                this.insurance_100_intro = extraAttrs.optString("insurance_100_intro");
                this.supplier_remark = extraAttrs.optString("supplier_remark");
                this.signKey = extraAttrs.optString("sign_key");
                this.insurance_50_top_hint = extraAttrs.optString("insurance_50_top_hint");
                this.insurance_50_bottom_hint = extraAttrs.optString("insurance_50_bottom_hint");
            }

        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getServicePic() {
        return servicePic;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public int getOpenRequired() {
        return openRequired;
    }

    public String getIntroPic() {
        return introPic;
    }

    public String getHomePic() {
        return homePic;
    }

    public String getHomePicLink() {
        return homePicLink;
    }

    public String getAndroidDownLink() {
        return androidDownLink;
    }

    public String getAndroidOpenHook() {
        return androidOpenHook;
    }

    public ClickableImage getSuccessfulCasePic() {
        return successfulCasePic;
    }

    public String getInsurance_50_intro() {
        return insurance_50_intro;
    }

    public String getInsurance_100_title() {
        return insurance_100_title;
    }

    public String getInsurance_50_title() {
        return insurance_50_title;
    }

    public String getInsurance_100_intro() {
        return insurance_100_intro;
    }

    public String getInsurance_50_top_hint() {
        return insurance_50_top_hint;
    }

    public String getInsurance_50_bottom_hint() {
        return insurance_50_bottom_hint;
    }

    public String getSupplier_remark() {
        return supplier_remark;
    }

    public String getSignKey() {
        return signKey;
    }

    /**
     * Each read must match the type and position of the same field in writeToParcel. Adding a
     * field to one method but not the other shifts every value after it.
     */
    public Supplier(Parcel in) {
        id = in.readLong();
        name = in.readString();
        logo = in.readString();
        servicePic = in.readString();
        serviceDesc = in.readString();
        url = in.readString();
        agreement = in.readString();
        telephone = in.readString();
        supplierCode = in.readString();
        serviceCode = in.readString();
        openRequired = in.readInt();
        status = in.readInt();
        titlePic = in.readString();
        introPic = in.readString();
        homePic = in.readString();
        homePicLink = in.readString();
        androidDownLink = in.readString();
        androidOpenHook = in.readString();
        // The ClickableImage class loader lets the Parcel resolve the class name that
        // writeParcelable recorded, and a null successfulCasePic comes back as null.
        successfulCasePic = in.readParcelable(ClickableImage.class.getClassLoader());
        insurance_50_intro = in.readString();
        insurance_50_title = in.readString();
        insurance_100_title = in.readString();
        insurance_100_intro = in.readString();
        supplier_remark = in.readString();
        signKey = in.readString();
        insurance_50_top_hint = in.readString();
        insurance_50_bottom_hint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(servicePic);
        dest.writeString(serviceDesc);
        dest.writeString(url);
        dest.writeString(agreement);
        dest.writeString(telephone);
        dest.writeString(supplierCode);
        dest.writeString(serviceCode);
        dest.writeInt(openRequired);
        dest.writeInt(status);
        dest.writeString(titlePic);
        dest.writeString(introPic);
        dest.writeString(homePic);
        dest.writeString(homePicLink);
        dest.writeString(androidDownLink);
        dest.writeString(androidOpenHook);
        // writeParcelable records the class name and then calls ClickableImage's own
        // writeToParcel. That method writes only url and link, so the receiver's ClickableImage
        // has no showUrl or openURL.
        dest.writeParcelable(successfulCasePic, flags);
        dest.writeString(insurance_50_intro);
        dest.writeString(insurance_50_title);
        dest.writeString(insurance_100_title);
        dest.writeString(insurance_100_intro);
        dest.writeString(supplier_remark);
        dest.writeString(signKey);
        dest.writeString(insurance_50_top_hint);
        dest.writeString(insurance_50_bottom_hint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Supplier> CREATOR = new Parcelable.Creator<Supplier>() {
        @Override
        public Supplier createFromParcel(Parcel in) {
            return new Supplier(in);
        }

        @Override
        public Supplier[] newArray(int size) {
            return new Supplier[size];
        }
    };
}
