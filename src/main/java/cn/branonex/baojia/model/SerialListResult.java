/*
 * Response whose data field is a list of SerialCard entries. Each card is a bundle of public
 * fields for picture, naming, tag and entrance values.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SerialListResult extends BaseResponse {

    public List<SerialCard> data;

    public static class SerialCard {
        public String Picture;
        public String SerialID;
        public String BrandName;
        public String AliasName;
        public String price_reduction;
        public String[] newTags;
        public SeriesDetail.BrandInfo brand;
        public String pic_group_count;
        public String AllSpell;
        public String Spelling;
        public String CoverPhoto;
        public String CoverPhotoSize;
        /**
         * Kept as an int, while the four BottomEntrance fields after it are Strings.
         */
        public int ShowBottomEntrance;
        public String BottomEntranceJump;
        public String BottomEntranceTitle;
        public String BottomEntranceSubTitle;
        public String BottomEntranceLink;
        public List<SeriesDetail.TopPriceButton> EntranceList;

        /**
         * Elements are typed Object, so readers must check each one's class before use.
         */
        public List<Object> tags; //标签
        public MarketAttribute market_attribute;
    }

}
