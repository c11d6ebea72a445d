/*
 * Carries tid, pid, forumUid, posts, a forumType and a good-answer flag, and moves them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the six
 * values in the same order: string, byte, string, int, string, string.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

public final  class ReplyForumModel  implements Parcelable {

    private String tid;
    private boolean isGoodAnswer;
    private String forumUid;
    private int forumType ;
    private String posts;
    private String pid;

    /**
     * Android looks up this static field by name when unparcelling. The nested class has a private
     * constructor, and this is the one instance created here.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public ReplyForumModel(String tid, boolean isGoodAnswer, String forumUid, int forumType, String posts, String pid) {
        this.tid = tid;
        this.isGoodAnswer = isGoodAnswer;
        this.forumUid = forumUid;
        this.forumType = forumType;
        this.posts = posts;
        this.pid = pid;
    }

    public final  String getTid() {
        return this.tid;
    }

    public final void setTid( String tid) {
        this.tid = tid;
    }

    public final boolean isGoodAnswer() {
        return this.isGoodAnswer;
    }

    public final void setGoodAnswer(boolean isGoodAnswer) {
        this.isGoodAnswer = isGoodAnswer;
    }

    public final  String getForumUid() {
        return this.forumUid;
    }

    public final void setForumUid( String forumUid) {
        this.forumUid = forumUid;
    }

    public final int getForumType() {
        return this.forumType;
    }

    public final void setForumType(int forumType) {
        this.forumType = forumType;
    }

    public final String getPosts() {
        return this.posts;
    }

    public final void setPosts(String posts) {
        this.posts = posts;
    }

    public final String getPid() {
        return this.pid;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Used only by the Parcel constructor, and only for tid, forumUid and pid; posts is passed
     * through as read, so a null posts comes back null.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public ReplyForumModel(Parcel parcel) {
        // The reads mirror writeToParcel one for one; reordering either side shifts every later
        // value, for example reading forumType from the posts slot. The flag is true for any
        // nonzero byte, so a written 1 gives true and 0 gives false.
        this(emptyIfNull(parcel.readString()), parcel.readByte() != (byte)0, emptyIfNull(parcel.readString()), parcel.readInt(), parcel.readString(), emptyIfNull(parcel.readString()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i) {
        parcel.writeString(this.tid);
        parcel.writeByte((byte) (this.isGoodAnswer ? 1 : 0));
        parcel.writeString(this.forumUid);
        parcel.writeInt(this.forumType);
        parcel.writeString(this.posts);
        parcel.writeString(this.pid);
    }

    public ReplyForumModel() {
        // Defaults to empty ids, false and type 0, while posts stays null.
        this("", false, "", 0, (String)null, "");
    }

    public static final class CREATOR implements Creator<ReplyForumModel> {
        private CREATOR() {
        }

        @Override
        public  ReplyForumModel createFromParcel( Parcel parcel) {
            return new ReplyForumModel(parcel);
        }

        @Override
        public ReplyForumModel[] newArray(int i) {
            return new ReplyForumModel[i];
        }
    }
}
