/*
 * Holds the basic fields of a forum (id, name, picture, membership flag, post and member counts,
 * join limit and level) and moves them across Android Parcels. writeToParcel and the Parcel
 * constructor must list the fields in the same order and with the same read and write kinds,
 * because a Parcel is read by position and not by name. CREATOR rebuilds instances through that
 * protected constructor.
 */
package cn.branonex.violationqueryverycool.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseForumModel implements Parcelable{
    public static final Creator<BaseForumModel> CREATOR = new Creator<BaseForumModel>() {
        @Override
        public BaseForumModel createFromParcel(Parcel source) {
            return new BaseForumModel(source);
        }

        @Override
        public BaseForumModel[] newArray(int size) {
            return new BaseForumModel[size];
        }
    };
    /**
     * sType is public and is neither written to nor read from the Parcel, so a copy made through
     * CREATOR has it reset to 0.
     */
    public int sType;
    private String fid;
    private String name;
    private String picture;
    private int is_member;
    private String allposts;
    private int members;
    private String join_limit;
    private String join_level;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getAllposts() {
        return allposts;
    }

    public void setAllposts(String allposts) {
        this.allposts = allposts;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fid, name, picture, is_member, allposts, members, join_limit, join_level. A
        // new field must be added at the same position in the Parcel constructor.
        dest.writeString(this.fid);
        dest.writeString(this.name);
        dest.writeString(this.picture);
        dest.writeInt(this.is_member);
        dest.writeString(this.allposts);
        dest.writeInt(this.members);
        dest.writeString(this.join_limit);
        dest.writeString(this.join_level);
    }

    public BaseForumModel() {
    }

    /**
     * Protected, so a subclass constructor can call it to consume these eight values before
     * reading its own.
     */
    protected BaseForumModel(Parcel in) {
        this.fid = in.readString();
        this.name = in.readString();
        this.picture = in.readString();
        this.is_member = in.readInt();
        this.allposts = in.readString();
        this.members = in.readInt();
        this.join_limit = in.readString();
        this.join_level = in.readString();
    }
}
