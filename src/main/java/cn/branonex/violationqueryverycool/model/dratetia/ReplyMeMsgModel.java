/*
 * Message record that links a reply to its topic, the quoted post and the new post, with an image
 * list and media, and carries it across an Android Parcel. writeToParcel and CREATOR's createModel
 * must walk the fields in exactly the same order, because a Parcel stores values by position; both
 * put quote before topic even though topic is declared first. The no-argument constructor gives
 * imgs an empty list, which createModel depends on when it fills that list in place.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.branonex.libries.send.model.Media;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeMsgModel implements Parcelable {

    private String rid;
    private String uid;
    private String tid;
    private String quote_pid;
    private String pid;
    private String ctime;
    private ForumTopicModel topic;
    private ReplyToMeModel quote;
    private ReplyToMeModel post;
    private List<ImageModel> imgs;
    private Media media;

    /**
     * Starting imgs as an empty ArrayList means getImgs returns a list rather than null until
     * setImgs replaces it, and it gives readList a target to append to.
     */
    public ReplyMeMsgModel() {
        imgs = new ArrayList<>();
    }


    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getQuote_pid() {
        return quote_pid;
    }

    public void setQuote_pid(String quote_pid) {
        this.quote_pid = quote_pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public ForumTopicModel getTopic() {
        return topic;
    }

    public void setTopic(ForumTopicModel topic) {
        this.topic = topic;
    }

    public ReplyToMeModel getQuote() {
        return quote;
    }

    public void setQuote(ReplyToMeModel quote) {
        this.quote = quote;
    }


    public ReplyToMeModel getPost() {
        return post;
    }

    public void setPost(ReplyToMeModel post) {
        this.post = post;
    }


    public List<ImageModel> getImgs() {
        return imgs;
    }

    /**
     * Replaces the list reference outright, so passing null undoes the empty list set up by the
     * constructor.
     */
    public void setImgs(List<ImageModel> imgs) {
        this.imgs = imgs;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings, the three parcelables, then imgs and media are written.
        dest.writeString(this.rid);
        dest.writeString(this.uid);
        dest.writeString(this.tid);
        dest.writeString(this.quote_pid);
        dest.writeString(this.pid);
        dest.writeString(this.ctime);
        // quote, topic and post go through writeParcelable, which also records each object's class
        // name so the reader can find its CREATOR; a null reference is written as a marker and
        // read back as null.
        dest.writeParcelable(this.quote, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeParcelable(this.post, flags);
        dest.writeList(this.imgs);
        // writeValue tags media with its type before the payload, which is why createModel reads
        // it with readValue and casts it back to Media.
        dest.writeValue(this.media);
    }

    public static final Creator<ReplyMeMsgModel> CREATOR = new Creator<ReplyMeMsgModel>() {
        @Override
        public ReplyMeMsgModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public ReplyMeMsgModel[] newArray(int size) {
            return createArray(size);
        }


        public  ReplyMeMsgModel createModel(Parcel source) {
            ReplyMeMsgModel o = new ReplyMeMsgModel();
            o.rid = source.readString();
            o.uid = source.readString();
            o.tid = source.readString();
            o.quote_pid = source.readString();
            o.pid = source.readString();
            o.ctime = source.readString();
            o.quote = source.readParcelable(ReplyToMeModel.class.getClassLoader());
            o.topic = source.readParcelable(ForumTopicModel.class.getClassLoader());
            o.post = source.readParcelable(ReplyToMeModel.class.getClassLoader());
            // readList appends into the list the constructor already created instead of returning
            // a new one, so without that initialisation there would be no list here to fill.
            source.readList(o.imgs, ImageModel.class.getClassLoader());
            o.media = (Media) source.readValue(Media.class.getClassLoader());
            return o;
        }

        public ReplyMeMsgModel[] createArray(int size) {
            return new ReplyMeMsgModel[size];
        }
    };
}
