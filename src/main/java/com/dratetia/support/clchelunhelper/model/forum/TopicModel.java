/*
 * Holds one forum topic's extra fields on top of BaseTopicModel and passes it between Android
 * components as a Parcelable. Values come in through the full constructor, or through the mask
 * constructor, which swaps chosen arguments for defaults before delegating to it; the no-argument
 * constructor passes a mask with every bit set. writeToParcel writes the base class's data and
 * then this class's scalar fields and media in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order. The type checks test bits of the inherited type
 * field.
 */
package com.dratetia.support.clchelunhelper.model.forum;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import com.branonex.libries.send.model.Media;

import java.util.ArrayList;
import java.util.List;

public class TopicModel extends BaseTopicModel implements Parcelable {

    private String admires   ;
    /**
     * Set only by the constructor: name and good_answer have getters but no setters.
     */
    private final String     name;
    private final int        good_answer;
    private int     is_admire;
    private int     is_favorited;
    private String  forum_name;
    private String city_name;
    private List<ImageModel> img;
    private Media            media;
    private String           ask_tags;
    private String  shares;
    private String favorites;
    private List<Object>     short_video;
    private List<Object> long_video;
    private ArrayList<Object> vote_options;
    private VoteInfo vote;
    /**
     * Android finds the Parcelable factory through this static field named CREATOR; it is built
     * through the marker constructor, which just runs the private one.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public final String getAdmires() {
        return admires;
    }

    public final void setAdmires(String admires) {
        this.admires = admires;
    }

    public final String getName() {
        return name;
    }

    public final int getGood_answer() {
        return good_answer;
    }

    public final int is_admire() {
        return is_admire;
    }

    public final void set_admire(int is_admire) {
        this.is_admire = is_admire;
    }

    public final int is_favorited() {
        return is_favorited;
    }

    public final void set_favorited(int is_favorited) {
        this.is_favorited = is_favorited;
    }

    public final String getForum_name() {
        return forum_name;
    }

    public final void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public final String getCity_name() {
        return city_name;
    }

    public final void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public final List<ImageModel> getImg() {
        return img;
    }

    public final void setImg(List<ImageModel> img) {
        this.img = img;
    }

    public final Media getMedia() {
        return media;
    }

    public final void setMedia(Media media) {
        this.media = media;
    }

    public final String getAsk_tags() {
        return ask_tags;
    }

    public final void setAsk_tags(String ask_tags) {
        this.ask_tags = ask_tags;
    }

    public final String getShares() {
        return shares;
    }

    public final void setShares(String shares) {
        this.shares = shares;
    }

    public final String getFavorites() {
        return favorites;
    }

    public final void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public final List<Object> getShort_video() {
        return short_video;
    }

    public final void setShort_video(List<Object> short_video) {
        this.short_video = short_video;
    }

    public final List<Object> getLong_video() {
        return long_video;
    }

    public final void setLong_video(List<Object> long_video) {
        this.long_video = long_video;
    }

    public final ArrayList<Object> getVote_options() {
        return vote_options;
    }

    public final void setVote_options(ArrayList<Object> vote_options) {
        this.vote_options = vote_options;
    }

    public final VoteInfo getVote() {
        return vote;
    }

    public final void setVote(VoteInfo vote) {
        this.vote = vote;
    }

    /**
     * Stores each argument as given, with no null checks, and keeps the passed list references, so
     * a caller that later changes one of those lists changes this model too.
     */
    public TopicModel(String admires, String name, int good_answer, int is_admire, int is_favorited, String forum_name, String city_name, List<ImageModel> img, Media media, String ask_tags, String shares, String favorites, List<Object> short_video, List<Object> long_video, ArrayList<Object> vote_options, VoteInfo vote) {
        super();
        this.admires    = admires;
        this.name       = name;
        this.good_answer = good_answer;
        this.is_admire   = is_admire;
        this.is_favorited = is_favorited;
        this.forum_name = forum_name;
        this.city_name  = city_name;
        this.img        = img;
        this.media      = media;
        this.ask_tags   = ask_tags;
        this.shares     = shares;
        this.favorites = favorites;
        this.short_video = short_video;
        this.long_video = long_video;
        this.vote_options = vote_options;
        this.vote       = vote;
    }

    /**
     * Tests the 2048 bit of the inherited type: a type of 2304 (2048 + 256) makes both this and
     * isAskType true, while 256 alone makes only isAskType true.
     */
    public final boolean isActivityType() {
        return (type & 2048) == 2048;
    }

    /**
     * Any set 256 bit gives true, since the masked result is either 0 or 256.
     */
    public final boolean isAskType() {
        return (type & 256) > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag){
        // The base class's data goes first, so a reader has to consume it before the fields
        // written here.
        super.writeToParcel(dest, flag);
        dest.writeString(admires);
        dest.writeString(name);
        dest.writeInt(good_answer);
        dest.writeInt(is_admire);
        dest.writeInt(is_favorited);
        dest.writeString(forum_name);
        dest.writeString(city_name);
        // media sits between city_name and ask_tags in the stream, and any reader must keep that
        // slot.
        dest.writeParcelable(media, flag);
        dest.writeString(ask_tags);
        dest.writeString(shares);
        dest.writeString(favorites);
    }

    // img 的读取尚未实现，读到此处时总是抛出异常
    public TopicModel(Parcel parcel){
        super();
        // Reads follow the order writeToParcel used: two strings, three ints, then two strings,
        // matching admires through city_name.
        parcel.readString();
        parcel.readString();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readString();
        parcel.readString();
        String message = new StringBuilder().append("An operation is not implemented: ").append("img").toString();
        throw new NotImplementedError(message);
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so no content flags are reported.
        return 0;
    }
    public TopicModel() {
        this((String)null, (String)null, 0, 0, 0, (String)null, (String)null, (List)null, (Media)null, (String)null, (String)null, (String)null, (List)null, (List)null, (ArrayList)null, (VoteInfo)null, '\uffff', (DefaultConstructorMarker)null);
    }

    // mask 中置位的参数使用默认值
    public TopicModel(String admires, String name, int good_answer, int is_admire, int is_favorited, String forum_name, String city_name, List img, Media media, String ask_tags, String shares, String favorites, List short_video, List long_video, ArrayList vote_options, VoteInfo vote, int mask, DefaultConstructorMarker marker) {
        // Bit values run from 1 for admires up to 32768 for vote, one per parameter in order; for
        // example mask 6 (2 + 4) replaces name with "" and good_answer with 0 and keeps every
        // other argument.
        this((mask & 1) != 0 ? "" : admires,
                (mask & 2) != 0 ? "" : name,
                (mask & 4) != 0 ? 0 : good_answer,
                (mask & 8) != 0 ? 0 : is_admire,
                (mask & 16) != 0 ? 0 : is_favorited,
                (mask & 32) != 0 ? "" : forum_name,
                (mask & 64) != 0 ? null : city_name,
                (mask & 128) != 0 ? null : img,
                (mask & 256) != 0 ? null : media,
                (mask & 512) != 0 ? null : ask_tags,
                (mask & 1024) != 0 ? null : shares,
                (mask & 2048) != 0 ? null : favorites,
                (mask & 4096) != 0 ? null : short_video,
                (mask & 8192) != 0 ? null : long_video,
                (mask & 16384) != 0 ? null : vote_options,
                (mask & 32768) != 0 ? null : vote);
    }
    public static final class CREATOR implements Parcelable.Creator<TopicModel> {

        private CREATOR() {
        }

        /**
         * The marker argument is ignored; it only gives this public constructor a signature
         * distinct from the private no-argument one.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public TopicModel createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new TopicModel(parcel);
        }

        @Override
        public TopicModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel array reads.
            return new TopicModel[size];
        }
    }
}
