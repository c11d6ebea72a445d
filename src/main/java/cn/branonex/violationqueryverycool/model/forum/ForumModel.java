/*
 * Holds one forum's data: ids and names, counters mostly kept as strings, the current user's
 * membership, manager and sign-in flags, fueling status and rank fields, an admin object, tags and
 * a host-forum link. A Parcelable.Creator rebuilds it field by field from a Parcel in exactly the
 * order writeToParcel writes them. Eleven fields are left out of that pair, so they come back as
 * null or 0 after a round trip. Besides accessors, formatTopicCount shortens the topic count into
 * a w- or k-suffixed string, and getHost reads through the optional host-forum object.
 */
package cn.branonex.violationqueryverycool.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.violationqueryverycool.model.dratetia.BisAdminModel;
import cn.branonex.violationqueryverycool.model.dratetia.JiaYouStatusModel;
import com.branonex.libries.topic.model.TagModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.List;

public class ForumModel implements Parcelable {
    /**
     * Kept as the String "4", whereas forum_type below is an int, so any comparison between them
     * needs a conversion.
     */
    public static final String FORUM_TYPE_GUANFANG = "4";
    /**
     * act_city, city_name, gd_act_city, apply_nums, is_son_manager, son_manager_power,
     * latest_fueling_users, last_act_time, last_group_time, tags and host_forum are not parcelled.
     * After a Parcel round trip they hold null or 0.
     */
    private String act_city;
       protected String affiche  ;
        protected String all_posts;
        protected String all_topics  ;
    /**
     * allposts and all_posts are separate fields, each with its own accessor pair and its own slot
     * in the Parcel.
     */
    protected String allposts  ;
    protected int apply_nums;
        protected int auth ;
        protected int car_type;
    protected String cid ;
    private String city_name;
    protected String fid  ;
        protected String forum_sign;
    /**
     * Parcelled as an int in the very last slot on both the write and read side.
     */
    private int forum_type;
    protected String friends_count;
        /**
         * Written with writeParcelable and read back with JiaYouStatusModel's class loader, so a
         * null value survives as null.
         */
        protected JiaYouStatusModel fuel_status;
    protected String fueling_date ;
        protected int fueling_rank ;
    protected String fueling_time;
        protected int have_supported ;
    private String gd_act_city;

   protected String hot     ;
    private String if_flooding ;
    protected String intro ;
    protected int is_helper ;
        protected int is_manager ;
    protected int is_member ;
    protected String is_new  ;
        protected int is_sign_in;
    protected int is_son_manager;
    protected String join_level ;

   protected String join_limit ;
        protected List<UserInfo> latest_fueling_users;
    private String last_act_time;
        protected String last_topic_id ;
        protected String last_topic_title ;
        protected String last_topic_uid  ;
        private String last_group_time;
        protected int lv;
    private String official;
    private int online_num;
    protected String members ;
        protected String name    ;
        protected String new_members;
    protected String picture ;
    /**
     * rank and fueling_rank are separate ints, each written in its own position between the
     * fueling strings.
     */
    protected int rank;
        protected int s_o_j;
    protected int son_manager_power;
        protected String sort_name ;

   protected String support_count ;


    /**
     * Android calls createFromParcel and newArray, and both forward to readFromParcel and
     * newArrayOf, which do the actual work.
     */
    public static final Parcelable.Creator<ForumModel> CREATOR = new Parcelable.Creator<ForumModel>() {
        // Starts from the implicit no-argument constructor and assigns each field directly. The
        // reads must keep writeToParcel's order and types, because Parcel values carry no names,
        // and a single slip shifts every later field. Example: reading is_member before is_manager
        // would swap those two ints.
        public ForumModel readFromParcel(Parcel in) { ForumModel v = new ForumModel();v.fid = in.readString();
            v.cid = in.readString();
            v.uid = in.readString();
            v.name = in.readString();
            v.sort_name = in.readString();
            v.picture = in.readString();
            v.is_new = in.readString();

            // The counter strings topics through all_posts come next, matching the second block in
            // writeToParcel.
            v.topics = in.readString();
            v.allposts = in.readString();
            v.all_topics = in.readString();
            v.all_posts = in.readString();

            v.type = in.readString();
            v.members = in.readString();
            v.join_limit = in.readString();
            v.join_level = in.readString();
            v.support_count = in.readString();
            v.affiche = in.readString();
            v.intro = in.readString();
            v.hot = in.readString();
            // From have_supported through is_sign_in, six ints follow, and writeToParcel emits the
            // same six in the same order.
            v.have_supported = in.readInt();
            v.s_o_j = in.readInt();
            v.is_helper = in.readInt();
            v.is_manager = in.readInt();
            v.is_member = in.readInt();
            v.is_sign_in = in.readInt();
            v.last_topic_id = in.readString();
            v.last_topic_title = in.readString();
            v.last_topic_uid = in.readString();
            // readParcelable uses the given class loader to resolve the class recorded in the
            // stream. A null written by writeParcelable reads back as null.
            v.fuel_status = in.readParcelable(JiaYouStatusModel.class.getClassLoader());
            v.lv = in.readInt();
            v.fueling_time = in.readString();
            v.rank = in.readInt();
            v.fueling_date = in.readString();
            v.fueling_rank = in.readInt();
            v.car_type = in.readInt();
            v.auth = in.readInt();

            // forum_sign, friends_count and new_members open the tail block, which ends with
            // forum_type, the last value written. A field appended to writeToParcel goes after it
            // here too.
            v.forum_sign = in.readString();
            v.friends_count = in.readString();
            v.new_members = in.readString();
            // Same class-loader lookup as fuel_status, this time for the admin object.
            v.admin = in.readParcelable(BisAdminModel.class.getClassLoader());
            v.group_num = in.readInt();
            v.official = in.readString();
            v.if_flooding = in.readString();
            v.online_num = in.readInt();
            v.forum_type = in.readInt();
            return v;
        }

        // Plain array factory whose elements all start as null.
        public ForumModel[] newArrayOf(int size) {
            return new ForumModel[size];
        }

        @Override
        public ForumModel createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ForumModel[] newArray(int i) {
            return newArrayOf(i);
        }
    };
    /**
     * Fields declared after CREATOR are still ordinary instance fields. Declaration order has no
     * effect on the Parcel layout, which depends only on the call sequence in writeToParcel and
     * readFromParcel.
     */
    protected String topics ;
    protected String type;
    protected String uid   ;
    protected BisAdminModel admin;
    private int group_num;
    private List<TagModel> tags;
    private HostForumModel host_forum;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getJoin_limit() {
        return join_limit;
    }

    public void setJoin_limit(String join_limit) {
        this.join_limit = join_limit;
    }

    public String getJoin_level() {
        return join_level;
    }

    public void setJoin_level(String join_level) {
        this.join_level = join_level;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    /**
     * Returns the raw string as stored. formatTopicCount parses it and treats a null or
     * non-numeric value as 0.
     */
    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getAllposts() {
        return allposts;
    }

    public void setAllposts(String allposts) {
        this.allposts = allposts;
    }

    public String getAll_topics() {
        return all_topics;
    }

    public void setAll_topics(String all_topics) {
        this.all_topics = all_topics;
    }

    public String getAll_posts() {
        return all_posts;
    }

    public void setAll_posts(String all_posts) {
        this.all_posts = all_posts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupport_count() {
        return support_count;
    }

    public void setSupport_count(String support_count) {
        this.support_count = support_count;
    }

    public String getAffiche() {
        return affiche;
    }

    public void setAffiche(String affiche) {
        this.affiche = affiche;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getHave_supported() {
        return have_supported;
    }

    public void setHave_supported(int have_supported) {
        this.have_supported = have_supported;
    }

    public int getS_o_j() {
        return s_o_j;
    }

    public void setS_o_j(int s_o_j) {
        this.s_o_j = s_o_j;
    }

    public int getIs_helper() {
        return is_helper;
    }

    public void setIs_helper(int is_helper) {
        this.is_helper = is_helper;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public BisAdminModel getAdmin() {
        return admin;
    }

    public void setAdmin(BisAdminModel admin) {
        this.admin = admin;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getLast_topic_id() {
        return last_topic_id;
    }

    public void setLast_topic_id(String last_topic_id) {
        this.last_topic_id = last_topic_id;
    }

    public String getLast_topic_title() {
        return last_topic_title;
    }

    public void setLast_topic_title(String last_topic_title) {
        this.last_topic_title = last_topic_title;
    }

    public String getLast_topic_uid() {
        return last_topic_uid;
    }

    public void setLast_topic_uid(String last_topic_uid) {
        this.last_topic_uid = last_topic_uid;
    }

    public int getIs_sign_in() {
        return is_sign_in;
    }

    public void setIs_sign_in(int is_sign_in) {
        this.is_sign_in = is_sign_in;
    }

    public List<UserInfo> getLatest_fueling_users() {
        return latest_fueling_users;
    }

    public void setLatest_fueling_users(List<UserInfo> latest_fueling_users) {
        this.latest_fueling_users = latest_fueling_users;
    }

    public JiaYouStatusModel getFuel_status() {
        return fuel_status;
    }

    public void setFuel_status(JiaYouStatusModel fuel_status) {
        this.fuel_status = fuel_status;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getFueling_time() {
        return fueling_time;
    }

    public void setFueling_time(String fueling_time) {
        this.fueling_time = fueling_time;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFueling_date() {
        return fueling_date;
    }

    public void setFueling_date(String fueling_date) {
        this.fueling_date = fueling_date;
    }

    public int getFueling_rank() {
        return fueling_rank;
    }

    public void setFueling_rank(int fueling_rank) {
        this.fueling_rank = fueling_rank;
    }

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getSon_manager_power() {
        return son_manager_power;
    }

    public void setSon_manager_power(int son_manager_power) {
        this.son_manager_power = son_manager_power;
    }

    public int getIs_son_manager() {
        return is_son_manager;
    }

    public void setIs_son_manager(int is_son_manager) {
        this.is_son_manager = is_son_manager;
    }

    public String getForum_sign() {
        return forum_sign;
    }

    public void setForum_sign(String forum_sign) {
        this.forum_sign = forum_sign;
    }

    public String getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(String friends_count) {
        this.friends_count = friends_count;
    }

    public String getNew_members() {
        return new_members;
    }

    public void setNew_members(String new_members) {
        this.new_members = new_members;
    }

    public int getApply_nums() {
        return apply_nums;
    }

    public void setApply_nums(int apply_nums) {
        this.apply_nums = apply_nums;
    }

    /**
     * May return null. getHost guards against that case, while this getter returns the object as
     * it is.
     */
    public HostForumModel getHost_forum() {
        return host_forum;
    }

    public void setHost_forum(HostForumModel host_forum) {
        this.host_forum = host_forum;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public int getGroup_num() {
        return group_num;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getAct_city() {
        return act_city;
    }

    public void setAct_city(String act_city) {
        this.act_city = act_city;
    }

    public String getGd_act_city() {
        return gd_act_city;
    }

    public void setGd_act_city(String gd_act_city) {
        this.gd_act_city = gd_act_city;
    }

    public String getLast_group_time(){
        return last_group_time;
    }

    public void setLast_group_time(String last_group_time){
        this.last_group_time=last_group_time;
    }

    public String getLast_act_time() {
        return last_act_time;
    }

    public void setLast_act_time(String last_act_time) {
        this.last_act_time = last_act_time;
    }

    public String getIf_flooding() {
        return if_flooding;
    }

    public void setIf_flooding(String if_flooding) {
        this.if_flooding = if_flooding;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    /**
     * Integer division truncates: 25000 gives wan 2 and "2w", 19999 gives "1w", 1500 gives "1k",
     * and 999 stays "999".
     */
    public String formatTopicCount() {
        int topicCount = 0;
        // A null, non-numeric or out-of-int-range topics string makes parseInt throw. The
        // exception is ignored, so the count stays 0 and the method returns "0".
        try {
            topicCount = Integer.parseInt(getTopics());
        } catch (Exception e) { }
        // The 10000 test runs before the 1000 test so that values of ten thousand or more never
        // get a k suffix.
        int wan = topicCount / 10000;
        if (wan > 0) {
            return wan + "w";
        }
        int k = topicCount / 1000;
        // A negative count such as -5000 gives wan 0 and k -5, fails both tests, and is returned
        // unchanged as "-5000".
        if (k > 0) {
            return k + "k";
        }
        return topicCount + "";
    }

    public int getForum_type() {
        return forum_type;
    }

    public void setForum_type(int forum_type) {
        this.forum_type = forum_type;
    }

    /**
     * Returns host_forum's getHostForums value, or 0 when no host forum is set, so callers need no
     * null check.
     */
    public int getHost() {
        if (host_forum != null) {
            return host_forum.getHostForums();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fid);
        dest.writeString(this.cid);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.sort_name);
        dest.writeString(this.picture);
        dest.writeString(this.is_new);

        dest.writeString(this.topics);
        dest.writeString(this.allposts);
        dest.writeString(this.all_topics);
        dest.writeString(this.all_posts);

        dest.writeString(this.type);
        dest.writeString(this.members);
        dest.writeString(this.join_limit);
        dest.writeString(this.join_level);
        dest.writeString(this.support_count);
        dest.writeString(this.affiche);
        dest.writeString(this.intro);
        dest.writeString(this.hot);
        // The six int flags from have_supported to is_sign_in must stay contiguous and in this
        // order to match the reader.
        dest.writeInt(this.have_supported);
        dest.writeInt(this.s_o_j);
        dest.writeInt(this.is_helper);
        dest.writeInt(this.is_manager);
        dest.writeInt(this.is_member);
        dest.writeInt(this.is_sign_in);

        dest.writeString(this.last_topic_id);
        dest.writeString(this.last_topic_title);
        dest.writeString(this.last_topic_uid);
        // writeParcelable records the object's class name before its contents, and readParcelable
        // later resolves that name with the class loader it is given.
        dest.writeParcelable(this.fuel_status, flags);
        dest.writeInt(this.lv);
        dest.writeString(this.fueling_time);
        dest.writeInt(this.rank);
        dest.writeString(this.fueling_date);
        dest.writeInt(this.fueling_rank);
        dest.writeInt(this.car_type);
        dest.writeInt(this.auth);

        dest.writeString(this.forum_sign);
        dest.writeString(this.friends_count);
        dest.writeString(this.new_members);
        dest.writeParcelable(this.admin, flags);
        dest.writeInt(this.group_num);
        dest.writeString(this.official);
        dest.writeString(this.if_flooding);
        dest.writeInt(this.online_num);
        // forum_type is last on both sides, so new fields belong after it in both methods.
        dest.writeInt(this.forum_type);
    }
}
