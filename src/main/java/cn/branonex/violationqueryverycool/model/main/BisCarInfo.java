/*
 * Holds one car record for violation queries: plate parts, type, images, remark, totals, style and
 * garage data, with the JSON keys for type and number set by SerializedName. The engine number,
 * VIN, registration certificate number and registration date have no fields of their own. They
 * live as string entries in the needsVal map, reached through typed accessors that delete the
 * entry when given null or, for the date, a non-positive value. The Parcelable form carries only
 * ten fields, so a parcelled copy keeps identity and plate data but not the map, photo, images,
 * totals or flags.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BisCarInfo implements Parcelable{
    private long id;
    private String photo;
    @SerializedName("cartype")
    private String carType;
    private String carBelongKey;
    @SerializedName("carno")
    private String carNum;
    private String carTypeName;
    private String carCodeImg;
    private String carCodeImgB;
    private String carCodeImgBHttp;
    private String carCodeImgHttp;
    public static final String CAR_COMPLETE_INFO_SEPERATOR = ",";
    private String carRemark;
    private int totalViolation;
    private int totalMoney;
    private int totalPoint;
    private String photoId;
    private String carStyleId;
    private String carStyle;
    private String carSerial;
    private String carBrand;
    //规则商家字段
    private String garageId;
    private int isTop;
    private long sortTime;

    /** 车辆查询扩展字段 **/
    // 发动机号
    // 车架号
    // 车辆注册证号
    private Map<String, String> needsVal = new HashMap<>();
    private boolean paymentAvailable;

    public boolean isPaymentAvailable() {
        return paymentAvailable;
    }

    public void setPaymentAvailable(boolean paymentAvailable) {
        this.paymentAvailable = paymentAvailable;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Joins brand then series, each passed through StringUtils.nullToEmpty. With brand "X" and
     * series "Y" the result is "XY".
     */
    public String getPhotoName() {
        return StringUtils.nullToEmpty(carBrand) + StringUtils.nullToEmpty(carSerial);
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarBelongKey() {
        return carBelongKey;
    }

    public void setCarBelongKey(String carBelongKey) {
        this.carBelongKey = carBelongKey;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Puts the prefix key first, then the number: carBelongKey "A" and carNum "12345" give
     * "A12345".
     */
    public String getFullCarNum() {
        return StringUtils.nullToEmpty(carBelongKey) + StringUtils.nullToEmpty(carNum);
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarCodeImg() {
        return carCodeImg;
    }

    public void setCarCodeImg(String carCodeImg) {
        this.carCodeImg = carCodeImg;
    }

    public String getCarCodeImgB() {
        return carCodeImgB;
    }

    public void setCarCodeImgB(String carCodeImgB) {
        this.carCodeImgB = carCodeImgB;
    }

    public String getCarCodeImgBHttp() {
        return carCodeImgBHttp;
    }

    public void setCarCodeImgBHttp(String carCodeImgBHttp) {
        this.carCodeImgBHttp = carCodeImgBHttp;
    }

    public String getCarRemark() {
        return carRemark;
    }

    public void setCarRemark(String carRemark) {
        this.carRemark = carRemark;
    }

    public int getTotalViolation() {
        return totalViolation;
    }

    public void setTotalViolation(int totalViolation) {
        this.totalViolation = totalViolation;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    /**
     * Returns the live map, so changes made by the caller show up in the typed accessors, and the
     * other way round.
     */
    public Map<String, String> getNeedsVal() {
        return needsVal;
    }

    /**
     * Replaces the whole map, dropping any entries the typed setters put into the old one.
     */
    public void setNeedsVal(Map<String, String> needsVal) {
        this.needsVal = needsVal;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getCarStyleId() {
        return carStyleId;
    }

    public void setCarStyleId(String carStyleId) {
        this.carStyleId = carStyleId;
    }

    public String getCarStyle() {
        return carStyle;
    }

    public void setCarStyle(String carStyle) {
        this.carStyle = carStyle;
    }

    public String getCarSerial() {
        return carSerial;
    }

    public void setCarSerial(String carSerial) {
        this.carSerial = carSerial;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /**
     * Only delegates to Object.equals, so two records with the same fields are still unequal
     * unless they are the same instance. The inherited hashCode stays consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public String getCarCodeImgHttp() {
        return carCodeImgHttp;
    }

    public void setCarCodeImgHttp(String carCodeImgHttp) {
        this.carCodeImgHttp = carCodeImgHttp;
    }

    public String getGarageId() {
        return garageId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

    public String getEngineCode() {
        return needsVal.get("ecode");
    }

    /**
     * A null argument removes the key instead of storing null, so the map holds only values that
     * are present. The VIN and certificate setters below follow the same rule.
     */
    public void setEngineCode(String engineCode) {
        if (engineCode != null) {
            needsVal.put("ecode", engineCode);
        } else {
            needsVal.remove("ecode");
        }
    }

    public String getVin() {
        return needsVal.get("vcode");
    }

    public void setVin(String vin) {
        if (vin != null) {
            needsVal.put("vcode", vin);
        } else {
            needsVal.remove("vcode");
        }
    }

    public String getVehicleRegisterCertificateNumber() {
        return needsVal.get("regcertcode");
    }

    public void setVehicleRegisterCertificateNumber(String code) {
        if (code != null) {
            needsVal.put("regcertcode", code);
        } else {
            needsVal.remove("regcertcode");
        }
    }

    /**
     * The date is kept as a decimal string and parsed back: "1500" gives 1500. A missing key, or a
     * string Long.parseLong rejects such as "abc", gives 0, so 0 stands for no date.
     */
    public long getVehicleLicenseRegisterDate() {
        String dateString = needsVal.get("register_date");
        if (dateString != null) {
            try {
                return Long.parseLong(dateString);
            } catch (Exception ex) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Zero and negative values remove the key, which keeps the getter's 0 as the only no-date
     * answer. Setting -5 and reading it back gives 0.
     */
    public void setVehicleLicenseRegisterDate(long date) {
        if (date > 0) {
            needsVal.put("register_date", String.valueOf(date));
        } else {
            needsVal.remove("register_date");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten fields in a fixed order that CREATOR reads back one for one. Fields not listed
     * here are not carried, including needsVal, photo, the image URLs, the totals, isTop, sortTime
     * and paymentAvailable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(carTypeName);
        dest.writeString(carType);
        dest.writeString(carBelongKey);
        dest.writeString(carNum);
        dest.writeString(carRemark);
        dest.writeString(photoId);
        dest.writeString(carSerial);
        dest.writeString(carBrand);
        dest.writeString(garageId);
    }

    public static final Creator<BisCarInfo> CREATOR = new Creator<BisCarInfo>() {
        @Override
        public BisCarInfo createFromParcel(Parcel parcel) {
            // Starts from the no-arg constructor, so fields outside the parcel keep their
            // defaults: null strings, zero numbers, false, and an empty needsVal map.
            BisCarInfo carInfo = new BisCarInfo();
            carInfo.id = parcel.readLong();
            carInfo.carTypeName = parcel.readString();
            carInfo.carType = parcel.readString();
            carInfo.carBelongKey = parcel.readString();
            carInfo.carNum = parcel.readString();
            carInfo.carRemark = parcel.readString();
            carInfo.photoId = parcel.readString();
            carInfo.carSerial = parcel.readString();
            carInfo.carBrand = parcel.readString();
            carInfo.garageId = parcel.readString();
            return carInfo;
        }

        @Override
        public BisCarInfo[] newArray(int i) {
            return new BisCarInfo[i];
        }
    };
}
