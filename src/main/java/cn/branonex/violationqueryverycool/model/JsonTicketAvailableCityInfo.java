/*
 * Models a city-availability response: code and msg report the outcome, and data holds provinces,
 * each with cities that carry an id, a name, a service_money value that may be null, and a
 * TicketRule. The nested info, province and city types are Parcelable, so the tree can be written
 * to a Parcel; each one's writeToParcel and Parcel constructor must handle fields in the same
 * order. The outer wrapper is not Parcelable, and TicketRule travels inside a city's parcel
 * through Java serialization. A province with two cities is written as name, pro_id, then the list
 * length and each city's four fields in turn.
 */
package cn.branonex.violationqueryverycool.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Not Parcelable itself; only data and the types below it can be written to a Parcel.
 */
public class JsonTicketAvailableCityInfo {

    /**
     * Boxed, so an absent code stays null rather than reading as 0.
     */
    private Integer code;
    private String msg;
    private TicketAvailableInfo data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TicketAvailableInfo getData() {
        return data;
    }

    public void setData(TicketAvailableInfo data) {
        this.data = data;
    }


    /**
     * Serializable so TicketAvailableCity can hand it to writeSerializable; both its fields are
     * serializable types as well.
     */
    public static class TicketRule implements Serializable {
        private Integer len;
        private String msg;

        public Integer getLen() {
            return len;
        }

        public void setLen(Integer len) {
            this.len = len;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class TicketAvailableInfo implements Parcelable{
        private String closeCityDescribe;
        private String openCityDescribe;
        private ArrayList<TicketAvailableProvince> pro_list;
        /**
         * Reads in writeToParcel's order, list first and then the closed and open descriptions,
         * which differs from the field declaration order; changing one side alone swaps or
         * corrupts values.
         */
        protected TicketAvailableInfo(Parcel in) {
            // A list written as null comes back as null from createTypedArrayList.
            pro_list = in.createTypedArrayList(TicketAvailableProvince.CREATOR);
            closeCityDescribe = in.readString();
            openCityDescribe = in.readString();
        }

        /**
         * Required by Parcel to create instances and arrays of this type when reading.
         */
        public static final Creator<TicketAvailableInfo> CREATOR = new Creator<TicketAvailableInfo>() {
            @Override
            public TicketAvailableInfo createFromParcel(Parcel in) {
                return new TicketAvailableInfo(in);
            }

            @Override
            public TicketAvailableInfo[] newArray(int size) {
                return new TicketAvailableInfo[size];
            }
        };

        public ArrayList<TicketAvailableProvince> getPro_list() {
            return pro_list;
        }

        public void setPro_list(ArrayList<TicketAvailableProvince> pro_list) {
            this.pro_list = pro_list;
        }

        public String getCloseCityDescribe() {
            return closeCityDescribe;
        }

        public void setCloseCityDescribe(String closeCityDescribe) {
            this.closeCityDescribe = closeCityDescribe;
        }

        public String getOpenCityDescribe() {
            return openCityDescribe;
        }

        public void setOpenCityDescribe(String openCityDescribe) {
            this.openCityDescribe = openCityDescribe;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Each province is written through its own writeToParcel inside this parcel.
            dest.writeTypedList(pro_list);
            dest.writeString(closeCityDescribe);
            dest.writeString(openCityDescribe);
        }
    }

    public static class TicketAvailableProvince implements Parcelable {
        /**
         * These public fields are the same values the getters and setters expose.
         */
        public String name;
        public String pro_id;
        public ArrayList<TicketAvailableCity> city_list;

        /**
         * Matches writeToParcel's order: name, pro_id, then the city list.
         */
        protected TicketAvailableProvince(Parcel in) {
            name = in.readString();
            pro_id = in.readString();
            city_list = in.createTypedArrayList(TicketAvailableCity.CREATOR);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(pro_id);
            dest.writeTypedList(city_list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPro_id() {
            return pro_id;
        }

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public ArrayList<TicketAvailableCity> getCity_list() {
            return city_list;
        }

        public void setCity_list(ArrayList<TicketAvailableCity> city_list) {
            this.city_list = city_list;
        }

        /**
         * TicketAvailableInfo's parcel constructor uses this to rebuild every province in
         * pro_list.
         */
        public static final Creator<TicketAvailableProvince> CREATOR = new Creator<TicketAvailableProvince>() {
            @Override
            public TicketAvailableProvince createFromParcel(Parcel in) {
                return new TicketAvailableProvince(in);
            }

            @Override
            public TicketAvailableProvince[] newArray(int size) {
                return new TicketAvailableProvince[size];
            }
        };
    }

    public static class TicketAvailableCity implements Parcelable {

        private String city_id;
        private String city_name;
        private Float service_money;
        private TicketRule rule;

        /**
         * The field order city_id, city_name, service_money, rule must mirror writeToParcel below.
         */
        protected TicketAvailableCity(Parcel in) {
            city_id = in.readString();
            city_name = in.readString();
            // readValue keeps a missing service_money as null after a round trip.
            service_money = (Float) in.readValue(Float.class.getClassLoader());
            // When writeSerializable was given a null rule, readSerializable returns null, so a
            // missing rule survives the round trip.
            rule = (TicketRule) in.readSerializable();
        }

        /**
         * Used by the province's parcel constructor to rebuild every entry of city_list.
         */
        public static final Creator<TicketAvailableCity> CREATOR = new Creator<TicketAvailableCity>() {
            @Override
            public TicketAvailableCity createFromParcel(Parcel in) {
                return new TicketAvailableCity(in);
            }

            @Override
            public TicketAvailableCity[] newArray(int size) {
                return new TicketAvailableCity[size];
            }
        };

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public Float getService_money() {
            return service_money;
        }

        public void setService_money(Float service_money) {
            this.service_money = service_money;
        }

        public TicketRule getRule() {
            return rule;
        }

        public void setRule(TicketRule rule) {
            this.rule = rule;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(city_id);
            dest.writeString(city_name);
            // writeValue records the value's type along with it, which readValue needs; a plain
            // writeFloat could not carry null.
            dest.writeValue(service_money);
            dest.writeSerializable(rule);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
