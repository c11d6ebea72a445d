package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The oil-card recharge info: the card providers (with the prefixes and lengths of their card
 * numbers) and the promotion link of the page.
 */
public class CarServiceOilCardRechargeInfoModel {
    private ArrayList<ProviderInfo> menu;
    private FavourableLink favourable_link;
    /** The recharge page's pay button text. */
    private String button_text;

    public String getButton_text() {
        return button_text;
    }

    public ArrayList<ProviderInfo> getMenu() {
        return menu;
    }

    public FavourableLink getFavourable_link() {
        return favourable_link;
    }

    /** One face value of a card's recharge menu: what is topped up, what it costs, whether it is out. */
    public static class Price {
        private String topup;
        private String price;
        private String sold_out;
        /** Its place in the menu, sent with the order as price_type. */
        private String index;

        public String getTopup() {
            return topup;
        }

        public String getPrice() {
            return price;
        }

        public String getSold_out() {
            return sold_out;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }

    public static class FavourableLink {
        private String content;
        private String link;

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }

    public static class ProviderInfo implements Parcelable {

        public static final Creator<ProviderInfo> CREATOR = new Creator<ProviderInfo>() {
            @Override
            public ProviderInfo createFromParcel(Parcel source) {
                return new ProviderInfo(source);
            }

            @Override
            public ProviderInfo[] newArray(int size) {
                return new ProviderInfo[size];
            }
        };

        private ArrayList<String> cardPrefix;
        private ArrayList<String> cardLength;
        /** The card type, its recharge tips and face values: read on the recharge page only, not parcelled. */
        private String id;
        private String tips;
        private ArrayList<Price> list;

        public String getId() {
            return id;
        }

        public String getTips() {
            return tips;
        }

        public ArrayList<Price> getList() {
            return list;
        }

        public ProviderInfo() {
        }

        protected ProviderInfo(Parcel in) {
            this.cardPrefix = in.createStringArrayList();
            this.cardLength = in.createStringArrayList();
        }

        public ArrayList<String> getCardPrefix() {
            return cardPrefix;
        }

        public ArrayList<String> getCardLength() {
            return cardLength;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.cardPrefix);
            dest.writeStringList(this.cardLength);
        }
    }
}
