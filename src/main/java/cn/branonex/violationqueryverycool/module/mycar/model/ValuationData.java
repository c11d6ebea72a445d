/*
 * Holds a car valuation result: new-car price and purchase tax, the details of the car that was
 * valued, a list of price estimates by condition, and jump links both as a list and as a map keyed
 * by string. Only the nested ModifyInfoBean is Parcelable, so it alone can be put into an Intent
 * or Bundle; the outer class and its other nested types are plain data holders.
 */
package cn.branonex.violationqueryverycool.module.mycar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class ValuationData {
    /**
     * Stored as primitive floats, so an unset value reads as 0. The getters box into Float and the
     * setters unbox, so passing null to setNewPrice or setPurchaseTax throws NullPointerException.
     */
    private float newPrice;
    private float purchaseTax;
    /**
     * Details of the car being valued (category, model, registration date, mileage, zone); the one
     * part of this result that can be parceled.
     */
    private ModifyInfoBean modify_info;
    private List<EvalPriceItem> evalPrice;
    private List<JumpItem> jump;
    /**
     * Holds the same kind of items as jump, but looks them up by a String key rather than by
     * position. It is exposed through getJumpNew and setJumpNew despite the field name.
     */
    private HashMap<String, JumpItem> jump_new;

    public Float getNewPrice() {
        return Float.valueOf(this.newPrice);
    }

    public void setNewPrice(Float newPrice) {
        this.newPrice = newPrice.floatValue();
    }

    public void setPurchaseTax(Float purchaseTax) {
        this.purchaseTax = purchaseTax.floatValue();
    }

    public Float getPurchaseTax() {
        return Float.valueOf(this.purchaseTax);
    }

    public ModifyInfoBean getModify_info() {
        return this.modify_info;
    }

    public void setModify_info(ModifyInfoBean modify_info) {
        this.modify_info = modify_info;
    }

    public List<EvalPriceItem> getEvalPrice() {
        return this.evalPrice;
    }

    public void setEvalPrice(List<EvalPriceItem> evalPrice) {
        this.evalPrice = evalPrice;
    }

    public List<JumpItem> getJump() {
        return this.jump;
    }

    public void setJump(List<JumpItem> jump) {
        this.jump = jump;
    }

    public void setJumpNew(HashMap<String, JumpItem> jumpNew) {
        this.jump_new = jumpNew;
    }

    public HashMap<String, JumpItem> getJumpNew() {
        return this.jump_new;
    }

    /**
     * One link entry pairing a URL string with a title.
     */
    public static class JumpItem {
        private String jump_url;
        private String title;

        public String getJump_url() {
            return this.jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * One estimate row: the condition it applies to and two prices, c2b and c2c, both kept as
     * strings, so callers parse them before any arithmetic.
     */
    public static class EvalPriceItem {
        private String c2bPrice;
        private String c2cPrice;
        private String condition;

        public String getCondition() {
            return this.condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getC2cPrice() {
            return this.c2cPrice;
        }

        public void setC2cPrice(String c2cPrice) {
            this.c2cPrice = c2cPrice;
        }

        public String getC2bPrice() {
            return this.c2bPrice;
        }

        public void setC2bPrice(String c2bPrice) {
            this.c2bPrice = c2bPrice;
        }
    }

    public static class ModifyInfoBean implements Parcelable {
        /**
         * Declared with the raw Creator type, so createFromParcel and newArray return Object and
         * Object[]. Each delegates to a typed helper that builds a ModifyInfoBean or a
         * ModifyInfoBean array.
         */
        public static final Parcelable.Creator<ModifyInfoBean> CREATOR = new Parcelable.Creator() {

            @Override
            public Object createFromParcel(Parcel parcel) {
                return readFromParcel(parcel);
            }

            @Override
            public Object[] newArray(int i) {
                return newModifyInfoArray(i);
            }

            public ModifyInfoBean readFromParcel(Parcel source) {
                return new ModifyInfoBean(source);
            }

            public ModifyInfoBean[] newModifyInfoArray(int size) {
                return new ModifyInfoBean[size];
            }
        };
        private String category_id;
        private String category_name;
        private String mile;
        private String modelId;
        private String modelName;
        /**
         * The only non-string field; it is parceled with writeInt and readInt.
         */
        private int regDate;
        private String zone;
        private String zone_name;

        /**
         * Returns 0 because no file descriptors are written.
         */
        public int describeContents() {
            return 0;
        }

        public ModifyInfoBean() {
        }

        /**
         * Reads in writeToParcel's order, which differs from the field declaration order (here
         * mile comes after regDate). Both methods must change together, or later values land in
         * the wrong fields.
         */
        protected ModifyInfoBean(Parcel in) {
            this.category_id = in.readString();
            this.category_name = in.readString();
            this.modelId = in.readString();
            this.modelName = in.readString();
            this.regDate = in.readInt();
            this.mile = in.readString();
            this.zone = in.readString();
            this.zone_name = in.readString();
        }

        public String getCategory_id() {
            return this.category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getModelId() {
            return this.modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return this.modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public int getRegDate() {
            return this.regDate;
        }

        public void setRegDate(int regDate) {
            this.regDate = regDate;
        }

        public String getMile() {
            return this.mile;
        }

        public void setMile(String mile) {
            this.mile = mile;
        }

        public String getZone() {
            return this.zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getZone_name() {
            return this.zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        /**
         * Reads category_name; its name does not follow the underscore style of setCategory_name.
         */
        public String getCategoryName() {
            return this.category_name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.category_id);
            dest.writeString(this.category_name);
            dest.writeString(this.modelId);
            dest.writeString(this.modelName);
            dest.writeInt(this.regDate);
            dest.writeString(this.mile);
            dest.writeString(this.zone);
            dest.writeString(this.zone_name);
        }
    }
}
