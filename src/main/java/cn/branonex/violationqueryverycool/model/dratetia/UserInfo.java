/*
 * Holds one user's profile as it arrives in JSON and as it is passed between Android components.
 * Gson fills the fields, and the class implements Parcelable for the passing. Most members are
 * getter and setter pairs with no logic; the only derived checks, isAuth, isMan and isWoman,
 * compare raw codes. Equality and hashing rest on uid alone. Parceling writes a fixed subset of
 * fields in one order in writeToParcel and reads them back in that same order in CREATOR, so the
 * two lists must change together. The nested ShareInfoModel, Medal and UserIdentity types use the
 * same write-then-read pairing for their own fields.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;


public class UserInfo implements Parcelable {
    /**
     * The codes are strings, not numbers, so they match a string field such as admin_type only
     * through String.equals, never through numeric comparison.
     */
    public static final String ADMIN_TYPE_MANAGER = "1";//论坛管理员
    public static final String ADMIN_TYPE_NORMAL = "0";//普通会员
    public static final String ADMIN_TYPE_YUNYHING = "2";//运营


    /**
     * Filled from the JSON key apply but reached only through getCarAuthenticationInfo and
     * setCarAuthenticationInfo. It is not written by writeToParcel, so an unparceled copy has it
     * null.
     */
    private CarAuthenticationInfo apply;
    /**
     * Starts as an empty string rather than null. Two new instances with no uid set therefore
     * compare equal.
     */
    private String uid = "";

    /**
     * A client-side flag changed only through setSelected. It is not parceled, so an unparceled
     * copy starts as false.
     */
    private boolean isSelected;
    /**
     * Public with no accessors and filled from head_link. It is not parceled, so it is null after
     * a parcel round trip.
     */
    @SerializedName("head_link")
    public String headUrl;
    /**
     * 用户昵称
     */
    private String nick = "";
    /**
     * 否显示开启领取轮子推送
     */
    private String isReceiveWheelChildren;
    /**
     * 微吧名片图片
     */
    private String wallpaper;
    /**
     * 汽车名字
     */
    private String car_name;
    /**
     * 车牌
     */
    private String carno;
    private int adopts;
    private String no;
    /**
     * An int flag read from is_ban. It is left out of the parcel and reads 0 on an unparceled
     * copy.
     */
    private int is_ban;
    /**
     * 用户标志：0->游客(未登录) 1->注册用户 2-> 组长'
     */
    private String type;
    /**
     * 用户身份：0->用户 1->版主 2-> 管理员
     */
    private String identity;
    /**
     * today, yesterday and adopts are ints that are parceled next to each other near the end, in
     * the order adopts, today, yesterday; both parcel methods must keep that order.
     */
    private int today;
    //用户金币数
    private String gold;
    //用户发表的主题数量
    private String topics;
    //用户的发帖数
    private String posts;
    //用户精华帖数量
    private String kernels;
    //用户收藏的贴数
    @SerializedName("favorite_count")
    public String favoriteCount;
    //用户积分数量
    private String exp;
    private int yesterday;
    //用户性别:0->女,1->男
    private String sex;
    //用户头像缩略图地址
    private String avatar = "";
    //用户经纪人/粉丝数
    private String admires;
    //用户关注的经纪人数
    private String gods;
    //该用户的帖子关联图片数量
    private String imgs;
    //该用户拥有的社区数量
    private String forums;
    //等级
    private int level;
    private String ctime;
    /**
     * 用户车型
     */
    private String cartype;
    /**
     * 用户地区
     */
    private String cityid;
    /**
     * 手机号
     */
    private String phone = "";
    private String last_topic_time;
    /**
     * 升级所需经验
     */
    private String need_exp;
    /**
     * 等级进度
     */
    private String level_up_percent;
    /**
     * 驾龄
     */
    private int driving_years;
    /**
     * 安全等级
     */
    private int secure_level;
    /**
     * 经纬度
     */
    private String lat;
    /**
     * lat and lng stay strings exactly as delivered, so callers parse them before any numeric use.
     * Neither is parceled, so both come back null after a round trip.
     */
    private String lng;
    /**
     * 被关注者数
     */
    private String follower_total;
    /**
     * 关注者数
     */
    private String following_total;
    /**
     * 名称，可能为昵称，可能为真实姓名
     */
    private String name;
    /**
     * 是否为吧主 0、不是,1、是
     */
    private int is_manager;


    /**
     * A public int read from the key isblocked. It is parceled just before userIdentity.
     */
    @SerializedName("isblocked")
    public int isBlocked;


    /**
     * Read from big_player. It is not parceled, so it is 0 on an unparceled copy.
     */
    @SerializedName("big_player")
    private int bigPlayer;

    public int getBigPlayer() {
        return bigPlayer;
    }

    public void setBigPlayer(int bigPlayer) {
        this.bigPlayer = bigPlayer;
    }

    /**
     * 官方认证的认证信息
     */
    private Medal identity_auth;
    /**
     * 问答达人认证信息
     */
    private Medal ask_daren;
    /**
     * 后台用户类型
     */
    private String admin_type;

    /**
     * The name refers to car authentication, but the getter returns the apply field; it is null
     * until JSON or the setter supplies a value.
     */
    public CarAuthenticationInfo getCarAuthenticationInfo() {
        return apply;
    }

    public void setCarAuthenticationInfo(CarAuthenticationInfo auth) {
        apply = auth;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isChoosed) {
        isSelected = isChoosed;
    }

    public String getNick() {
        return nick;
    }

    /**
     * Returns "" on a fresh object. A setter or unparceling can still make it null, and equals and
     * hashCode both handle that case.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns nick, the same value as getNick.
     */
    public String getBeizName() {
        return nick;
    }

    public String getIsReceiveWheelChildren() {
        return isReceiveWheelChildren;
    }

    public void setIsReceiveWheelChildren(String isReceiveWheelChildren) {
        this.isReceiveWheelChildren = isReceiveWheelChildren;
    }

    /**
     * The field is declared further down. It is the last string written to and read from the
     * parcel, after label_identity.
     */
    public void setPersonal_info(String personal_info) {
        this.personal_info = personal_info;
    }

    public String getPersonal_info() {
        return personal_info;
    }

    //VIP_ID
    private String vip;
    private String personal_info;
    //VIP_LOGO_URL
    @SerializedName("vip_logo")
    private String vipLogo;
    //VIP截止日
    private String vip_expire;

    /**
     * sign and the three reg_ fields are parceled as consecutive strings right after vip_expire,
     * in the order sign, reg_ip, reg_time, reg_openid.
     */
    private String sign;
    private String reg_ip;
    private String reg_time;
    private String reg_openid;

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVipLogo(String vipLogo) {
        this.vipLogo = vipLogo;
    }

    public void setVip_expire(String vip_expire) {
        this.vip_expire = vip_expire;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getReg_openid() {
        return reg_openid;
    }

    public void setReg_openid(String reg_openid) {
        this.reg_openid = reg_openid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getKernels() {
        return kernels;
    }

    public void setKernels(String kernels) {
        this.kernels = kernels;
    }

    /**
     * Backed by favoriteCount, which Gson fills from favorite_count, so the accessor name, the
     * field name and the JSON key all differ.
     */
    public String getFavorites() {
        return favoriteCount;
    }

    public void setFavorites(String favorites) {
        this.favoriteCount = favorites;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * avatar starts as "" and stays non-null unless a setter, JSON or a parcel assigns null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public String getGods() {
        return gods;
    }

    public void setGods(String gods) {
        this.gods = gods;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getForums() {
        return forums;
    }

    public void setForums(String forums) {
        this.forums = forums;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    /**
     * city_name is declared below and is parceled immediately after cityid.
     */
    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getIs_ban() {
        return is_ban;
    }

    public void setIs_ban(int is_ban) {
        this.is_ban = is_ban;
    }

    /**
     * 城市名
     */
    private String city_name;

    /**
     * phone starts as "" like uid, nick and avatar, but a null written to the parcel comes back as
     * null.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getDriving_years() {
        return driving_years;
    }

    public void setDriving_years(int driving_years) {
        this.driving_years = driving_years;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public int getSecure_level() {
        return secure_level;
    }

    public void setSecure_level(int secure_level) {
        this.secure_level = secure_level;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getLast_topic_time() {
        return last_topic_time;
    }

    public void setLast_topic_time(String last_topic_time) {
        this.last_topic_time = last_topic_time;
    }

    public String getNeed_exp() {
        return need_exp;
    }

    public void setNeed_exp(String need_exp) {
        this.need_exp = need_exp;
    }

    public String getLevel_up_percent() {
        return level_up_percent;
    }

    public void setLevel_up_percent(String level_up_percent) {
        this.level_up_percent = level_up_percent;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    /**
     * Written with writeFloat and read with readFloat. Using any other type on either side would
     * shift every later value in the parcel.
     */
    private float fuel_percent;
    private String fuel_time;

    public float getFuel_percent() {
        return fuel_percent;
    }

    public void setFuel_percent(float fuel_percent) {
        this.fuel_percent = fuel_percent;
    }

    public String getFuel_time() {
        return fuel_time;
    }

    public void setFuel_time(String fuel_time) {
        this.fuel_time = fuel_time;
    }

    /**
     * gold_up and exp_up are ints that are not parceled, so both read 0 on an unparceled copy.
     */
    private int gold_up;
    private int exp_up;

    public int getGold_up() {
        return gold_up;
    }

    public void setGold_up(int gold_up) {
        this.gold_up = gold_up;
    }

    public int getExp_up() {
        return exp_up;
    }

    public void setExp_up(int exp_up) {
        this.exp_up = exp_up;
    }

    /**
     * The logo width and height are strings, not ints, so they must be parsed before any size
     * arithmetic. All three are parceled in the order logo, height, width.
     */
    private String small_logo;
    private String small_logo_h;
    private String small_logo_w;

    public String getSmall_logo() {
        return small_logo;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }

    public String getSmall_logo_h() {
        return small_logo_h;
    }

    public void setSmall_logo_h(String small_logo_h) {
        this.small_logo_h = small_logo_h;
    }

    public String getSmall_logo_w() {
        return small_logo_w;
    }

    public void setSmall_logo_w(String small_logo_w) {
        this.small_logo_w = small_logo_w;
    }

    public String getAdmin_type() {
        return admin_type;
    }

    public void setAdmin_type(String admin_type) {
        this.admin_type = admin_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(String following_total) {
        this.following_total = following_total;
    }

    public String getVip() {
        return vip;
    }

    public String getVipLogo() {
        return vipLogo;
    }

    public String getVip_expire() {
        return vip_expire;
    }

    public String getFollower_total() {
        return follower_total;
    }

    public void setFollower_total(String follower_total) {
        this.follower_total = follower_total;
    }

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public int getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(int is_follower) {
        this.is_follower = is_follower;
    }

    /**
     * Both flags are parceled next to each other, right after follower_total.
     */
    private int is_following;//是否关注他
    private int is_follower;//他是否关注我
    /**
     * Parceled after is_follower. isAuth reads this field to decide its result.
     */
    private int auth;
    private int is_son_manager;
    /**
     * status and id are not parceled, so both are null after a round trip.
     */
    private String status;
    private String id;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * True only when auth is exactly 1. A value of 0 (the default on a fresh object), 2, or
     * anything else gives false.
     */
    public boolean isAuth() {
        return getAuth() == 1;
    }

    public int getIs_son_manager() {
        return is_son_manager;
    }

    public void setIs_son_manager(int is_son_manager) {
        this.is_son_manager = is_son_manager;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * admires_num and ifadmired exist only on the JSON-filled object. Neither is parceled.
     */
    private int admires_num;
    private int ifadmired;

    public int getAdmires_num() {
        return admires_num;
    }

    public void setAdmires_num(int admires_num) {
        this.admires_num = admires_num;
    }

    public int getIfadmired() {
        return ifadmired;
    }

    public void setIfadmired(int ifadmired) {
        this.ifadmired = ifadmired;
    }

    public int getAdopts() {
        return adopts;
    }

    public void setAdopts(int adopts) {
        this.adopts = adopts;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getYesterday() {
        return yesterday;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }

    /**
     * A share payload of four strings: picture, title, description and link. Its only declared
     * constructor takes a Parcel and is protected, so code outside this package and its subclasses
     * obtains instances from CREATOR.
     */
    public static class ShareInfoModel implements Parcelable {
        private String pic;
        private String title;
        private String desc;
        private String link;

        /**
         * Reads pic, title, desc and link in the order writeToParcel wrote them. readString
         * returns null wherever null was written.
         */
        protected ShareInfoModel(Parcel in) {
            pic = in.readString();
            title = in.readString();
            desc = in.readString();
            link = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pic);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(link);
        }

        /**
         * Returns 0 because the parcel holds no file descriptors, so the CONTENTS_FILE_DESCRIPTOR
         * bit is not set.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel readers such as readParcelable use this to rebuild the object. newArray only
         * allocates an array of nulls of the given size.
         */
        public static final Creator<ShareInfoModel> CREATOR = new Creator<ShareInfoModel>() {
            @Override
            public ShareInfoModel createFromParcel(Parcel in) {
                return new ShareInfoModel(in);
            }

            @Override
            public ShareInfoModel[] newArray(int size) {
                return new ShareInfoModel[size];
            }
        };

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * A badge or certification record with fourteen fields. UserInfo holds instances as
     * identity_auth and ask_daren, but UserInfo does not parcel those two fields, so a Medal is
     * parceled only when passed on its own.
     */
    public static class Medal implements Parcelable {

        private String big_icon;
        private int id;
        private int cate_id;
        private String name;
        private int if_can_auth;
        private int if_honor;
        private int if_hide;
        private int status;
        private String color;
        private String icon;
        private String title;
        private String tip;
        private String content;
        private String url;

        public String getBig_icon() {
            return big_icon;
        }

        public void setBig_icon(String big_icon) {
            this.big_icon = big_icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIf_can_auth() {
            return if_can_auth;
        }

        public void setIf_can_auth(int if_can_auth) {
            this.if_can_auth = if_can_auth;
        }

        public int getIf_honor() {
            return if_honor;
        }

        public void setIf_honor(int if_honor) {
            this.if_honor = if_honor;
        }

        public int getIf_hide() {
            return if_hide;
        }

        public void setIf_hide(int if_hide) {
            this.if_hide = if_hide;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Leaves all ints at 0 and all strings null until the setters fill them.
         */
        public Medal() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes big_icon as a string, id and cate_id as ints, name as a string, then four int
         * flags, then six strings ending with url. The Parcel constructor must read exactly this
         * type sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.big_icon);
            dest.writeInt(this.id);
            dest.writeInt(this.cate_id);
            dest.writeString(this.name);
            dest.writeInt(this.if_can_auth);
            dest.writeInt(this.if_honor);
            dest.writeInt(this.if_hide);
            dest.writeInt(this.status);
            dest.writeString(this.color);
            dest.writeString(this.icon);
            dest.writeString(this.title);
            dest.writeString(this.tip);
            dest.writeString(this.content);
            dest.writeString(this.url);
        }

        /**
         * Mirrors writeToParcel type by type. A readString where a writeInt was used would
         * misalign every field after it.
         */
        protected Medal(Parcel in) {
            this.big_icon = in.readString();
            this.id = in.readInt();
            this.cate_id = in.readInt();
            this.name = in.readString();
            this.if_can_auth = in.readInt();
            this.if_honor = in.readInt();
            this.if_hide = in.readInt();
            this.status = in.readInt();
            this.color = in.readString();
            this.icon = in.readString();
            this.title = in.readString();
            this.tip = in.readString();
            this.content = in.readString();
            this.url = in.readString();
        }

        public static final Creator<Medal> CREATOR = new Creator<Medal>() {
            @Override
            public Medal createFromParcel(Parcel source) {
                return new Medal(source);
            }

            @Override
            public Medal[] newArray(int size) {
                return new Medal[size];
            }
        };
    }

    public Medal getAsk_daren() {
        return ask_daren;
    }

    public void setAsk_daren(Medal ask_daren) {
        this.ask_daren = ask_daren;
    }

    public Medal getIdentity_auth() {
        return identity_auth;
    }

    public void setIdentity_auth(Medal identity_auth) {
        this.identity_auth = identity_auth;
    }

    /**
     * Parceled with writeParcelable after userIdentity and read back with ShareInfoModel's class
     * loader.
     */
    private ShareInfoModel share;
    /**
     * A public list filled from label_identity. It is parceled with writeTypedList and rebuilt
     * with createTypedArrayList, which uses UserIdentity.CREATOR for each element.
     */
    public List<UserIdentity> label_identity;

    /**
     * topic_admires is parceled between name and following_total.
     */
    public void setTopic_admires(String topic_admires) {
        this.topic_admires = topic_admires;
    }

    public String getTopic_admires() {
        return topic_admires;
    }

    /**
     * 点赞数
     */
    private String topic_admires;


    public ShareInfoModel getShare() {
        return share;
    }

    public void setShare(ShareInfoModel share) {
        this.share = share;
    }

    /**
     * Two UserInfo objects are equal exactly when their uid strings are equal, whatever else they
     * hold. For example, uid "42" with nick "A" equals uid "42" with nick "B". Two null uids also
     * count as equal, and so do two fresh objects, because uid starts as "". A null or
     * non-UserInfo argument returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof UserInfo)) {
            return false;
        }

        String otherUid = ((UserInfo) o).getUid();
        return this.getUid() == null ? otherUid == null : this.getUid().equals(otherUid);
    }

    /**
     * Computed from uid only, which keeps it consistent with equals; a null uid hashes to 0.
     * Changing uid while the object is in a HashSet or is a HashMap key leaves it filed under the
     * old hash, so lookups miss it.
     */
    @Override
    public int hashCode() {
        return getUid() == null ? 0 : getUid().hashCode();
    }

    /**
     * Calls "0".equals(sex) so a null sex gives false instead of throwing. With a null sex or any
     * code other than "0" and "1", both isWoman and isMan return false.
     */
    public boolean isWoman() {
        return "0".equals(this.sex);
    }

    public boolean isMan() {
        return "1".equals(this.sex);
    }

    /**
     * Returns 0 because no file descriptors are written, the same as in the nested types.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 61 values in a fixed sequence: scalar fields first, then userIdentity and share as
     * nested parcelables, then label_identity as a typed list, and last personal_info.
     * createFromParcel reads the same sequence. A new field must be inserted at the same position
     * on both sides, with matching write and read types. Fields absent here, such as apply,
     * headUrl, lat, lng, id and status, are not carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nick);
        dest.writeString(this.vip);
        dest.writeString(this.vipLogo);
        dest.writeString(this.isReceiveWheelChildren);
        dest.writeString(this.vip_expire);
        dest.writeString(this.sign);
        dest.writeString(this.reg_ip);
        dest.writeString(this.reg_time);
        dest.writeString(this.reg_openid);
        dest.writeString(this.type);
        dest.writeString(this.identity);
        dest.writeString(this.gold);
        dest.writeString(this.topics);
        dest.writeString(this.posts);
        dest.writeString(this.kernels);
        dest.writeString(this.favoriteCount);
        dest.writeString(this.exp);
        dest.writeString(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.admires);
        dest.writeString(this.gods);
        dest.writeString(this.imgs);
        dest.writeString(this.forums);
        dest.writeInt(this.level);
        dest.writeString(this.ctime);
        dest.writeString(this.cartype);
        dest.writeString(this.cityid);
        dest.writeString(this.city_name);
        dest.writeString(this.phone);
        dest.writeString(this.last_topic_time);
        dest.writeString(this.need_exp);
        dest.writeString(this.level_up_percent);
        dest.writeInt(this.driving_years);
        dest.writeString(this.wallpaper);
        dest.writeInt(this.secure_level);
        dest.writeString(this.car_name);
        dest.writeString(this.carno);
        dest.writeInt(this.is_manager);
        dest.writeFloat(this.fuel_percent);
        dest.writeString(this.fuel_time);
        dest.writeString(this.small_logo);
        dest.writeString(this.small_logo_h);
        dest.writeString(this.small_logo_w);
        dest.writeString(this.name);
        dest.writeString(this.topic_admires);
        dest.writeString(this.following_total);
        dest.writeString(this.follower_total);
        dest.writeInt(this.is_following);
        dest.writeInt(this.is_follower);
        dest.writeInt(this.auth);
        dest.writeInt(this.is_son_manager);
        dest.writeString(this.no);
        dest.writeInt(this.adopts);
        dest.writeInt(this.today);
        dest.writeInt(this.yesterday);
        dest.writeInt(this.isBlocked);
        // writeParcelable stores the runtime class name before the content, so the reader needs a
        // class loader that can find that class. A null value is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.userIdentity, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeTypedList(this.label_identity);
        dest.writeString(this.personal_info);
    }

    /**
     * Starts from the implicit no-arg constructor and overwrites the "" defaults of uid, nick,
     * avatar and phone with whatever was written, including null.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            UserInfo info = new UserInfo();
            info.uid = source.readString();
            info.nick = source.readString();
            info.vip = source.readString();
            info.vipLogo = source.readString();
            info.isReceiveWheelChildren = source.readString();
            info.vip_expire = source.readString();
            info.sign = source.readString();
            info.reg_ip = source.readString();
            info.reg_time = source.readString();
            info.reg_openid = source.readString();
            info.type = source.readString();
            info.identity = source.readString();
            info.gold = source.readString();
            info.topics = source.readString();
            info.posts = source.readString();
            info.kernels = source.readString();
            info.favoriteCount = source.readString();
            info.exp = source.readString();
            info.sex = source.readString();
            info.avatar = source.readString();
            info.admires = source.readString();
            info.gods = source.readString();
            info.imgs = source.readString();
            info.forums = source.readString();
            info.level = source.readInt();
            info.ctime = source.readString();
            info.cartype = source.readString();
            info.cityid = source.readString();
            info.city_name = source.readString();
            info.phone = source.readString();
            info.last_topic_time = source.readString();
            info.need_exp = source.readString();
            info.level_up_percent = source.readString();
            info.driving_years = source.readInt();
            info.wallpaper = source.readString();
            info.secure_level = source.readInt();
            info.car_name = source.readString();
            info.carno = source.readString();
            info.is_manager = source.readInt();
            info.fuel_percent = source.readFloat();
            info.fuel_time = source.readString();
            info.small_logo = source.readString();
            info.small_logo_h = source.readString();
            info.small_logo_w = source.readString();
            info.name = source.readString();
            info.topic_admires = source.readString();
            info.following_total = source.readString();
            info.follower_total = source.readString();
            info.is_following = source.readInt();
            info.is_follower = source.readInt();
            info.auth = source.readInt();
            info.is_son_manager = source.readInt();
            info.no = source.readString();
            info.adopts = source.readInt();
            info.today = source.readInt();
            info.yesterday = source.readInt();
            info.isBlocked = source.readInt();
            // Each nested type supplies its own class loader so readParcelable can resolve the
            // class name that writeParcelable stored.
            info.userIdentity = source.readParcelable(UserIdentity.class.getClassLoader());
            info.share = source.readParcelable(ShareInfoModel.class.getClassLoader());
            // Pairs with writeTypedList above; UserIdentity.CREATOR rebuilds each list element.
            info.label_identity = source.createTypedArrayList(UserIdentity.CREATOR);
            info.personal_info = source.readString();

            return info;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * A public field filled from user_identity and parceled right after isBlocked.
     */
    @SerializedName("user_identity")
    public UserIdentity userIdentity;

    /**
     * An identity label for a user: a title, a numeric type and level, two image strings, a link
     * and two color strings, all public. writeToParcel parcels the eight values in declaration
     * order, and the protected constructor reads them back in that same order.
     */
    public static class UserIdentity implements Parcelable {
        public String title;
        public int type;
        public int level;
        public String pic;
        public String link;
        public String bg_color;
        public String title_color;
        public String logo;

        /**
         * The only declared constructor. Reading in any order other than the one writeToParcel
         * uses would put strings and ints into the wrong fields.
         */
        protected UserIdentity(Parcel in) {
            title = in.readString();
            type = in.readInt();
            level = in.readInt();
            pic = in.readString();
            link = in.readString();
            bg_color = in.readString();
            title_color = in.readString();
            logo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(type);
            dest.writeInt(level);
            dest.writeString(pic);
            dest.writeString(link);
            dest.writeString(bg_color);
            dest.writeString(title_color);
            dest.writeString(logo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable and createTypedArrayList in UserInfo both rely on this CREATOR to rebuild
         * UserIdentity objects.
         */
        public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
            @Override
            public UserIdentity createFromParcel(Parcel in) {
                return new UserIdentity(in);
            }

            @Override
            public UserIdentity[] newArray(int size) {
                return new UserIdentity[size];
            }
        };
    }
}
