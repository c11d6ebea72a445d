package cn.branonex.violationqueryverycool.model.car;

/**
 * What the server read from a photo of a vehicle licence, and where the photo is kept.
 */
public class VehicleLicenseInfo {
    private String plateNo;
    private String owner;
    private String vin;
    private String engineNo;
    private String registerDate;
    private String imagePath;

    public String getPlateNo() {
        return plateNo;
    }

    public String getOwner() {
        return owner;
    }

    public String getVin() {
        return vin;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getImagePath() {
        return imagePath;
    }
}
