/*
 * Carries one reply entry as public fields and passes it between Android components as a
 * Parcelable. writeToParcel writes every field in one fixed sequence, and the Parcel constructor,
 * called from CREATOR, reads them back in exactly that sequence. The two must change together: a
 * field added, removed or moved in one but not the other shifts every later read onto the wrong
 * values.
 */
package com.dratetia.support.clchelunhelper.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.branonex.libries.send.model.Media;

import java.util.List;

public class ReplyToMeModel implements Parcelable {
    /**
     * The status codes are strings, not ints, so matching them takes String.equals rather than ==.
     */
    public static final String IS_AD = "-1";
    public static final String IS_NORMAL = "0";
    public static final String IS_DELETE = "1";
    public static final String IS_SHENHE = "2";

    public String pid;
    public String tid;
    public String oid;
    public String uoid;
    public String imgoid;
    public String type;
    public String content;
    public String uid;
    public String quote_pid;
    public String quote_uid;
    public String ctime;
    public String admires;
    public int admired;
    public int good_answer;
    public int official_answer;
    public int public_answer;
    public String imgs;
    public List<ImageModel> img;
    public String country;
    public String province;
    public String city;
    public String city_name;
    public boolean isNativeAdd;
    public String at_friend;
    public Media media;
    public String ppid;
    /**
     * These three start at 0 for an instance made with the no-argument constructor; the Parcel
     * constructor overwrites them from the stream.
     */
    public int is_wonder = 0;
    public int is_pk = 0;
    public int vote_big = 0;

    public ReplyToMeModel() {
    }

    protected ReplyToMeModel(Parcel in) {
        this.pid = in.readString();
        this.tid = in.readString();
        this.oid = in.readString();
        this.uoid = in.readString();
        this.imgoid = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.uid = in.readString();
        this.quote_pid = in.readString();
        this.quote_uid = in.readString();
        this.ctime = in.readString();
        this.admires = in.readString();
        this.admired = in.readInt();
        this.good_answer = in.readInt();
        this.official_answer = in.readInt();
        this.public_answer = in.readInt();
        this.imgs = in.readString();
        // A null list was written as a count of -1, which createTypedArrayList turns back into
        // null; otherwise each element is rebuilt through ImageModel.CREATOR.
        this.img = in.createTypedArrayList(ImageModel.CREATOR);
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.city_name = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        this.isNativeAdd = in.readByte() != 0;
        this.at_friend = in.readString();
        // Media's own class loader is passed so its class can be found when unparcelling; a null
        // written by writeParcelable comes back as null.
        this.media = (Media) in.readParcelable(Media.class.getClassLoader());
        ppid = in.readString();
        is_wonder = in.readInt();
        is_pk = in.readInt();
        vote_big = in.readInt();
    }

    /**
     * This static CREATOR lets Android rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<ReplyToMeModel> CREATOR = new Creator<ReplyToMeModel>() {
        @Override
        public ReplyToMeModel createFromParcel(Parcel in) {
            return new ReplyToMeModel(in);
        }

        @Override
        public ReplyToMeModel[] newArray(int size) {
            return new ReplyToMeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pid);
        dest.writeString(this.tid);
        dest.writeString(this.oid);
        dest.writeString(this.uoid);
        dest.writeString(this.imgoid);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.uid);
        dest.writeString(this.quote_pid);
        dest.writeString(this.quote_uid);
        dest.writeString(this.ctime);
        dest.writeString(this.admires);
        dest.writeInt(this.admired);
        dest.writeInt(this.good_answer);
        dest.writeInt(this.official_answer);
        dest.writeInt(this.public_answer);
        dest.writeString(this.imgs);
        dest.writeTypedList(this.img);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.city_name);
        dest.writeByte((byte) (isNativeAdd ? 1 : 0));
        dest.writeString(this.at_friend);
        dest.writeParcelable(this.media, flags);
        dest.writeString(this.ppid);
        dest.writeInt(is_wonder);
        dest.writeInt(is_pk);
        dest.writeInt(vote_big);
    }
}
