/*
 * Holds an inspection order's details, mapped to JSON keys through Gson SerializedName annotations
 * and passed between components as a Parcelable. The nested Contact, Express, ExpressTrack and
 * ReuploadImg types each write and read their own fields. The outer writeToParcel and Parcel
 * constructor must list every field in the same order, which starts with carNumber rather than
 * following declaration order. A new field has to be added at the same position in both methods.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CLCSInspectionOrderDetail implements Parcelable {

    public String money;
    public Contact contact;
    @SerializedName(value = "merchant_contact")
    public Contact merchantContact;
    public String telephone;
    /**
     * These annotations map differently spelled keys, such as orderCode into orderId, so renaming
     * a Java field here does not change its JSON key.
     */
    @SerializedName("orderstatus")
    public String orderStatus;
    @SerializedName("orderCode")
    public String orderId;
    @SerializedName("carno")
    public String carNumber;
    @SerializedName("audit_fail_reason")
    public String failReason;
    public String remark;
    @SerializedName("in_process_title")
    public String processTitle;
    @SerializedName("in_process_msg")
    public String processMsg;
    public String status;
    /**
     * state is a boxed Integer so that an absent value can stay null. It is parcelled with
     * writeValue and readValue, which carry that null through.
     */
    public Integer state;
    @SerializedName("refund_info")
    public List<CarServiceRefundInfo> refundInfoList;
    @SerializedName("refund_money")
    public String refundMoney;
    @SerializedName("pick_car_city_location")
    public String takeCarCity;
    @SerializedName("pick_car_city_address")
    public String takeCarAddress;
    @SerializedName("pick_car_time")
    public String takeCarTime;
    public Express express;
    public List<ReuploadImg> supplements;
    public String supplement_msg;
    @SerializedName("is_need_drive_licence")
    public String needDriveLicence;
    /**
     * need_notice is a primitive int and defaults to 0. Like the two license image fields, it has
     * a getter and setter alongside its public field.
     */
    public int need_notice;
    public String licensefront_img;
    public String licenseback_img;

    public void setNeed_notice(int need_notice) {
        this.need_notice = need_notice;
    }

    public int getNeed_notice() {
        return need_notice;
    }

    public void setLicensefront_img(String licensefront_img) {
        this.licensefront_img = licensefront_img;
    }

    public String getLicensefront_img() {
        return licensefront_img;
    }

    public void setLicenseback_img(String licenseback_img) {
        this.licenseback_img = licenseback_img;
    }

    public String getLicenseback_img() {
        return licenseback_img;
    }

    /**
     * Contact reads its four fields from the keys nickname, telephone, postregion and postaddress.
     * Both writeToParcel and the Parcel constructor handle them in the order name, phone, region,
     * address.
     */
    public static class Contact implements Parcelable {
        @SerializedName(value = "nickname")
        public String name;
        @SerializedName(value = "telephone")
        public String phone;
        @SerializedName(value = "postregion")
        public String region;
        @SerializedName(value = "postaddress")
        public String address;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(region);
            dest.writeString(address);
        }

        public Contact() {
        }

        protected Contact(Parcel in) {
            name = in.readString();
            phone = in.readString();
            region = in.readString();
            address = in.readString();
        }

        public static final Creator<Contact> CREATOR = new Creator<Contact>() {
            @Override
            public Contact createFromParcel(Parcel source) {
                return new Contact(source);
            }

            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };
    }

    /**
     * Express parcels logistics as a typed list after its four strings, and createTypedArrayList
     * rebuilds each entry through ExpressTrack.CREATOR.
     */
    public static class Express implements Parcelable {
        public String id;
        public String name;
        public String code;
        public String number;
        public List<ExpressTrack> logistics;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(code);
            dest.writeString(number);
            dest.writeTypedList(logistics);
        }

        public Express() {
        }

        protected Express(Parcel in) {
            id = in.readString();
            name = in.readString();
            code = in.readString();
            number = in.readString();
            logistics = in.createTypedArrayList(ExpressTrack.CREATOR);
        }

        public static final Creator<Express> CREATOR = new Creator<Express>() {
            @Override
            public Express createFromParcel(Parcel source) {
                return new Express(source);
            }

            @Override
            public Express[] newArray(int size) {
                return new Express[size];
            }
        };
    }

    public static class ExpressTrack implements Parcelable {
        /**
         * time is a primitive long, written with writeLong and read back with readLong in the same
         * slot, before desc.
         */
        public long time;
        public String desc;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.time);
            dest.writeString(this.desc);
        }

        public ExpressTrack() {
        }

        protected ExpressTrack(Parcel in) {
            this.time = in.readLong();
            this.desc = in.readString();
        }

        public static final Creator<ExpressTrack> CREATOR = new Creator<ExpressTrack>() {
            @Override
            public ExpressTrack createFromParcel(Parcel source) {
                return new ExpressTrack(source);
            }

            @Override
            public ExpressTrack[] newArray(int size) {
                return new ExpressTrack[size];
            }
        };
    }

    /**
     * A list of these is written with writeTypedList, which stores each element without a class
     * name. Reading it back therefore needs ReuploadImg.CREATOR rather than a class loader.
     */
    public static class ReuploadImg implements Parcelable {
        public String key;

        public ReuploadImg() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
        }

        protected ReuploadImg(Parcel in) {
            this.key = in.readString();
        }

        public static final Creator<ReuploadImg> CREATOR = new Creator<ReuploadImg>() {
            @Override
            public ReuploadImg createFromParcel(Parcel source) {
                return new ReuploadImg(source);
            }

            @Override
            public ReuploadImg[] newArray(int size) {
                return new ReuploadImg[size];
            }
        };
    }

    /**
     * The no-argument constructor leaves every field at its default, for example state null and
     * need_notice 0.
     */
    public CLCSInspectionOrderDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // carNumber comes first here and in the Parcel constructor, and the rest of the sequence
        // must match that constructor field for field.
        dest.writeString(this.carNumber);
        dest.writeString(this.money);
        // writeParcelable records the class name, so the reader needs a class loader that can find
        // Contact. A null contact is written as null and read back as null.
        dest.writeParcelable(this.contact, flags);
        dest.writeParcelable(this.merchantContact, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.orderStatus);
        // writeList writes each element with writeValue, so CarServiceRefundInfo entries are
        // tagged by type, and the reader needs that class's loader.
        dest.writeList(this.refundInfoList);
        dest.writeString(this.telephone);
        dest.writeString(this.failReason);
        dest.writeString(this.remark);
        dest.writeString(this.processTitle);
        dest.writeString(this.processMsg);
        dest.writeString(this.status);
        dest.writeValue(this.state);
        dest.writeString(this.refundMoney);
        dest.writeString(this.takeCarCity);
        dest.writeString(this.takeCarAddress);
        dest.writeString(this.takeCarTime);
        dest.writeParcelable(this.express, flags);
        dest.writeTypedList(this.supplements);
        dest.writeString(this.supplement_msg);
        dest.writeString(this.needDriveLicence);
        dest.writeInt(this.need_notice);
        dest.writeString(this.licensefront_img);
        dest.writeString(this.licenseback_img);
    }

    protected CLCSInspectionOrderDetail(Parcel in) {
        this.carNumber = in.readString();
        this.money = in.readString();
        this.contact = in.readParcelable(Contact.class.getClassLoader());
        this.merchantContact = in.readParcelable(Contact.class.getClassLoader());
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        // The list is created first because readList fills an existing list instead of returning a
        // new one.
        this.refundInfoList = new ArrayList<>();
        in.readList(this.refundInfoList, CarServiceRefundInfo.class.getClassLoader());
        this.telephone = in.readString();
        this.failReason = in.readString();
        this.remark = in.readString();
        this.processTitle = in.readString();
        this.processMsg = in.readString();
        this.status = in.readString();
        // readValue returns Object, so this cast relies on writeToParcel having put an Integer or
        // null in this slot with writeValue.
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.refundMoney = in.readString();
        this.takeCarCity = in.readString();
        this.takeCarAddress = in.readString();
        this.takeCarTime = in.readString();
        this.express = in.readParcelable(Express.class.getClassLoader());
        this.supplements = in.createTypedArrayList(ReuploadImg.CREATOR);
        this.supplement_msg = in.readString();
        this.needDriveLicence = in.readString();
        this.need_notice = in.readInt();
        this.licensefront_img = in.readString();
        this.licenseback_img = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a Parcel, and it
     * forwards to the protected constructor.
     */
    public static final Creator<CLCSInspectionOrderDetail> CREATOR = new Creator<CLCSInspectionOrderDetail>() {
        @Override
        public CLCSInspectionOrderDetail createFromParcel(Parcel source) {
            return new CLCSInspectionOrderDetail(source);
        }

        @Override
        public CLCSInspectionOrderDetail[] newArray(int size) {
            return new CLCSInspectionOrderDetail[size];
        }
    };
}
