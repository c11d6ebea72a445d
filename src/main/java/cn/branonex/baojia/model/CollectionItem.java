package cn.branonex.baojia.model;

/**
 * A car type followed in one city, as stored in the collection table: matchStatus and matchTime
 * tell whether and when its dealer prices were last matched.
 */
public class CollectionItem {
    private String serialID;
    private String serialName;
    private String carID;
    private String carName;
    private String carImage;
    private String cityID;
    private String cityName;
    private String carYearType;
    private int matchStatus;
    private long matchTime;

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCarYearType() {
        return carYearType;
    }

    public void setCarYearType(String carYearType) {
        this.carYearType = carYearType;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }
}
