/*
 * Parcelable result holding a safety level, an id and a list of ResultDetail entries. Each entry
 * has a title, subtitle, content, subtitle colour and level. Gson fills the outer level from the
 * safety key and each entry's level from the resultLabel key. The Parcel constructors must read
 * fields in exactly the order writeToParcel writes them: for the outer class the list, then level,
 * then id; for each entry the four strings, then the int.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VerifyViolationSMSResultModel implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. It hands the work
     * to the protected Parcel constructor.
     */
    public static final Creator<VerifyViolationSMSResultModel> CREATOR = new Creator<VerifyViolationSMSResultModel>() {
        @Override
        public VerifyViolationSMSResultModel createFromParcel(Parcel source) {
            return new VerifyViolationSMSResultModel(source);
        }

        @Override
        public VerifyViolationSMSResultModel[] newArray(int size) {
            return new VerifyViolationSMSResultModel[size];
        }
    };
    /**
     * May be null when set or deserialized. After a parcel round trip it is never null, because
     * the Parcel constructor always creates a fresh ArrayList before reading into it.
     */
    private List<ResultDetail> list;
    @SerializedName("safety")
    private int level;
    private int id;

    public List<ResultDetail> getList() {
        return list;
    }

    public void setList(List<ResultDetail> list) {
        this.list = list;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ResultDetail is Parcelable, so writeList writes each entry's class name and then calls
        // that entry's writeToParcel.
        dest.writeList(this.list);
        dest.writeInt(this.level);
        dest.writeInt(this.id);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default one, so this no-arg
     * constructor must be written out for plain construction.
     */
    public VerifyViolationSMSResultModel() {
    }

    protected VerifyViolationSMSResultModel(Parcel in) {
        // readList adds into an existing list, so a list has to be created first. The class loader
        // lets the Parcel find ResultDetail's CREATOR when it rebuilds each entry.
        this.list = new ArrayList<ResultDetail>();
        in.readList(this.list, ResultDetail.class.getClassLoader());
        this.level = in.readInt();
        this.id = in.readInt();
    }

    /**
     * One line of the result. It follows the same Parcelable contract as the outer class, with its
     * own CREATOR and a Parcel constructor.
     */
    public static class ResultDetail implements Parcelable {
        public static final Creator<ResultDetail> CREATOR = new Creator<ResultDetail>() {
            @Override
            public ResultDetail createFromParcel(Parcel source) {
                return new ResultDetail(source);
            }

            @Override
            public ResultDetail[] newArray(int size) {
                return new ResultDetail[size];
            }
        };
        private String title;
        private String subTitle;
        private String content;
        private String subTitleColor;
        /**
         * Shares the name level with the outer field, but Gson fills it from a different JSON key,
         * resultLabel.
         */
        @SerializedName("resultLabel")
        private int level;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSubTitleColor() {
            return subTitleColor;
        }

        public void setSubTitleColor(String subTitleColor) {
            this.subTitleColor = subTitleColor;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.content);
            dest.writeString(this.subTitleColor);
            dest.writeInt(this.level);
        }

        public ResultDetail() {
        }

        /**
         * Reads four strings and then one int, which matches writeToParcel. Changing the order on
         * only one side would shift every value read after that point.
         */
        protected ResultDetail(Parcel in) {
            this.title = in.readString();
            this.subTitle = in.readString();
            this.content = in.readString();
            this.subTitleColor = in.readString();
            this.level = in.readInt();
        }
    }
}
