/*
 * Video record for a topic, holding string ids, url, cover, type and timing fields plus integer
 * width and height, that travels across an Android Parcel. writeToParcel writes the fields in one
 * fixed order, and the protected Parcel constructor reads them in the same order; CREATOR's
 * createModel simply delegates to that constructor. Because a Parcel stores values by position,
 * any change to the field list must be made to the writer and the reader together.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicVideo  implements Parcelable {
    private String imgid;

    private String url;
    private String uid;
    private String fid;
    private String tid;
    private String pid;
    private String type;
    private String ctime;
    private String admires;
    private String source_type;
    private String object_id;
    private int width;
    private int height;

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImgid() {
        return imgid;
    }

    public String getUrl() {
        return url;
    }

    public String getUid() {
        return uid;
    }

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getCtime() {
        return ctime;
    }

    public String getAdmires() {
        return admires;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * cover is declared last but is written and read second, right after imgid; the parcel order,
     * not the declaration order, is what both sides must agree on.
     */
    private String cover;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one keeps new TopicVideo() available, leaving every field null or zero until the setters
     * run.
     */
    public TopicVideo() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgid);
        dest.writeString(this.cover);
        dest.writeString(this.url);
        dest.writeString(this.uid);
        dest.writeString(this.fid);
        dest.writeString(this.tid);
        dest.writeString(this.pid);
        dest.writeString(this.type);
        dest.writeString(this.ctime);
        dest.writeString(this.admires);
        dest.writeString(this.source_type);
        dest.writeString(this.object_id);
        // width and height come last as ints, so the constructor must read them with readInt after
        // all twelve strings.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the fields in exactly the write order above: the second string read becomes cover and
     * the third becomes url, and a missing or extra read would shift every later field.
     */
    protected TopicVideo(Parcel in) {
        this.imgid = in.readString();
        this.cover = in.readString();
        this.url = in.readString();
        this.uid = in.readString();
        this.fid = in.readString();
        this.tid = in.readString();
        this.pid = in.readString();
        this.type = in.readString();
        this.ctime = in.readString();
        this.admires = in.readString();
        this.source_type = in.readString();
        this.object_id = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<TopicVideo> CREATOR = new Parcelable.Creator<TopicVideo>() {
        @Override
        public TopicVideo createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public TopicVideo[] newArray(int size) {
            return createArray(size);
        }


        // Delegates to the protected constructor, which the nested class can call because it sits
        // inside TopicVideo.
        public  TopicVideo createModel(Parcel source) {

            return new TopicVideo(source);
        }


        public TopicVideo[] createArray(int size) {
            return new TopicVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
