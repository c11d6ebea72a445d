/*
 * Info entry that extends InfoBase with ids, videos, a category tag, user data and display hints.
 * The fourteen-argument constructor assigns every field as given; the mask constructor first swaps
 * each argument whose mask bit is set for its default, and the no-argument constructor passes a
 * full mask so all fields start at defaults. Five fields are final with only getters, so they are
 * fixed once built.
 */
package com.dratetia.libraries.clinfo.model.info;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public class InfoItem extends InfoBase {

    private String info_tid; //话题id
    /**
     * transient, so Gson skips it when reading or writing JSON; the read flag lives only in memory
     * and changes through setRead.
     */
    private transient boolean isRead; //话题是否已读

    private String tid; //原帖子id
    private List<Video> video;

    private String ctime; //创建时间
    private CateTag cate_tag;
    private int show_comment; //是否展示评论
    /**
     * Stored as an int from is_top; isTop() returns that int, not a boolean.
     */
    @SerializedName("is_top")
    private final int isTop;// 是否置顶
    private String title_type;
    @SerializedName("click_key")
    private final String clickKey;
    private ClInfoUserInfo user;
    @SerializedName("report_key")
    private final String reportKeyAll;
    /**
     * Holds the very list passed to the constructor, not a copy.
     */
    private final List<ClInfoUserInfo> users;

    @SerializedName("display_type")
    private final Integer displayType;

    // mask 中置位的参数使用默认值，show_comment 默认为 1
    public InfoItem(String info_tid, boolean isRead, String tid, List<Video> video, String ctime, CateTag cate_tag, int show_comment, int is_top, String title_type, String clickKey, ClInfoUserInfo user, String reportKeyAll, List<? extends ClInfoUserInfo> users, Integer displayType, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask stands for the nth argument, from 0x1 for info_tid to 0x2000 for
        // displayType; a set bit replaces it with null, false or 0, except show_comment, which
        // becomes 1. For mask 0x40 | 0x80 = 192, show_comment is 1 and is_top 0 whatever was
        // passed, and the other twelve arguments pass through. The marker is ignored.
        this((mask & 1) != 0 ? null : info_tid, (mask & 2) != 0 ? false : isRead, (mask & 4) != 0 ? null : tid,
                (mask & 8) != 0 ? null : video, (mask & 0x10) != 0 ? null : ctime,
                (mask & 0x20) != 0 ? null : cate_tag, (mask & 0x40) != 0 ? 1 : show_comment, (mask & 0x80) != 0 ? 0 : is_top,
                (mask & 0x100) != 0 ? null : title_type, (mask & 0x200) != 0 ? null : clickKey,
                (mask & 0x400) != 0 ? null : user, (mask & 0x800) != 0 ? null : reportKeyAll,
                (mask & 0x1000) != 0 ? null : users, (mask & 0x2000) != 0 ? null : displayType);
    }

    public final String getInfo_tid() {
        return info_tid;
    }

    public final void setInfo_tid(String info_tid) {
        this.info_tid = info_tid;
    }

    public final boolean isRead() {
        return isRead;
    }

    public final void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final List<Video> getVideo() {
        return video;
    }

    public final void setVideo(List<Video> video) {
        this.video = video;
    }

    public final String getCtime() {
        return ctime;
    }

    public final void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public final CateTag getCate_tag() {
        return cate_tag;
    }

    public final void setCate_tag(CateTag cate_tag) {
        this.cate_tag = cate_tag;
    }

    public final int getShow_comment() {
        return show_comment;
    }

    public final void setShow_comment(int show_comment) {
        this.show_comment = show_comment;
    }

    public final int isTop() {
        return isTop;
    }

    public final String getTitle_type() {
        return title_type;
    }

    public final void setTitle_type(String title_type) {
        this.title_type = title_type;
    }

    public final String getClickKey() {
        return clickKey;
    }

    public final ClInfoUserInfo getUser() {
        return user;
    }

    public final void setUser(ClInfoUserInfo user) {
        this.user = user;
    }

    public final String getReportKeyAll() {
        return reportKeyAll;
    }

    public final List<ClInfoUserInfo> getUsers() {
        return users;
    }

    public final Integer getDisplayType() {
        return displayType;
    }


    /**
     * Assigns every argument as given with no checks; the final fields get their values only here.
     */
    public InfoItem(String info_tid, boolean isRead, String tid, List<Video> video, String ctime, CateTag cate_tag, int show_comment, int is_top, String title_type, String clickKey, ClInfoUserInfo user, String reportKeyAll, List<? extends ClInfoUserInfo> users, Integer displayType) {
        this.info_tid = info_tid;
        this.isRead = isRead;
        this.tid = tid;
        this.video = video;
        this.ctime = ctime;
        this.cate_tag = cate_tag;
        this.show_comment = show_comment;
        this.isTop = is_top;
        this.title_type = title_type;
        this.clickKey = clickKey;
        this.user = user;
        this.reportKeyAll = reportKeyAll;
        // Unchecked cast from the wildcard list type; the same list object is stored.
        this.users = (List<ClInfoUserInfo>) users;
        this.displayType = displayType;
    }

    public InfoItem() {
        // 16383 is 0x3FFF, all fourteen mask bits, so the item starts with null references, isRead
        // false, is_top 0 and show_comment 1; when Gson creates an item through this constructor,
        // JSON lacking show_comment leaves it at 1.
        this(null,  false, null,  null,  null,  null,  0,  0,  null,  null,  null,  null,  null,  null, 16383, null);
    }
}
