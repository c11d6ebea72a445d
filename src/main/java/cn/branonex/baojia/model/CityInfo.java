/*
 * City record with an id, a name and an English name, each a String with a plain getter and
 * setter.
 */
package cn.branonex.baojia.model;

public class CityInfo {

	private String CityID;

	private String CityName;

	private String EngName;

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getEngName() {
		return EngName;
	}

	public void setEngName(String engName) {
		EngName = engName;
	}

}
