/*
 * Holds the top-up options a server returns for two kinds, bill and flow: on/off flags and
 * messages for each kind, tip collections, and a list of TelephoneTopUpInfo providers per kind,
 * each with its Price entries. Gson fills the outer class. TelephoneTopUpInfo and Price are also
 * Parcelable. A provider writes its prices as a typed list, and the reader rebuilds them through
 * Price.CREATOR.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarServiceTelephoneTopUpProviderModel {

    /**
     * bill_online and flow_online arrive as int flags, and an absent key leaves 0.
     */
    @SerializedName("bill_online")
    private int isRechargeOn;

    @SerializedName("flow_online")
    private int isFlowOn;

    @SerializedName("bill_msg")
    private String billMsg;

    @SerializedName("flow_msg")
    private String flowMsg;

    /**
     * Gson reads JSON object names as map keys and parses them to Integer, so each name must be
     * numeric. A name such as "1" becomes key 1, and a non-numeric name makes parsing fail.
     */
    @SerializedName("bill_tips")
    private HashMap<Integer, ArrayList<String>> billTips;

    @SerializedName("other_tips")
    private HashMap<Integer, ArrayList<String>> otherTips;

    /**
     * Flow tips are one flat list, unlike the bill and other tips, which are grouped under integer
     * keys.
     */
    @SerializedName("flow_tips")
    private ArrayList<String> flowTips;

    /**
     * bill and flow bind by their field names and hold the providers for each kind; either stays
     * null if its key is missing.
     */
    private ArrayList<TelephoneTopUpInfo> bill;
    private ArrayList<TelephoneTopUpInfo> flow;

    public int getIsRechargeOn() {
        return isRechargeOn;
    }

    public void setIsRechargeOn(int isRechargeOn) {
        this.isRechargeOn = isRechargeOn;
    }

    public int getIsFlowOn() {
        return isFlowOn;
    }

    public void setIsFlowOn(int isFlowOn) {
        this.isFlowOn = isFlowOn;
    }

    public String getBillMsg() {
        return billMsg;
    }

    public void setBillMsg(String billMsg) {
        this.billMsg = billMsg;
    }

    public String getFlowMsg() {
        return flowMsg;
    }

    public void setFlowMsg(String flowMsg) {
        this.flowMsg = flowMsg;
    }

    public HashMap<Integer, ArrayList<String>> getBillTips() {
        return billTips;
    }

    public void setBillTips(HashMap<Integer, ArrayList<String>> billTips) {
        this.billTips = billTips;
    }

    public void setOtherTips(HashMap<Integer, ArrayList<String>> otherTips) {
        this.otherTips = otherTips;
    }

    public HashMap<Integer, ArrayList<String>> getOtherTips() {
        return otherTips;
    }

    public ArrayList<String> getFlowTips() {
        return flowTips;
    }

    public void setFlowTips(ArrayList<String> flowTips) {
        this.flowTips = flowTips;
    }

    public ArrayList<TelephoneTopUpInfo> getBill() {
        return bill;
    }

    public void setBill(ArrayList<TelephoneTopUpInfo> bill) {
        this.bill = bill;
    }

    public ArrayList<TelephoneTopUpInfo> getFlow() {
        return flow;
    }

    public void setFlow(ArrayList<TelephoneTopUpInfo> flow) {
        this.flow = flow;
    }

    /**
     * One provider with an id, a name and its list of prices.
     */
    public static class TelephoneTopUpInfo implements Parcelable {

        private String id;
        private String name;
        /**
         * Declared as List; Gson fills it with an ArrayList, and the parcel constructor fills it
         * with the ArrayList from createTypedArrayList.
         */
        private List<Price> list;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Price> getList() {
            return list;
        }

        public void setList(List<Price> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            // writeTypedList writes the count and each Price without class names; a null list is
            // written as -1 and comes back null from createTypedArrayList.
            dest.writeTypedList(this.list);
        }

        public TelephoneTopUpInfo() {
        }

        protected TelephoneTopUpInfo(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            // Price.CREATOR rebuilds each element, matching the typed write in writeToParcel.
            this.list = in.createTypedArrayList(Price.CREATOR);
        }

        /**
         * Must be public, static and named exactly CREATOR for Android to find it when a
         * TelephoneTopUpInfo is read from a parcel.
         */
        public static final Parcelable.Creator<TelephoneTopUpInfo> CREATOR = new Parcelable.Creator<TelephoneTopUpInfo>() {
            @Override
            public TelephoneTopUpInfo createFromParcel(Parcel source) {
                return new TelephoneTopUpInfo(source);
            }

            @Override
            public TelephoneTopUpInfo[] newArray(int size) {
                return new TelephoneTopUpInfo[size];
            }
        };
    }

    /**
     * One selectable amount within a provider.
     */
    public static class Price implements Parcelable {

        private String topup; // 充值金额
        private String price; // 支付金额
        private String desc; // 描述
        private int order_type; // 订单类型
        private int selected; // 是否选中

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getTopup() {
            return topup;
        }

        public void setTopup(String topup) {
            this.topup = topup;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getOrder_type() {
            return order_type;
        }

        public Price() {
        }

        /**
         * Reads topup, price, desc and order_type in the same order writeToParcel writes them.
         */
        protected Price(Parcel in) {
            this.topup = in.readString();
            this.price = in.readString();
            this.desc = in.readString();
            this.order_type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.topup);
            dest.writeString(this.price);
            dest.writeString(this.desc);
            // order_type is written as an int, so reading it with readString or moving it earlier
            // would misalign every value.
            dest.writeInt(this.order_type);
        }

        public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel source) {
                return new Price(source);
            }

            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };
    }
}
