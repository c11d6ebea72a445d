/*
 * Holds a dealer's price data for one car in one city, together with the dealer's coordinates, and
 * works out the distance from the device's current location on demand. Both distance methods
 * recompute through LocationHelper on every call and overwrite the distance field, so that field
 * holds only the last computed value. getDistanceString shows distances above 100 in kilometres
 * and all others in metres.
 */
package cn.branonex.baojia.model;

import android.content.Context;

import com.amap.api.location.DPoint;
import com.dratetia.support.location.LocationHelper;

import java.text.DecimalFormat;

/**
 * 经销商价格
 */

public class DealerPriceInfo {
	
	public static final int TYPE_ALL = 0;
	public static final int TYPE_ASK = 1;
	public static final int TYPE_CHANGED = 2;
	
	private String dealerId;
	private String cityId;
	private String carId;
	
	private String DealerBizModeName;
	private String CarVendorPrice;
	private String lastMatchPrice;
	
	private long lastMatchTime;
	private int type;
	
	// 纬度，经度，距离
	// 经度
	private double lng;
	// 纬度
	private double lat;
	private float distance;
	
	
	public String getDealerId() {
		return dealerId;
	}
	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	
	public String getDealerBizModeName() {
		return DealerBizModeName;
	}
	public void setDealerBizModeName(String dealerBizModeName) {
		this.DealerBizModeName = dealerBizModeName;
	}
	public String getCarVendorPrice() {
		return CarVendorPrice;
	}
	public void setCarVendorPrice(String carVendorPrice) {
		this.CarVendorPrice = carVendorPrice;
	}
	public String getLastMatchPrice() {
		return lastMatchPrice;
	}
	public void setLastMatchPrice(String lastMatchPrice) {
		this.lastMatchPrice = lastMatchPrice;
	}
	public long getLastMatchTime() {
		return lastMatchTime;
	}
	public void setLastMatchTime(long lastMatchTime) {
		this.lastMatchTime = lastMatchTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	
	public float getDistance(Context context) {
		LocationHelper locationHelper = LocationHelper.getInstance(context);
		// The point is built latitude first, then longitude, matching the DPoint constructor
		// order.
		distance = locationHelper.distanceFromCurrent(new DPoint(getLat(), getLng()));
		return distance;
	}
	
	/**
	 * 单位是M
	 */
	public String getDistanceString(Context context) {
		LocationHelper locationHelper = LocationHelper.getInstance(context);
		distance = locationHelper.distanceFromCurrent(new DPoint(getLat(), getLng()));
		// Example: 1534.0 is above 100 and becomes 1.534, which "0.00" formats as "1.53km"; a
		// value between 100 and 1000 also goes this way, so 250 gives "0.25km".
		if(distance > 100) {
			DecimalFormat df=new DecimalFormat("0.00");
			return df.format(distance/1000) + "km";
		}
		// Reached for 100 and below; plain float concatenation keeps Java's float text, so exactly
		// 100 gives "100.0m" and 85.5 gives "85.5m".
		return distance + "m";
	}
}
