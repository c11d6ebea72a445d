/*
 * A video post entry that extends the forum topic model with counts, share and report data, tags,
 * labels, an author, a product and custom video data. Gson fills it from JSON, and it travels
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * inherited tid, fid, title, content, uid and posts fields along with this class's own in one
 * fixed order that both must keep. The static CREATOR rebuilds instances from a parcel.
 */
package com.dratetia.libries.clvideolist.model;

import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VideoTopic extends BaseTopicModel implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);
    private String admires = "";
    private int favorites;
    /**
     * Boxed Boolean written with writeValue, so a null survives a parcel round trip.
     */
    private Boolean show_user = false;
    /**
     * Gson maps the JSON keys report_key, is_reviewing and video_custom onto reportKey, reviewing
     * and video. The other fields use their own names.
     */
    @SerializedName("report_key")
    private String reportKey = "";
    private int is_admire;

    @SerializedName("is_reviewing")
    private Reviewing reviewing;
    /**
     * tags and labels start null. A null list written by writeTypedList is read back as null by
     * createTypedArrayList.
     */
    private List<TagWrapper> tags;
    private List<TagWrapper> labels;
    private int pv;
    private String shares;
    private String feature_id;
    private UserInfo user;
    private Goods product;

    @SerializedName("video_custom")
    private TopicVideo video;

    public VideoTopic() {
    }

    public final int is_admire() {
        return this.is_admire;
    }

    public final void set_admire(int isAdmire) {
        this.is_admire = isAdmire;
    }

    public final int getFavorites() {
        return this.favorites;
    }

    public final void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public final int getPv() {
        return this.pv;
    }

    public final void setPv(int pv) {
        this.pv = pv;
    }

    public final String getAdmires() {
        return this.admires;
    }

    public final void setAdmires(String admires) {
        this.admires = admires;
    }

    public final UserInfo getUser() {
        return this.user;
    }

    public final void setUser(UserInfo userInfo) {
        this.user = userInfo;
    }

    public final Goods getProduct() {
        return this.product;
    }

    public final void setProduct(Goods goods) {
        this.product = goods;
    }

    public final TopicVideo getVideo() {
        return this.video;
    }

    public final void setVideo(TopicVideo topicVideo) {
        this.video = topicVideo;
    }

    public final String getFeature_id() {
        return this.feature_id;
    }

    public final void setFeature_id(String featureId) {
        this.feature_id = featureId;
    }

    public final Boolean getShow_user() {
        return this.show_user;
    }

    public final void setShow_user(Boolean showUser) {
        this.show_user = showUser;
    }

    public final String getReportKey() {
        return this.reportKey;
    }

    public final void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public final Reviewing getReviewing() {
        return this.reviewing;
    }

    public final void setReviewing(Reviewing reviewing) {
        this.reviewing = reviewing;
    }

    public final List<TagWrapper> getTags() {
        return this.tags;
    }

    public final void setTags(List<TagWrapper> tags) {
        this.tags = tags;
    }

    public final List<TagWrapper> getLabels() {
        return this.labels;
    }

    public final void setLabels(List<TagWrapper> labels) {
        this.labels = labels;
    }

    public final String getShares() {
        return this.shares;
    }

    public final void setShares(String shares) {
        this.shares = shares;
    }

    public VideoTopic(Parcel parcel) {
        // tid, fid and uid become "" when the parcel holds null. title, content and the other
        // strings are kept as read, null included.
        String tid = parcel.readString();
        if (tid == null) {
            tid = "";
        }
        this.tid = tid;
        String fid = parcel.readString();
        if (fid == null) {
            fid = "";
        }
        this.fid = fid;
        this.title = parcel.readString();
        this.content = parcel.readString();
        String uid = parcel.readString();
        if (uid == null) {
            uid = "";
        }
        this.uid = uid;
        // favorites and show_user follow pv; show_user may come back null.
        this.is_admire = parcel.readInt();
        this.pv = parcel.readInt();
        this.favorites = parcel.readInt();
        this.show_user = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.admires = parcel.readString();
        this.posts = parcel.readString();
        this.shares = parcel.readString();
        // Each nested Parcelable is read with its own class's loader so the parcel can resolve its
        // CREATOR, and each may be null if null was written.
        this.video = (TopicVideo) parcel.readParcelable(TopicVideo.class.getClassLoader());
        this.feature_id = parcel.readString();
        this.reportKey = parcel.readString();
        this.user = (UserInfo) parcel.readParcelable(UserInfo.class.getClassLoader());
        this.product = (Goods) parcel.readParcelable(Goods.class.getClassLoader());
        this.reviewing = (Reviewing) parcel.readParcelable(Reviewing.class.getClassLoader());
        // Both lists rely on TagWrapper.CREATOR matching the writeTypedList calls at the end of
        // writeToParcel.
        this.tags = parcel.createTypedArrayList(TagWrapper.CREATOR);
        this.labels = parcel.createTypedArrayList(TagWrapper.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.tid);
        parcel.writeString(this.fid);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.uid);
        // is_admire, pv, favorites, then show_user, in the same order the Parcel constructor reads
        // them, because parcels carry no field names.
        parcel.writeInt(this.is_admire);
        parcel.writeInt(this.pv);
        parcel.writeInt(this.favorites);
        parcel.writeValue(this.show_user);
        parcel.writeString(this.admires);
        parcel.writeString(this.posts);
        parcel.writeString(this.shares);
        // The flags argument is handed to each nested Parcelable so they write under the same
        // flags.
        parcel.writeParcelable(this.video, i);
        parcel.writeString(this.feature_id);
        parcel.writeString(this.reportKey);
        parcel.writeParcelable(this.user, i);
        parcel.writeParcelable(this.product, i);
        parcel.writeParcelable(this.reviewing, i);
        parcel.writeTypedList(this.tags);
        parcel.writeTypedList(this.labels);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so 0.
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<VideoTopic> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public VideoTopic createFromParcel(Parcel parcel) {
            return new VideoTopic(parcel);
        }

        @Override
        public VideoTopic[] newArray(int i) {
            return new VideoTopic[i];
        }
    }
}
