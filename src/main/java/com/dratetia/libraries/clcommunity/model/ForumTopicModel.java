/*
 * Forum topic model that extends BaseTopicModel with many response fields, nested helper types and
 * Parcelable support. Topic kinds are bit flags tested against getType(), and isPkType gives the
 * same test for a raw int. ForumNewTypeAdapter uses isPkType to choose the model class.
 * writeToParcel and the Parcel constructor must list the same fields in the same order and with
 * matching read and write calls, each after the superclass part. Fields left out of both, such as
 * the vote, exposure, information, apply_type and video fields, come back null or 0 after a parcel
 * round trip.
 */
package com.dratetia.libraries.clcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.information.InformationModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.branonex.libries.send.model.Media;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ForumTopicModel extends BaseTopicModel implements Parcelable {

    /**
     * 话题类型：广告
     */
    public static final int TOPIC_TYPE_AD = -1;

    /**
     * 置顶。
     */
    public static final int TopicTopTopic = 1 << 0;
    /**
     * 审核中。
     */
    public static final int TopicShen = 1 << 1;
    /**
     * 删帖。
     */
    public static final int TopicHasDelete = 1 << 2;
    /**
     * 是否是精华帖。
     */
    public static final int TopicJingHua = 1 << 3;
    /**
     * 核验。
     */
    public static final int TopicCheck = 1 << 4;
    /**
     * The topic flags are single bits of one int, so a topic can carry several at once. For
     * example, 9 (1 | 8) means pinned and essence.
     */
    public static final int TopicHasLock = 1 << 5;
    /**
     * 投票帖
     */
    public static final int TopicVote = 1 << 6;
    /**
     * 是否是疑问帖。
     */
    public static final int TopicJiWen = 1 << 8;

    /**
     * 资讯
     */
    public static final int INFORMATION = 1 << 10;

    /**
     * 活动
     */
    public static final int ACTIVITY = 1 << 11;

    /**
     * EXPOSURE is bit 13, value 8192.
     */
    public static final int EXPOSURE = 1 << 13;

    /**
     * The TIE_ZI_TYPE values reuse 1, 2, 4 and 8, the same bits as TopicTopTopic through
     * TopicJingHua. They can only be read against a field kept apart from the topic flags.
     */
    public static final int TIE_ZI_TYPE_NORMAL = 1 << 0;

    public static final int TIE_ZI_TYPE_QES = 1 << 1;

    public static final int TIE_ZI_TYPE_WATER_PASTE = 1 << 2;

    public static final int TIE_ZI_TYPE_CARCARD = 1 << 3;

    /**
     * The vote status values are plain codes 0, 1 and 2 rather than bits, so they are compared for
     * equality, not masked.
     */
    public static final int VOTE_STATUS_TIME_OVER = 0;
    public static final int VOTE_STATUS_DOING = 1;
    public static final int VOTE_STATUS_END = 2;

    /**
     * Like the status codes, the single and multiple vote types are plain values rather than bits.
     */
    public static final int VOTE_SINGLE_TYPE = 1;
    public static final int VOTE_MUTIL_TYPE = 2;

    public String ctime;
    public String last_post_uid;
    public String last_post_time;
    public String last_posts;
    public String lzposts;
    public String imgposts;
    public String imgs;
    public int topic_status;
    public String pv;
    public String favorites;
    public int good_answer;
    public String good_answer_gold;
    public String good_answer_pid;
    public String good_answer_uid;
    public String auth_id;
    public List<ImageModel> img;
    public int is_manager;
    public int is_son_manager;
    public int son_manager_power;
    public int is_helper;
    public int is_favorited;
    public String city_name;
    public String forum_name;
    public int isglobal;
    public String refferr;
    public String admires;
    public int is_admire;

    /**
     * "new" is a Java keyword and cannot name a field, so the JSON key "new" is mapped onto
     * is_new.
     */
    @SerializedName("new")
    public int is_new;

    public String name;
    public int action_type;
    public String status;
    public String is_full;
    public String day;
    public String supports;
    public String tfid;
    public String support_count;
    public String picture;
    public String tag_id;
    public String tag;
    public String prefix;
    public String id;
    public String description;
    public String vip;
    public String logo;
    public String address;
    public String show_addr;
    public String join_limit;
    public String members;
    public String lng;
    public String lat;
    public String mtime;
    public String im_id;
    public String distance;
    public String at_friend;
    public String adopt_time;

    public List<RichLinkModel> highlight;

    public int if_hot_vote;
    public int if_new;
    public String tag_txt;
    public String item_list_id;
    public String ask_tags;
    public ArrayList<VoteOption> vote_options;
    public ArrayList<ReplyRecord> user_vote;

    /**
     * Returns tag_txt unchanged; there is no separate season field.
     */
    public String getSeason() {
        return tag_txt;
    }

    public String share_url;

    public Vote vote;

    public Media media;

    /**
     * The test masks getType() with INFORMATION. For example, 1025 (1024 | 1) gives true and 1
     * gives false.
     */
    public boolean isInforType() {
        return (getType() & INFORMATION) == INFORMATION;
    }

    public List<TagWrapper> tags;

    public List<SoundModel> sound;

    public int art_source;

    public CarInfo exposure;

    public InformationModel information;

    public ApplyType apply_type;

    public List<TopicVideo> long_video;
    public List<TopicVideo> short_video;

    public static class CarInfo {
        public String id;
        public String carno;
        public String des;
    }

    public static class Vote implements java.io.Serializable {

        public String tid;
        public String expire;
        public int st;
        public String user_count;
        public String vid;
        public String fid;
        public int vote_type;

        public String type;
    }

    public ArrayList<VoteOption> getVote_options() {
        return vote_options;
    }

    public static class VoteOption implements java.io.Serializable {
        /**
         * Still public and still filled by Gson despite the deprecation.
         */
        @Deprecated
        public String object_id;
        public String desc;
        public String content;
        public String tid;
        public String oid;

        public String user_count;
        public int vote_percentage;

        public String name;
        public String model;
        public String price;
        public String yc_car_id;
        public List<BaseUserInfo> users;
        public String fid;
        public String url;

        /**
         * Gson fills this private field directly. Callers read it only through getColor.
         */
        private String color; // 投票选项颜色

        /**
         * Normalizes the color to a "#"-prefixed string. Null or "" gives "#C0C0C0", "FF0000"
         * becomes "#FF0000", and "#00FF00" is returned as is.
         */
        public String getColor() {
            if (TextUtils.isEmpty(color)) {
                return "#C0C0C0";
            }

            if (!color.startsWith("#")) {
                return String.format("#%s", color);
            }

            return color;
        }

    }

    /**
     * The mask uses bit 11 (2048). For example, 2049 gives true.
     */
    public boolean isActivityType() {
        return (getType() & ACTIVITY) == ACTIVITY;
    }

    public boolean isAskType() {
        // Using > 0 is the same as == TopicJiWen here, since masking with one bit yields only 0 or
        // 256.
        return (getType() & ForumTopicModel.TopicJiWen) > 0;
    }

    public static class ApplyType {
        public String title;
        public int type;
    }

    public int history_vote;

    /**
     * A parcelable audio entry. The url is written before the duration, and the Parcel constructor
     * reads them in that same order.
     */
    public static class SoundModel implements Parcelable {
        public String url;
        public String duration;

        public SoundModel() {
        }

        protected SoundModel(Parcel in) {
            url = in.readString();
            duration = in.readString();
        }

        /**
         * createTypedArrayList(SoundModel.CREATOR) in the topic's Parcel constructor relies on
         * this CREATOR.
         */
        public static final Creator<SoundModel> CREATOR = new Creator<SoundModel>() {
            @Override
            public SoundModel createFromParcel(Parcel in) {
                return new SoundModel(in);
            }

            @Override
            public SoundModel[] newArray(int size) {
                return new SoundModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(duration);
        }
    }

    /**
     * Gson and callers use this no-argument constructor; the fields keep Java defaults until
     * filled.
     */
    public ForumTopicModel() {
    }


    protected ForumTopicModel(Parcel in) {
        // The superclass reads its own fields first, matching super.writeToParcel running first in
        // writeToParcel.
        super(in);
        ctime = in.readString();
        last_post_uid = in.readString();
        last_post_time = in.readString();
        last_posts = in.readString();
        lzposts = in.readString();
        imgposts = in.readString();
        imgs = in.readString();
        topic_status = in.readInt();
        pv = in.readString();
        favorites = in.readString();
        good_answer = in.readInt();
        good_answer_gold = in.readString();
        good_answer_pid = in.readString();
        good_answer_uid = in.readString();
        auth_id = in.readString();
        // createTypedArrayList pairs with writeTypedList. A list written as null comes back null,
        // and an empty list comes back empty.
        img = in.createTypedArrayList(ImageModel.CREATOR);
        is_manager = in.readInt();
        is_son_manager = in.readInt();
        son_manager_power = in.readInt();
        is_helper = in.readInt();
        is_favorited = in.readInt();
        city_name = in.readString();
        forum_name = in.readString();
        isglobal = in.readInt();
        refferr = in.readString();
        admires = in.readString();
        is_admire = in.readInt();
        is_new = in.readInt();
        name = in.readString();
        action_type = in.readInt();
        status = in.readString();
        is_full = in.readString();
        day = in.readString();
        supports = in.readString();
        tfid = in.readString();
        support_count = in.readString();
        picture = in.readString();
        tag_id = in.readString();
        tag = in.readString();
        prefix = in.readString();
        id = in.readString();
        description = in.readString();
        vip = in.readString();
        logo = in.readString();
        address = in.readString();
        show_addr = in.readString();
        join_limit = in.readString();
        members = in.readString();
        lng = in.readString();
        lat = in.readString();
        mtime = in.readString();
        im_id = in.readString();
        distance = in.readString();
        at_friend = in.readString();
        adopt_time = in.readString();
        highlight = in.createTypedArrayList(RichLinkModel.CREATOR);
        if_hot_vote = in.readInt();
        if_new = in.readInt();
        tag_txt = in.readString();
        item_list_id = in.readString();
        ask_tags = in.readString();
        share_url = in.readString();
        // The class loader of Media is needed to rebuild the nested parcelable. A null media reads
        // back as null.
        media = in.readParcelable(Media.class.getClassLoader());
        tags = in.createTypedArrayList(TagWrapper.CREATOR);
        sound = in.createTypedArrayList(SoundModel.CREATOR);
        art_source = in.readInt();
        // Reviewing and shares come last here, matching their position at the end of
        // writeToParcel.
        reviewing = in.readParcelable(Reviewing.class.getClassLoader());
        shares = in.readInt();
    }

    /**
     * Android's Parcel machinery needs this static CREATOR to rebuild topics and arrays of them.
     */
    public static final Creator<ForumTopicModel> CREATOR = new Creator<ForumTopicModel>() {
        @Override
        public ForumTopicModel createFromParcel(Parcel in) {
            return new ForumTopicModel(in);
        }

        @Override
        public ForumTopicModel[] newArray(int size) {
            return new ForumTopicModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must be written before any of this class's fields, because the
        // Parcel constructor calls super(in) first.
        super.writeToParcel(dest, flags);
        dest.writeString(ctime);
        dest.writeString(last_post_uid);
        dest.writeString(last_post_time);
        dest.writeString(last_posts);
        dest.writeString(lzposts);
        dest.writeString(imgposts);
        dest.writeString(imgs);
        dest.writeInt(topic_status);
        dest.writeString(pv);
        dest.writeString(favorites);
        dest.writeInt(good_answer);
        dest.writeString(good_answer_gold);
        dest.writeString(good_answer_pid);
        dest.writeString(good_answer_uid);
        dest.writeString(auth_id);
        // writeTypedList writes a null marker for a null img list, so the read side gets null
        // back.
        dest.writeTypedList(img);
        dest.writeInt(is_manager);
        dest.writeInt(is_son_manager);
        dest.writeInt(son_manager_power);
        dest.writeInt(is_helper);
        dest.writeInt(is_favorited);
        dest.writeString(city_name);
        dest.writeString(forum_name);
        dest.writeInt(isglobal);
        dest.writeString(refferr);
        dest.writeString(admires);
        dest.writeInt(is_admire);
        dest.writeInt(is_new);
        dest.writeString(name);
        dest.writeInt(action_type);
        dest.writeString(status);
        dest.writeString(is_full);
        dest.writeString(day);
        dest.writeString(supports);
        dest.writeString(tfid);
        dest.writeString(support_count);
        dest.writeString(picture);
        dest.writeString(tag_id);
        dest.writeString(tag);
        dest.writeString(prefix);
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(vip);
        dest.writeString(logo);
        dest.writeString(address);
        dest.writeString(show_addr);
        dest.writeString(join_limit);
        dest.writeString(members);
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeString(mtime);
        dest.writeString(im_id);
        dest.writeString(distance);
        dest.writeString(at_friend);
        dest.writeString(adopt_time);
        dest.writeTypedList(highlight);
        dest.writeInt(if_hot_vote);
        dest.writeInt(if_new);
        dest.writeString(tag_txt);
        dest.writeString(item_list_id);
        dest.writeString(ask_tags);
        dest.writeString(share_url);
        dest.writeParcelable(media, flags);
        dest.writeTypedList(tags);
        dest.writeTypedList(sound);
        dest.writeInt(art_source);
        // Written with the same flags as media, and read back with Reviewing's class loader.
        dest.writeParcelable(reviewing, flags);
        dest.writeInt(shares);
    }

    /**
     * Tests bit 19 (PK, 524288) of a raw type value without needing an instance, as
     * ForumNewTypeAdapter does. For example, 524288 | 64 gives true and 64 gives false.
     */
    public static boolean isPkType(int type) {
        return (type & PK) > 0;
    }

    // 是否正在审核
    @SerializedName("is_reviewing")
    public Reviewing reviewing;

    // 分享次数
    public int shares;

    /**
     * A compile-time constant, so its position after isPkType does not matter.
     */
    private static final int PK = 1 << 19;
    /**
     * Holds the review state sent under "is_reviewing". Its three strings are parcelled in
     * declaration order, and the Parcel constructor reads them in that same order.
     */
    public static class Reviewing implements Parcelable {
        /**
         * The review flag is kept as a String, exactly as Gson reads it, with no conversion to
         * boolean.
         */
        @SerializedName("is_reviewing")
        public String isReviewing;
        @SerializedName("reviewing_tips")
        public String reviewingTips;
        @SerializedName("reviewing_share_tips")
        public String reviewingShareTips;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isReviewing);
            dest.writeString(reviewingTips);
            dest.writeString(reviewingShareTips);
        }

        public Reviewing() {
        }

        protected Reviewing(Parcel in) {
            isReviewing = in.readString();
            reviewingTips = in.readString();
            reviewingShareTips = in.readString();
        }

        /**
         * The topic's Parcel constructor relies on this CREATOR through readParcelable with
         * Reviewing's class loader.
         */
        public static final Creator<Reviewing> CREATOR = new Creator<Reviewing>() {
            @Override
            public Reviewing createFromParcel(Parcel in) {
                return new Reviewing(in);
            }

            @Override
            public Reviewing[] newArray(int size) {
                return new Reviewing[size];
            }
        };
    }

}
