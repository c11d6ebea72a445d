/*
 * Parcelable car and dealer record: car, dealer, location, price and date-time values held in 37
 * private fields, with a setter and getter for each. writeToParcel writes every field to a Parcel
 * in declaration order. The protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two lists must match field for field and type for type. Several
 * setters take a narrower type than their field, so values widen on the way in. The date-time and
 * coordinate fields are Strings and are never parsed here.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YiCheCarModel implements Parcelable {

	/**
	 * Stored as a long, though setCarId takes an int, so ids beyond the int range cannot be set
	 * through it. The Parcel constructor reads a full long.
	 */
	private long carId;

	/**
	 * A double, while setVendorprice accepts only an int. So 129800 goes in as 129800.0, and
	 * fractional prices arrive only through a parcel.
	 */
	private double vendorprice;

	private String CMBName;

	private String EndDateTime;

	/**
	 * Held as a long, so any leading zeros are not kept; it is parcelled with writeLong and
	 * readLong.
	 */
	private long DealerTel400;

	private int CiytID;

	private String DealerName;

	private String StartDateTime;

	private int csLevelId;

	private int SaleRegionType;

	/**
	 * Latitude and Longitude stay as text; nothing here parses or checks them.
	 */
	private String Latitude;

	private int Discount;

	private int CarYearType;

	private int CbId;

	private String carImage;

	private double carReferPrice;

	private String CsShowName;

	private String vendorSaleAddr;

	private String CItyName;

	private String CbName;

	private int CsId;

	private int pid;

	private int PresentPrice;

	private String CarName;

	private int CMBID;

	/**
	 * newsId and VendorId are longs filled by int setters and parcelled as longs.
	 */
	private long newsId;

	private long VendorId;

	private String pname;

	private int BusinessModelID;

	private String CarTransmissionType;

	private String Longitude;

	private double salePrice;

	private int StoreState;

	/**
	 * FavorablePrice, salePrice and carReferPrice are doubles with double setters, so fractions
	 * survive, unlike vendorprice.
	 */
	private double FavorablePrice;

	private int IsPresent;

	private String NewsPubTime;

	private int CpCountry;

	/**
	 * Parcel factory: createFromParcel and newArray delegate to parseCar and newCarArray. These
	 * call the protected Parcel constructor and allocate an empty array.
	 */
	public static final Creator<YiCheCarModel> CREATOR = new Creator<YiCheCarModel>() {

		public YiCheCarModel parseCar(android.os.Parcel source) {
			return new YiCheCarModel(source);
		}

		// Returns size null slots for the Parcel framework to fill.
		public YiCheCarModel[] newCarArray(int size) {
			return new YiCheCarModel[size];
		}

		@Override
		public YiCheCarModel createFromParcel(Parcel source) {
			return parseCar(source);
		}

		@Override
		public YiCheCarModel[] newArray(int size) {
			return newCarArray(size);
		}
	};

	/**
	 * The int widens to long, so 42 is stored and returned by getCarId as 42L.
	 */
	public void setCarId(int carId) {
		this.carId = carId;
	}

	/**
	 * The int widens to double: 129800 becomes 129800.0 from getVendorprice.
	 */
	public void setVendorprice(int vendorprice) {
		this.vendorprice = vendorprice;
	}

	public void setCMBName(String CMBName) {
		this.CMBName = CMBName;
	}

	public void setEndDateTime(String EndDateTime) {
		this.EndDateTime = EndDateTime;
	}

	public void setDealerTel400(long DealerTel400) {
		this.DealerTel400 = DealerTel400;
	}

	public void setCiytID(int CiytID) {
		this.CiytID = CiytID;
	}

	public void setDealerName(String DealerName) {
		this.DealerName = DealerName;
	}

	public void setStartDateTime(String StartDateTime) {
		this.StartDateTime = StartDateTime;
	}

	public void setCsLevelId(int csLevelId) {
		this.csLevelId = csLevelId;
	}

	public void setSaleRegionType(int SaleRegionType) {
		this.SaleRegionType = SaleRegionType;
	}

	public void setLatitude(String Latitude) {
		this.Latitude = Latitude;
	}

	public void setDiscount(int Discount) {
		this.Discount = Discount;
	}

	public void setCarYearType(int CarYearType) {
		this.CarYearType = CarYearType;
	}

	public void setCbId(int CbId) {
		this.CbId = CbId;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}

	public void setCarReferPrice(double carReferPrice) {
		this.carReferPrice = carReferPrice;
	}

	public void setCsShowName(String CsShowName) {
		this.CsShowName = CsShowName;
	}

	public void setVendorSaleAddr(String vendorSaleAddr) {
		this.vendorSaleAddr = vendorSaleAddr;
	}

	public void setCItyName(String CItyName) {
		this.CItyName = CItyName;
	}

	public void setCbName(String CbName) {
		this.CbName = CbName;
	}

	public void setCsId(int CsId) {
		this.CsId = CsId;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPresentPrice(int PresentPrice) {
		this.PresentPrice = PresentPrice;
	}

	public void setCarName(String CarName) {
		this.CarName = CarName;
	}

	public void setCMBID(int CMBID) {
		this.CMBID = CMBID;
	}

	/**
	 * Widened into the long newsId; ids beyond the int range can only come from a parcel.
	 */
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	/**
	 * Same widening as setNewsId, into the long VendorId.
	 */
	public void setVendorId(int VendorId) {
		this.VendorId = VendorId;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setBusinessModelID(int BusinessModelID) {
		this.BusinessModelID = BusinessModelID;
	}

	public void setCarTransmissionType(String CarTransmissionType) {
		this.CarTransmissionType = CarTransmissionType;
	}

	public void setLongitude(String Longitude) {
		this.Longitude = Longitude;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setStoreState(int StoreState) {
		this.StoreState = StoreState;
	}

	public void setFavorablePrice(double FavorablePrice) {
		this.FavorablePrice = FavorablePrice;
	}

	public void setIsPresent(int IsPresent) {
		this.IsPresent = IsPresent;
	}

	public void setNewsPubTime(String NewsPubTime) {
		this.NewsPubTime = NewsPubTime;
	}

	public void setCpCountry(int CpCountry) {
		this.CpCountry = CpCountry;
	}

	/**
	 * Returns the long, so values read from a parcel may exceed what setCarId can set.
	 */
	public long getCarId() {
		return carId;
	}

	public double getVendorprice() {
		return vendorprice;
	}

	public String getCMBName() {
		return CMBName;
	}

	public String getEndDateTime() {
		return EndDateTime;
	}

	public long getDealerTel400() {
		return DealerTel400;
	}

	public int getCiytID() {
		return CiytID;
	}

	public String getDealerName() {
		return DealerName;
	}

	public String getStartDateTime() {
		return StartDateTime;
	}

	public int getCsLevelId() {
		return csLevelId;
	}

	public int getSaleRegionType() {
		return SaleRegionType;
	}

	public String getLatitude() {
		return Latitude;
	}

	public int getDiscount() {
		return Discount;
	}

	public int getCarYearType() {
		return CarYearType;
	}

	public int getCbId() {
		return CbId;
	}

	public String getCarImage() {
		return carImage;
	}

	public double getCarReferPrice() {
		return carReferPrice;
	}

	public String getCsShowName() {
		return CsShowName;
	}

	public String getVendorSaleAddr() {
		return vendorSaleAddr;
	}

	public String getCItyName() {
		return CItyName;
	}

	public String getCbName() {
		return CbName;
	}

	public int getCsId() {
		return CsId;
	}

	public int getPid() {
		return pid;
	}

	public int getPresentPrice() {
		return PresentPrice;
	}

	public String getCarName() {
		return CarName;
	}

	public int getCMBID() {
		return CMBID;
	}

	public long getNewsId() {
		return newsId;
	}

	public long getVendorId() {
		return VendorId;
	}

	public String getPname() {
		return pname;
	}

	public int getBusinessModelID() {
		return BusinessModelID;
	}

	public String getCarTransmissionType() {
		return CarTransmissionType;
	}

	public String getLongitude() {
		return Longitude;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public int getStoreState() {
		return StoreState;
	}

	public double getFavorablePrice() {
		return FavorablePrice;
	}

	public int getIsPresent() {
		return IsPresent;
	}

	public String getNewsPubTime() {
		return NewsPubTime;
	}

	public int getCpCountry() {
		return CpCountry;
	}

	/**
	 * 0 says the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is the contract with the Parcel constructor. Each write must match a read of the
	 * same type at the same position, or every later field is read from the wrong bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.carId);
		dest.writeDouble(this.vendorprice);
		// writeString accepts null, and readString hands it back as null.
		dest.writeString(this.CMBName);
		dest.writeString(this.EndDateTime);
		// Longs and doubles take 8 bytes in the parcel and ints 4, so a type mismatch misaligns
		// everything read after it.
		dest.writeLong(this.DealerTel400);
		dest.writeInt(this.CiytID);
		dest.writeString(this.DealerName);
		dest.writeString(this.StartDateTime);
		dest.writeInt(this.csLevelId);
		dest.writeInt(this.SaleRegionType);
		dest.writeString(this.Latitude);
		dest.writeInt(this.Discount);
		dest.writeInt(this.CarYearType);
		dest.writeInt(this.CbId);
		dest.writeString(this.carImage);
		dest.writeDouble(this.carReferPrice);
		dest.writeString(this.CsShowName);
		dest.writeString(this.vendorSaleAddr);
		dest.writeString(this.CItyName);
		dest.writeString(this.CbName);
		dest.writeInt(this.CsId);
		dest.writeInt(this.pid);
		dest.writeInt(this.PresentPrice);
		dest.writeString(this.CarName);
		dest.writeInt(this.CMBID);
		dest.writeLong(this.newsId);
		dest.writeLong(this.VendorId);
		dest.writeString(this.pname);
		dest.writeInt(this.BusinessModelID);
		dest.writeString(this.CarTransmissionType);
		dest.writeString(this.Longitude);
		dest.writeDouble(this.salePrice);
		dest.writeInt(this.StoreState);
		dest.writeDouble(this.FavorablePrice);
		dest.writeInt(this.IsPresent);
		dest.writeString(this.NewsPubTime);
		// A new field can go anywhere here as long as the constructor reads it at the same
		// position.
		dest.writeInt(this.CpCountry);
	}

	/**
	 * Leaves numbers at 0 and Strings at null until the setters run.
	 */
	public YiCheCarModel() {
	}

	/**
	 * Reads the 37 values in exactly the order writeToParcel wrote them. A type change on one side
	 * alone, such as int to long, shifts every value after it.
	 */
	protected YiCheCarModel(Parcel in) {
		this.carId = in.readLong();
		this.vendorprice = in.readDouble();
		this.CMBName = in.readString();
		this.EndDateTime = in.readString();
		this.DealerTel400 = in.readLong();
		this.CiytID = in.readInt();
		this.DealerName = in.readString();
		this.StartDateTime = in.readString();
		this.csLevelId = in.readInt();
		this.SaleRegionType = in.readInt();
		this.Latitude = in.readString();
		this.Discount = in.readInt();
		this.CarYearType = in.readInt();
		this.CbId = in.readInt();
		this.carImage = in.readString();
		this.carReferPrice = in.readDouble();
		this.CsShowName = in.readString();
		this.vendorSaleAddr = in.readString();
		this.CItyName = in.readString();
		this.CbName = in.readString();
		this.CsId = in.readInt();
		this.pid = in.readInt();
		this.PresentPrice = in.readInt();
		this.CarName = in.readString();
		this.CMBID = in.readInt();
		this.newsId = in.readLong();
		this.VendorId = in.readLong();
		this.pname = in.readString();
		this.BusinessModelID = in.readInt();
		this.CarTransmissionType = in.readString();
		this.Longitude = in.readString();
		this.salePrice = in.readDouble();
		this.StoreState = in.readInt();
		this.FavorablePrice = in.readDouble();
		this.IsPresent = in.readInt();
		this.NewsPubTime = in.readString();
		this.CpCountry = in.readInt();
	}

}
