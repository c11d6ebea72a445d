/*
 * Parcelable model for a page of news items: the outer object holds paging fields and a list of
 * HeadNews, each HeadNews holds a list of ImgModel, and each level writes its own fields before
 * handing the nested list to the child type's CREATOR. A Parcel carries no field names, so each
 * constructor must read in exactly the order its writeToParcel writes. HeadNews also keeps
 * per-item state that is never parceled: show and click flags in a bit set, plus show and click
 * times.
 */
package cn.branonex.violationqueryverycool.model.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class JsonHeadNewsModel implements Parcelable {
    public boolean has_more;
    public String min_behot_time;
    public String max_behot_time;
    public List<HeadNews> data;
    public int show_num;
    public String title;
    public String more;
    public String more_link;
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel always has this back at
     * true.
     */
    public boolean needRefresh = true;

    public JsonHeadNewsModel() {
    }

    /**
     * Reads in the same order writeToParcel writes; adding or moving a field on one side only
     * shifts every later read. has_more travels as a byte, 1 or 0.
     */
    protected JsonHeadNewsModel(Parcel in) {
        has_more = in.readByte() != 0;
        min_behot_time = in.readString();
        max_behot_time = in.readString();
        // A list written as null by writeTypedList comes back as null, not empty.
        data = in.createTypedArrayList(HeadNews.CREATOR);
        show_num = in.readInt();
        title = in.readString();
        more = in.readString();
        more_link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (has_more ? 1 : 0));
        dest.writeString(min_behot_time);
        dest.writeString(max_behot_time);
        dest.writeTypedList(data);
        dest.writeInt(show_num);
        dest.writeString(title);
        dest.writeString(more);
        dest.writeString(more_link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsonHeadNewsModel> CREATOR = new Creator<JsonHeadNewsModel>() {
        @Override
        public JsonHeadNewsModel createFromParcel(Parcel in) {
            return new JsonHeadNewsModel(in);
        }

        @Override
        public JsonHeadNewsModel[] newArray(int size) {
            return new JsonHeadNewsModel[size];
        }
    };

    public static class HeadNews implements Parcelable {
        public String group_id;
        public String has_video;
        public String tag;
        public String title;
        public String source;
        public long publish_time;
        public String share_url;
        public String article_url;
        public String label;
        public String comment_count;
        public List<ImgModel> img;
        public String ad_id;
        public List<String> click_url;
        public List<String> show_url;
        String show_type;
        /**
         * This field and the three below are not parceled, so an unparceled HeadNews has main
         * false, both times 0 and no show or click flags.
         */
        public boolean main;

        public long show_time;
        public long click_time;
        // 上报状态
        int na_status;
        // 上报状态标识：ENABLE_SHOW 展示
        public static final int ENABLE_SHOW = 1;
        // 上报状态标识：ENABLE_CLICK 点击
        public static final int ENABLE_CLICK = 2;

        /**
         * A single image with a show_type other than "1" is neither big-image nor multi-image.
         */
        public boolean isBigImg() {
            return TextUtils.equals(show_type, "1") && img != null && img.size() == 1;
        }

        public boolean isAd() {
            // TextUtils.equals accepts a null tag, so a missing tag or an empty ad_id both give
            // false.
            return TextUtils.equals(tag, "ad") && !TextUtils.isEmpty(ad_id);
        }

        public boolean isMultiImg() {
            // Two or more images count whatever show_type is; a null img gives false.
            return img != null && img.size() >= 2;
        }

        public boolean isVideo() {
            // True only for the exact string "1"; null, "0" or "true" give false.
            return !TextUtils.isEmpty(has_video) && TextUtils.equals(has_video, "1");
        }

        public boolean hadShow() {
            // Masks out the show bit, so a status of 3 (show and click) still reports true.
            return (na_status & ENABLE_SHOW) == ENABLE_SHOW;
        }

        public void setNa_status(int na_status) {
            // ORs the argument in, so flags only accumulate: ENABLE_SHOW then ENABLE_CLICK gives 1
            // | 2 = 3, passing 0 changes nothing, and no method here clears a bit.
            this.na_status = this.na_status | na_status;
        }

        public boolean hadClick() {
            return (na_status & ENABLE_CLICK) == ENABLE_CLICK;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // img is written after the two URL lists and show_type last, unlike the field order;
            // the Parcel constructor must keep this same order.
            dest.writeString(this.group_id);
            dest.writeString(this.has_video);
            dest.writeString(this.tag);
            dest.writeString(this.title);
            dest.writeString(this.source);
            dest.writeLong(this.publish_time);
            dest.writeString(this.share_url);
            dest.writeString(this.article_url);
            dest.writeString(this.label);
            dest.writeString(this.comment_count);
            dest.writeString(this.ad_id);
            dest.writeStringList(this.click_url);
            dest.writeStringList(this.show_url);
            dest.writeTypedList(this.img);
            dest.writeString(this.show_type);
        }

        public HeadNews() {
        }

        protected HeadNews(Parcel in) {
            this.group_id = in.readString();
            this.has_video = in.readString();
            this.tag = in.readString();
            this.title = in.readString();
            this.source = in.readString();
            this.publish_time = in.readLong();
            this.share_url = in.readString();
            this.article_url = in.readString();
            this.label = in.readString();
            this.comment_count = in.readString();
            this.ad_id = in.readString();
            this.click_url = in.createStringArrayList();
            this.show_url = in.createStringArrayList();
            this.img = in.createTypedArrayList(ImgModel.CREATOR);
            this.show_type = in.readString();
        }

        public static final Creator<HeadNews> CREATOR = new Creator<HeadNews>() {
            @Override
            public HeadNews createFromParcel(Parcel source) {
                return new HeadNews(source);
            }

            @Override
            public HeadNews[] newArray(int size) {
                return new HeadNews[size];
            }
        };
    }

    public static class ImgModel implements Parcelable {
        public String url;
        public int width;
        public int height;

        public boolean isEmpty() {
            // Looks only at size: width or height 0 gives true even with a url set.
            return width == 0 || height == 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        public ImgModel() {
        }

        protected ImgModel(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public static final Creator<ImgModel> CREATOR = new Creator<ImgModel>() {
            @Override
            public ImgModel createFromParcel(Parcel source) {
                return new ImgModel(source);
            }

            @Override
            public ImgModel[] newArray(int size) {
                return new ImgModel[size];
            }
        };
    }
}
