/*
 * Holds one activity record: string identifiers and text, a forum name, a status code, tag and
 * image lists, an award user list, a user and some int flags, reached through getters and mostly
 * setters. The class is Parcelable, so it can travel inside Android Parcels. writeToParcel writes
 * a fixed subset of fields, and the Parcel constructor, reached through CREATOR, reads them back
 * in the same order.
 */
package com.dratetia.libraries.clcommunity.model.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ActivityInfo implements Parcelable {
    /**
     * Android looks up this static field to rebuild ActivityInfo objects; createFromParcel hands
     * the Parcel to the protected constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<ActivityInfo> CREATOR = new Parcelable.Creator<ActivityInfo>() {
        @Override
        public ActivityInfo createFromParcel(Parcel source) {
            return new ActivityInfo(source);
        }

        @Override
        public ActivityInfo[] newArray(int size) {
            return new ActivityInfo[size];
        }
    };

    /**
     * Companion has no fields or methods; it is built through the constructor taking a
     * DefaultConstructorMarker, here null, which just delegates to the private one.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    private String id;
    private String title;
    private String tid;
    private String content;
    private String link;
    private String pic;
    private String fid;
    private String forum_name;
    private String feature_id;
    private int status;
    private List<TagWrapper> tags;
    private List<ImageModel> img_list;
    private int switch_;
    /**
     * Maps the JSON key award_list onto this camel-case field.
     */
    @SerializedName("award_list")
    private List<UserInfo> awardList;
    private TopicUser user;
    private String award_url;
    private int is_share;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getPic() {
        return pic;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public final String getFid() {
        return fid;
    }

    public final void setFid(String fid) {
        this.fid = fid;
    }

    public final String getForum_name() {
        return forum_name;
    }

    public final void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public final String getFeature_id() {
        return feature_id;
    }

    public final void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final List<TagWrapper> getTags() {
        return (List<TagWrapper>) this.tags;
    }

    public final void setTags(List<TagWrapper> tags) {
        this.tags = tags;
    }

    public final int is_share() {
        return is_share;
    }

    public final void set_share(int is_share) {
        this.is_share = is_share;
    }

    public final List<ImageModel> getImg_list() {
        return (List<ImageModel>) this.img_list;
    }

    public final int getSwitch() {
        return switch_;
    }

    public final void setSwitch(int switch_) {
        this.switch_ = switch_;
    }

    public final List<UserInfo> getAwardList() {
        return (List<UserInfo>) this.awardList;
    }

    public final TopicUser getUser() {
        return user;
    }

    public final String getAward_url() {
        return (String) this.award_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tid);
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeString(this.pic);
        dest.writeString(this.fid);
        dest.writeString(this.feature_id);
        dest.writeInt(this.status);
        // writeList writes each element through the Parcel's generic value encoding, so the list
        // elements must be types a Parcel can write.
        dest.writeList(this.tags);
        dest.writeList(this.img_list);
    }

    /**
     * Leaves every field null or 0 until setters run.
     */
    public ActivityInfo() {
    }

    protected ActivityInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.tid = in.readString();
        this.content = in.readString();
        this.link = in.readString();
        this.pic = in.readString();
        this.fid = in.readString();
        this.feature_id = in.readString();
        this.status = in.readInt();
        // readList appends into an existing list, so a fresh ArrayList is created first; passing
        // the element type's class loader lets the Parcel rebuild TagWrapper and ImageModel
        // objects.
        this.tags = new ArrayList();
        in.readList(this.tags, TagWrapper.class.getClassLoader());
        this.img_list = new ArrayList();
        in.readList(this.img_list, ImageModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
