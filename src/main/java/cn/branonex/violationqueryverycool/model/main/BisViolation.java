/*
 * Holds one violation record, as filled by Gson from JSON, and carries it between Android
 * components as a Parcelable. The record covers amounts, points, status texts, payment and order
 * fields, decision details, images and display texts. Fields with @SerializedName take the named
 * JSON key, and the rest map by their own field names under Gson's default naming. A Parcel stores
 * only values, not names, so writeToParcel and CREATOR must visit the fields in exactly the same
 * order. The nested ViolationPaymentTips parcels itself and is written last.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BisViolation implements Parcelable{

    private int id;
    private long date;
    private BisNearbyViolation position;
    private String detail;
    private String money;
    private String point;
    private String status;
    private String status_text;
    private String violationImg;
    private String city_id;

    /**
     * payStatus and service_money are boxed, so they can be null after Gson parsing. writeToParcel
     * swaps null for fixed values, so the null is lost after a parcel round trip.
     */
    private Integer payStatus;
    private String payStatusName;
    private String apikey;
    private String unique;
    private Float service_money;
    private String orderNumber;
    private String orderType;

    private int decision_payStatus;
    private String decision_orderNumber;
    private String decision_payStatusName;
    private String decision_number;

    private String filtercontent;

    private String filtercontent_click;

    private String carno_id;

    private int has_viols_image;

    /**
     * Public and read directly. writeStringList and createStringArrayList carry it through the
     * parcel, and a null list comes back as null.
     */
    public List<String> viol_images;

    private int switch_status;

    /**
     * The JSON key erase_text fills originalCost. The field name does not match the key, so
     * renaming either side alone breaks parsing.
     */
    @SerializedName(value = "erase_text")
    private String originalCost;
    @SerializedName(value = "market_text")
    private String marketingText; // 营销文案

    public String getCarno_id() {
        return carno_id;
    }

    public void setCarno_id(String carno_id) {
        this.carno_id = carno_id;
    }

    public int getHas_viols_image() {
        return has_viols_image;
    }

    public void setHas_viols_image(int has_viols_image) {
        this.has_viols_image = has_viols_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public BisNearbyViolation getPosition() {
        return position;
    }

    public void setPosition(BisNearbyViolation position) {
        this.position = position;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getViolationImg() {
        return violationImg;
    }

    public void setViolationImg(String violationImg) {
        this.violationImg = violationImg;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    public Float getService_money() {
        return service_money;
    }

    public void setService_money(Float service_money) {
        this.service_money = service_money;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getDecision_payStatus() {
        return decision_payStatus;
    }

    public void setDecision_payStatus(int decision_payStatus) {
        this.decision_payStatus = decision_payStatus;
    }

    public String getDecision_orderNumber() {
        return decision_orderNumber;
    }

    public void setDecision_orderNumber(String decision_orderNumber) {
        this.decision_orderNumber = decision_orderNumber;
    }

    public String getDecision_payStatusName() {
        return decision_payStatusName;
    }

    public void setDecision_payStatusName(String decision_payStatusName) {
        this.decision_payStatusName = decision_payStatusName;
    }

    public String getDecision_number() {
        return decision_number;
    }

    public void setDecision_number(String decision_number) {
        this.decision_number = decision_number;
    }

    public String getFiltercontent() {
        return filtercontent;
    }

    public void setFiltercontent(String filtercontent) {
        this.filtercontent = filtercontent;
    }

    public String getFiltercontent_click() {
        return filtercontent_click;
    }

    public void setFiltercontent_click(String filtercontent_click) {
        this.filtercontent_click = filtercontent_click;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public String getOriginalCost() {
        return originalCost;
    }

    public void setOriginalCost(String originalCost) {
        this.originalCost = originalCost;
    }

    public String getMarketingText() {
        return marketingText;
    }

    public void setMarketingText(String marketingText) {
        this.marketingText = marketingText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write below has a matching read at the same position in createViolation.
        // Inserting, removing or reordering one side alone shifts every later value into the wrong
        // field.
        dest.writeInt(this.id);
        dest.writeLong(this.date);
        dest.writeParcelable(this.position, flags);
        dest.writeString(this.detail);
        dest.writeString(this.money);
        dest.writeString(this.point);
        dest.writeString(this.status);
        dest.writeString(this.status_text);
        // viol_images sits between status_text and violationImg in the parcel, not next to
        // has_viols_image. The reader mirrors this exact position.
        dest.writeStringList(this.viol_images);
        dest.writeString(this.violationImg);
        dest.writeString(this.city_id);

        // A null payStatus is written as 100, and the reader has no way to tell that apart from a
        // real 100. For example, payStatus null goes out as 100 and comes back as Integer 100.
        dest.writeInt(this.payStatus == null ? 100 : this.payStatus);
        dest.writeString(this.payStatusName);
        dest.writeString(this.apikey);
        dest.writeString(this.unique);
        // A null service_money is written as 0.0f and comes back as 0.0f, not null.
        dest.writeFloat(this.service_money == null ? 0.0f : this.service_money);
        dest.writeString(this.orderNumber);
        dest.writeString(this.orderType);

        // deductcontent is declared further down, after CREATOR, but it is parcelled here, right
        // after orderType.
        dest.writeString(this.deductcontent);

        dest.writeInt(this.decision_payStatus);
        dest.writeString(this.decision_orderNumber);
        dest.writeString(this.decision_payStatusName);
        dest.writeString(this.decision_number);

        dest.writeString(this.filtercontent);

        dest.writeString(this.filtercontent_click);
        dest.writeString(this.carno_id);
        dest.writeInt(this.has_viols_image);

        dest.writeInt(this.switch_status);

        dest.writeString(this.originalCost);
        dest.writeString(this.marketingText);

        // The fields from here on are public and declared after CREATOR. The reader assigns them
        // directly instead of through setters.
        dest.writeInt(this.isDecisionCombine);

        dest.writeString(this.overdueMoney);
        dest.writeLong(this.decisionDate);
        dest.writeString(this.overdueExplain);

        dest.writeString(this.originalPrice);
        // Written last. writeParcelable also accepts null, and readParcelable then returns null.
        dest.writeParcelable(this.tips, flags);
    }

    public static final Creator<BisViolation> CREATOR = new Creator<BisViolation>() {
        // Rebuilds the object through its setters, in the same order that writeToParcel used.
        public BisViolation createViolation(Parcel source) {
            BisViolation violation = new BisViolation();
            // If any read throws, the catch swallows it and the method returns the object with the
            // fields read so far. Every field after the failing read keeps its Java default: 0,
            // null or false.
            try {
                violation.setId(source.readInt());
                violation.setDate(source.readLong());
                // The class loader of BisNearbyViolation is passed so that readParcelable can find
                // that class's CREATOR.
                violation.setPosition((BisNearbyViolation) source.readParcelable(BisNearbyViolation.class.getClassLoader()));
                violation.setDetail(source.readString());
                violation.setMoney(source.readString());
                violation.setPoint(source.readString());
                violation.setStatus(source.readString());
                violation.setStatus_text(source.readString());
                // Read here, right after status_text, to match the write order.
                violation.viol_images = source.createStringArrayList();
                violation.setViolationImg(source.readString());
                violation.setCity_id(source.readString());

                // The int is autoboxed into payStatus, so a value written for a null payStatus is
                // now 100.
                violation.setPayStatus(source.readInt());
                violation.setPayStatusName(source.readString());
                violation.setApikey(source.readString());
                violation.setUnique(source.readString());
                violation.setService_money(source.readFloat());
                violation.setOrderNumber(source.readString());
                violation.setOrderType(source.readString());

                // setDeductcontent returns this, and the value it returns is ignored here.
                violation.setDeductcontent(source.readString());

                violation.setDecision_payStatus(source.readInt());
                violation.setDecision_orderNumber(source.readString());
                violation.setDecision_payStatusName(source.readString());
                violation.setDecision_number(source.readString());

                violation.setFiltercontent(source.readString());

                violation.setFiltercontent_click(source.readString());
                violation.setCarno_id(source.readString());
                violation.setHas_viols_image(source.readInt());

                violation.setSwitch_status(source.readInt());

                violation.setOriginalCost(source.readString());
                violation.setMarketingText(source.readString());

                violation.isDecisionCombine = source.readInt();

                violation.overdueMoney = source.readString();
                violation.decisionDate = source.readLong();
                violation.overdueExplain = source.readString();

                violation.originalPrice = source.readString();
                violation.tips = source.readParcelable(ViolationPaymentTips.class.getClassLoader());
            }catch (Exception e){

            }
            return violation;
        }

        // Backs newArray. It returns an array of nulls with the requested length.
        public BisViolation[] createViolationArray(int size) {
            return new BisViolation[size];
        }

        @Override
        public BisViolation createFromParcel(Parcel source) {
            return createViolation(source);
        }

        @Override
        public BisViolation[] newArray(int size) {
            return createViolationArray(size);
        }
    };
    /**
     * Gson maps this field by its own name, deductcontent. It is parcelled between orderType and
     * decision_payStatus.
     */
    private String deductcontent;

    public String getDeductcontent() {
        return deductcontent;
    }

    /**
     * Returns this, so calls can be chained, unlike the other setters.
     */
    public BisViolation setDeductcontent(String deductcontent) {
        this.deductcontent = deductcontent;
        return this;
    }

    @SerializedName(value = "is_decision_combine")
    public int isDecisionCombine;

    @SerializedName(value = "overdue_money")
    public String overdueMoney; // 逾期违章金额

    @SerializedName(value = "decision_date")
    public long decisionDate; // 处罚决定书时间

    @SerializedName(value = "overdue_explain")
    public String overdueExplain; // 逾期违章费用说明

    /**
     * The JSON key yidi_money fills originalPrice.
     */
    @SerializedName(value = "yidi_money")
    public String originalPrice;

    public ViolationPaymentTips tips;

    /**
     * Holds two display strings, filled from show_text and alert_text, and parcels them in that
     * same order.
     */
    public static class ViolationPaymentTips implements Parcelable {

        @SerializedName(value = "show_text")
        public String tipsText; // 代缴费用提示语

        @SerializedName(value = "alert_text")
        public String dialogTips; // 弹窗提示

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tipsText);
            dest.writeString(this.dialogTips);
        }

        public ViolationPaymentTips() {
        }

        /**
         * Reads tipsText and then dialogTips, mirroring writeToParcel. The two must stay in step.
         */
        protected ViolationPaymentTips(Parcel in) {
            this.tipsText = in.readString();
            this.dialogTips = in.readString();
        }

        public static final Parcelable.Creator<ViolationPaymentTips> CREATOR = new Parcelable.Creator<ViolationPaymentTips>() {
            @Override
            public ViolationPaymentTips createFromParcel(Parcel source) {
                return new ViolationPaymentTips(source);
            }

            @Override
            public ViolationPaymentTips[] newArray(int size) {
                return new ViolationPaymentTips[size];
            }
        };
    }
}
