/*
 * Pairs a car number and a belonging key with a cache id and a list of LimitCityModel entries.
 * Copies cross process or component boundaries as a Parcelable, and equality is decided by car
 * number and key alone, so two records for the same car count as equal even with different ids or
 * city lists.
 */
package cn.branonex.violationqueryverycool.model.tools;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LimitCarModel implements Parcelable {

    private int id;//缓存标记id
    private String carNum;
    private String carBelongKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarBelongKey() {
        return carBelongKey;
    }

    public void setCarBelongKey(String carBelongKey) {
        this.carBelongKey = carBelongKey;
    }

    private List<LimitCityModel> cityModelList;

    public List<LimitCityModel> getCityModelList() {
        return cityModelList;
    }

    public void setCityModelList(List<LimitCityModel> cityModelList) {
        this.cityModelList = cityModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(carNum);
        dest.writeString(carBelongKey);
    }

    /**
     * The raw Creator overrides delegate to the typed helpers below, which build an empty model
     * and fill it through its setters.
     */
    public static Creator<LimitCarModel> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public LimitCarModel[] createArray(int size) {
            return new LimitCarModel[size];
        }

        public LimitCarModel parseFromParcel(Parcel source) {
            LimitCarModel object = new LimitCarModel();
            object.setId(source.readInt());
            object.setCarNum(source.readString());
            object.setCarBelongKey(source.readString());
            return object;
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof LimitCarModel) {
            // Two distinct cars are equal only when both carNum and carBelongKey are non-null on this side
            // and match. id and the city list are ignored.
            if (this.carNum != null && this.carNum.equals(((LimitCarModel) o).carNum) && this.carBelongKey != null && this.carBelongKey.equals(((LimitCarModel) o).carBelongKey)) {
                return true;
            } else {
                return false;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = carNum != null ? carNum.hashCode() : 0;
        return 31 * result + (carBelongKey != null ? carBelongKey.hashCode() : 0);
    }

}
