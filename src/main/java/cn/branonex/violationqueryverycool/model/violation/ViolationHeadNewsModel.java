/*
 * Models one page of a news feed that may contain ads. The page carries paging values, a title, a
 * more link and a list of HeadNews items, each with optional ImgModel images. All three types are
 * Parcelable, with writeToParcel and the Parcel constructor kept in the same field order. Ad items
 * record whether their show and click have been reported in the na_status bit field.
 */
package cn.branonex.violationqueryverycool.model.violation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ViolationHeadNewsModel implements Parcelable {

    /**
     * has_more : true
     * min_behot_time : 0
     * max_behot_time : 0
     * data : [{"group_id":"","share_url":"","show_url":[]}]
     * show_num : 1
     */

    public boolean has_more;
    public String min_behot_time;
    public String max_behot_time;
    public int show_num;
    public List<HeadNews> data;
    public String title;
    public String more;
    public String more_link;

    //当前数据是否需要刷新
    public boolean needRefresh=true;

    public ViolationHeadNewsModel() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. needRefresh is not parcelled, but its
     * field initializer runs for this constructor too, so every rebuilt copy starts with it set to
     * true.
     */
    protected ViolationHeadNewsModel(Parcel in) {
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        has_more = in.readByte() != 0;
        min_behot_time = in.readString();
        max_behot_time = in.readString();
        // Android writes a null list as a -1 length, so a null data list comes back as null rather
        // than empty.
        data = in.createTypedArrayList(HeadNews.CREATOR);
        show_num = in.readInt();
        title = in.readString();
        more = in.readString();
        more_link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(has_more ? (byte) 1 : (byte) 0);
        dest.writeString(min_behot_time);
        dest.writeString(max_behot_time);
        dest.writeTypedList(data);
        dest.writeInt(show_num);
        dest.writeString(title);
        dest.writeString(more);
        dest.writeString(more_link);
    }

    public static final Creator<ViolationHeadNewsModel> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public ViolationHeadNewsModel[] createArray(int size) {
            return new ViolationHeadNewsModel[size];
        }

        public ViolationHeadNewsModel parseFromParcel(Parcel source) {
            return new ViolationHeadNewsModel(source);
        }
    };

    /**
     * One feed entry, either a news article or an ad. The helper methods below classify it for
     * display, and na_status records report progress as bits.
     */
    public static class HeadNews implements Parcelable {
        /**
         * group_id :
         * share_url :
         * show_url : []
         */
        public String title;
        public String label;
        public String source;
        public boolean main;
        public long show_time;
        public long click_time;
        public String has_video;
        /**
         * 新闻标签
         */
        public String tag;
        /**
         * 新闻ID
         */
        public String group_id;
        /**
         * 新闻时间
         */
        public long publish_time;
        /**
         * 下载地址
         */
        public String share_url;
        /**
         * 跳转地址
         */
        public String article_url;
        /**
         * 评论数
         */
        public String comment_count;
        /**
         * 广告ID
         */
        public String ad_id;
        public List<String> click_url;
        public List<String> show_url;
        /**
         * img : [{"url":"","width":0,"height":0}]
         */
        public List<ImgModel> img;
        /**
         * show_type : 1/2/3 1:单大图 2:三小图 3:视频
         */
        String show_type; // 广告特有字段

        /**
         * 数据处理时需要的状态标识字段【0000 0000】
         */
        int na_status; //广告功能状态 二进制表示 第1位表示是否上报过展示，第2位表示是否上报过点击

        /**
         * True only for show_type "1" with exactly one image; for example show_type "1" with three
         * images is false, though isMultiImg is true.
         */
        public boolean isBigImg(){
            return TextUtils.equals(show_type, "1") && img != null && img.size() == 1;
        }

        public boolean isAd(){
            return TextUtils.equals(tag,"ad") && !TextUtils.isEmpty(ad_id);
        }
        /**
         * Depends only on the image count, so two or more images qualify whatever show_type says.
         */
        public boolean isMultiImg(){
            return img != null && img.size() >= 2;
        }
        public boolean isVideo(){
            return !TextUtils.isEmpty(has_video) && TextUtils.equals(has_video,"1");
        }

        /**
         * Bit values inside na_status: 1 marks that a show was reported, 2 that a click was
         * reported, and both give 3.
         */
        public static final int ENABLE_SHOW = 1;
        public static final int ENABLE_CLICK = 2;

        public boolean hadShow(){ return (na_status & ENABLE_SHOW) == ENABLE_SHOW; }

        /**
         * ORs the argument into the current value, so bits are only added and never cleared.
         * Example: status 1, then setNa_status(2), gives 3, and both hadShow and hadClick return
         * true; setNa_status(0) changes nothing.
         */
        public void setNa_status(int na_status) {
            this.na_status = na_status | this.na_status;
        }

        public boolean hadClick(){
            return (na_status & ENABLE_CLICK) == ENABLE_CLICK;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_id);
            dest.writeString(has_video);
            dest.writeString(tag);
            dest.writeString(title);
            dest.writeString(source);
            dest.writeLong(publish_time);
            dest.writeString(share_url);
            dest.writeString(article_url);
            dest.writeString(label);
            dest.writeString(comment_count);
            dest.writeString(ad_id);
            dest.writeStringList(click_url);
            dest.writeStringList(show_url);
            dest.writeTypedList(img);
            dest.writeString(show_type);
        }

        public HeadNews() {
        }

        protected HeadNews(Parcel in) {
            group_id = in.readString();
            has_video = in.readString();
            tag = in.readString();
            title = in.readString();
            source = in.readString();
            publish_time = in.readLong();
            share_url = in.readString();
            article_url = in.readString();
            label = in.readString();
            comment_count = in.readString();
            ad_id = in.readString();
            click_url = in.createStringArrayList();
            show_url = in.createStringArrayList();
            img = in.createTypedArrayList(ImgModel.CREATOR);
            show_type = in.readString();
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

        /**
         * url :
         * width : 0
         * height : 0
         */

        public String url;
        public int width;
        public int height;

        /**
         * An image counts as empty when either dimension is 0, even if url is set, e.g. width 0
         * and height 300.
         */
        public boolean isEmpty() {
            return width == 0 || height == 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public ImgModel() {
        }

        protected ImgModel(Parcel in) {
            url = in.readString();
            width = in.readInt();
            height = in.readInt();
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
