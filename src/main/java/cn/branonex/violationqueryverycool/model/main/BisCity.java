/*
 * Describes a city node in a tree: besides its own query settings, each city may hold a list of
 * child cities of the same type. It fits the CityNode interface by turning the int id into a
 * string, returning the name and copying the child list into a List<CityNode>, while cityCode and
 * gdCode give fixed values. The Parcelable form writes every field, the child list included, so a
 * nested tree crosses a parcel whole. Each child is rebuilt by the same CREATOR.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.violationqueryverycool.model.CityNode;

import java.util.ArrayList;
import java.util.List;

public class BisCity implements Parcelable, CityNode {
	private int id;
	private String name;
	private String apiKey;
	private String need;
	private String icode;
	@Deprecated
	private String engine;
	@Deprecated
	private String identify;
	private String requestData;
	private String icon_iphone;
	private String icon_android;
	private String pushEnable;
	private String msg;
	/**
	 * Children of this city, or null; subList returns null rather than an empty list in that case.
	 */
	private List<BisCity> sub;
	private String paymentsupport;
	private String paymentavailable;
	private String supc;
	/**
	 * Set on its own rather than worked out from sub, so it can disagree with the list; it is
	 * false until set.
	 */
	private boolean hasSub = false;
	/**
	 * Starts at -1, outside the range of list positions, until set.
	 */
	private int cityHasAddedIndex = -1;
	private String carno_prefix;
	private String cartype_limit;
	private int is_develop;
	private int is_dispatch;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	@Deprecated
	public String getEngine() {
		return engine;
	}
	@Deprecated
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getNeed() {
		return need;
	}
	public void setNeed(String need) {
		this.need = need;
	}
	public String getIcode() {
		return icode;
	}
	public void setIcode(String icode) {
		this.icode = icode;
	}
	@Deprecated
	public String getIdentify() {
		return identify;
	}
	@Deprecated
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public String getRequestData() {
		return requestData;
	}
	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}
	public List<BisCity> getSub() {
		return sub;
	}
	public void setSub(List<BisCity> sub) {
		this.sub = sub;
	}
	public String getIcon_iphone() {
		return icon_iphone;
	}
	public void setIcon_iphone(String icon_iphone) {
		this.icon_iphone = icon_iphone;
	}
	public String getIcon_android() {
		return icon_android;
	}
	public void setIcon_android(String icon_android) {
		this.icon_android = icon_android;
	}
	public String getPushEnable() {
		return pushEnable;
	}
	public void setPushEnable(String pushEnable) {
		this.pushEnable = pushEnable;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getSupc() {
		return supc;
	}
	public void setSupc(String supc) {
		this.supc = supc;
	}
	public boolean isHasSub() {
		return hasSub;
	}
	public void setHasSub(boolean hasSub) {
		this.hasSub = hasSub;
	}
	public int getCityHasAddedIndex() {
		return cityHasAddedIndex;
	}
	public void setCityHasAddedIndex(int cityHasAddedIndex) {
		this.cityHasAddedIndex = cityHasAddedIndex;
	}
	
	public String getPaymentsupport() {
		return paymentsupport;
	}
	public void setPaymentsupport(String paymentsupport) {
		this.paymentsupport = paymentsupport;
	}
	
	public String getPaymentavailable() {
		return paymentavailable;
	}
	public void setPaymentavailable(String paymentavailable) {
		this.paymentavailable = paymentavailable;
	}
	
	public BisCity(){
		
	}
	
	public String getCarno_prefix() {
		return carno_prefix;
	}

	public void setCarno_prefix(String carno_prefix) {
		this.carno_prefix = carno_prefix;
	}

	public String getCartype_limit() {
		return cartype_limit;
	}

	public void setCartype_limit(String cartype_limit) {
		this.cartype_limit = cartype_limit;
	}

	public int getIs_develop() {
		return is_develop;
	}

	public void setIs_develop(int is_develop) {
		this.is_develop = is_develop;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. The child list is rebuilt through
	 * BisCity.CREATOR, so each child runs this constructor in turn, down the whole tree.
	 */
	protected BisCity(Parcel in) {
		id = in.readInt();
		name = in.readString();
		apiKey = in.readString();
		need = in.readString();
		icode = in.readString();
		engine = in.readString();
		identify = in.readString();
		requestData = in.readString();
		icon_iphone = in.readString();
		icon_android = in.readString();
		pushEnable = in.readString();
		msg = in.readString();
		paymentsupport = in.readString();
		paymentavailable = in.readString();
		supc = in.readString();
		sub = in.createTypedArrayList(BisCity.CREATOR);
		// hasSub travels as one byte: any non-zero byte reads as true, and the writer uses 1 and
		// 0.
		hasSub = in.readByte() != 0x00;
		cityHasAddedIndex = in.readInt();
		carno_prefix = in.readString();
		cartype_limit = in.readString();
		is_develop = in.readInt();
		is_dispatch = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(apiKey);
		dest.writeString(need);
		dest.writeString(icode);
		dest.writeString(engine);
		dest.writeString(identify);
		dest.writeString(requestData);
		dest.writeString(icon_iphone);
		dest.writeString(icon_android);
		dest.writeString(pushEnable);
		dest.writeString(msg);
		dest.writeString(paymentsupport);
		dest.writeString(paymentavailable);
		dest.writeString(supc);
		// A null list is written as a count of -1 and read back as null, not as an empty list.
		dest.writeTypedList(sub);
		dest.writeByte((byte) (hasSub ? 0x01 : 0x00));
		dest.writeInt(cityHasAddedIndex);
		dest.writeString(carno_prefix);
		dest.writeString(cartype_limit);
		dest.writeInt(is_develop);
		dest.writeInt(is_dispatch);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BisCity> CREATOR = new Creator<BisCity>() {
		@Override
		public BisCity createFromParcel(Parcel in) {
			return new BisCity(in);
		}

		@Override
		public BisCity[] newArray(int size) {
			return new BisCity[size];
		}
	};

	public int getIs_dispatch() {
		return is_dispatch;
	}

	public void setIs_dispatch(int is_dispatch) {
		this.is_dispatch = is_dispatch;
	}

	/**
	 * Converts the numeric id for the interface, so id 110 gives "110".
	 */
	@Override
	public String cityId() {
		return String.valueOf(id);
	}

	@Override
	public String cityName() {
		return name;
	}

	/**
	 * A null child list gives null. Otherwise the children go into a new list, which is needed
	 * because a List<BisCity> is not a List<CityNode> in Java. Adding to or removing from the
	 * result leaves sub as it was, though the city objects themselves are shared.
	 */
	@Override
	public List<CityNode> subList() {
		if (sub == null) {
			return null;
		}

		List<CityNode> nodeList = new ArrayList<CityNode>();
		nodeList.addAll(sub);
		return nodeList;
	}

	/**
	 * Returns 0 for every city, and gdCode below likewise always returns null.
	 */
	@Override
	public long cityCode() {
		return 0;
	}

	@Override
	public String gdCode() {
		return null;
	}
}
