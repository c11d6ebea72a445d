/*
 * Holds one status record as plain fields with getters and setters, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the six string fields and then the three
 * numeric ones. CREATOR reads them back in that same order into a fresh instance, so the two
 * sequences must always change together.
 */
package cn.branonex.violationqueryverycool.model.forum.bar;

import android.os.Parcel;
import android.os.Parcelable;

public class JiaYouStatusModel implements Parcelable {

	private String id;
	private String fid;
	private String uid;
	private String lv;
	private String ctime;
	private String add_date;
	private int current_lv;
	private float fuel_percent;
	private int can_fuel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public int getCurrent_lv() {
		return current_lv;
	}

	public void setCurrent_lv(int current_lv) {
		this.current_lv = current_lv;
	}

	public float getFuel_percent() {
		return fuel_percent;
	}

	public void setFuel_percent(float fuel_percent) {
		this.fuel_percent = fuel_percent;
	}

	public int getCan_fuel() {
		return can_fuel;
	}

	public void setCan_fuel(int can_fuel) {
		this.can_fuel = can_fuel;
	}

	@Override
	public int describeContents() {
		// Zero means the written content holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the layout that createFromParcel reads back, so adding,
		// removing or reordering a field here without the same change there shifts every later
		// value.
		dest.writeString(id);
		dest.writeString(fid);
		dest.writeString(uid);
		dest.writeString(lv);
		dest.writeString(ctime);
		dest.writeString(add_date);
		dest.writeInt(current_lv);
		dest.writeFloat(fuel_percent);
		dest.writeInt(can_fuel);
	}

	public static final Parcelable.Creator<JiaYouStatusModel> CREATOR = new Parcelable.Creator<JiaYouStatusModel>() {
		@Override
		public JiaYouStatusModel createFromParcel(Parcel in) {
			// Fields are assigned directly rather than through the setters, and a null string
			// written with writeString comes back as null from readString.
			JiaYouStatusModel item = new JiaYouStatusModel();
			item.id = in.readString();
			item.fid = in.readString();
			item.uid = in.readString();
			item.lv = in.readString();
			item.ctime = in.readString();
			item.add_date = in.readString();
			item.current_lv = in.readInt();
			item.fuel_percent = in.readFloat();
			item.can_fuel = in.readInt();
			return item;
		}

		@Override
		public JiaYouStatusModel[] newArray(int size) {
			return new JiaYouStatusModel[size];
		}
	};
}
