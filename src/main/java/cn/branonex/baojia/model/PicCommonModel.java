/*
 * Immutable picture record of id, name, url and jtexts that can travel through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the four strings in one fixed order. The nested
 * CREATOR rebuilds instances from a parcel by calling that constructor.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PicCommonModel implements Parcelable {
    /**
     * Built through the public constructor with a null marker, which that constructor ignores.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private final String id;
    private final String name;
    private final String url;
    private final String jtexts;

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getJtexts() {
        return this.jtexts;
    }

    public PicCommonModel(String id, String name, String url, String jtexts) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.jtexts = jtexts;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing either order alone
     * puts values in the wrong fields.
     */
    public PicCommonModel(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.url);
        parcel.writeString(this.jtexts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<PicCommonModel> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public PicCommonModel createFromParcel(Parcel parcel) {
            return new PicCommonModel(parcel);
        }

        /**
         * Returns an array of i null slots for the Parcel framework to fill.
         */
        @Override
        public PicCommonModel[] newArray(int i) {
            return new PicCommonModel[i];
        }
    }
}
