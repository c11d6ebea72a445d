package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a car-finder condition: a named choice (val, the value sent for it) that can be selected, or, for the price,
 * a range with its bounds (min, max), the shown part of it (start, end) and the step of the bar.
 */
public class FindCarContentModel implements Parcelable {
    private String name;
    private String val;
    private boolean selected;
    private int start;
    private int end;
    private int min;
    private int max;
    private int step;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(val);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(step);
    }

    protected FindCarContentModel(Parcel in) {
        name = in.readString();
        val = in.readString();
        selected = in.readByte() != 0;
        start = in.readInt();
        end = in.readInt();
        min = in.readInt();
        max = in.readInt();
        step = in.readInt();
    }

    public static final Creator<FindCarContentModel> CREATOR = new Creator<FindCarContentModel>() {
        @Override
        public FindCarContentModel createFromParcel(Parcel source) {
            return new FindCarContentModel(source);
        }

        @Override
        public FindCarContentModel[] newArray(int size) {
            return new FindCarContentModel[size];
        }
    };
}
