/*
 * Groups one driving-license record with a list of vehicle-license records. Gson's SerializedName
 * binds them to the JSON keys driver_license and vehicle_license. Both nested record types are
 * Parcelable, so they can pass between Android components. writeToParcel emits fields in a fixed
 * order, and the Parcel constructor reads them back in that same order; only that matching order
 * keeps the two in step. Each record also has copy methods that overwrite its fields in place from
 * another instance while keeping its own id.
 */
package cn.branonex.violationqueryverycool.model.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LicenseModel {
    /**
     * One vehicle's license record: owner, plate, vin, engine number, registration date, two image
     * strings and a numeric id.
     */
    public static final class VehicleLicense implements Parcelable {
        /**
         * Android reads a static field named CREATOR to rebuild instances from a Parcel; its type
         * is the nested class below, which implements Parcelable.Creator.
         */
        public static final CREATOR CREATOR = new CREATOR();
        private String chiefImg;
        private String deputyImg;
        private String engineNo;
        /**
         * A primitive int, so it reads as 0 until it is set, never null.
         */
        private int id;
        private String owner;
        private String plateNo;
        /**
         * Stored as a plain string; no date format is enforced here.
         */
        private String registerDate;
        private String vin;

        public final String getChiefImg() {
            return this.chiefImg;
        }

        public final void setChiefImg(String chiefImg) {
            this.chiefImg = chiefImg;
        }

        public final String getDeputyImg() {
            return this.deputyImg;
        }

        public final void setDeputyImg(String deputyImg) {
            this.deputyImg = deputyImg;
        }

        public final String getOwner() {
            return this.owner;
        }

        public final void setOwner(String owner) {
            this.owner = owner;
        }

        public final String getPlateNo() {
            return this.plateNo;
        }

        public final void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public final String getVin() {
            return this.vin;
        }

        public final void setVin(String vin) {
            this.vin = vin;
        }

        public final String getEngineNo() {
            return this.engineNo;
        }

        public final void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public final String getRegisterDate() {
            return this.registerDate;
        }

        public final void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        // Copies everything except the deputy image, the plate number and the id.
        public final void copyFont(VehicleLicense vehicleLicense) {
            this.chiefImg = vehicleLicense.chiefImg;
            this.owner = vehicleLicense.owner;
            this.vin = vehicleLicense.vin;
            this.engineNo = vehicleLicense.engineNo;
            this.registerDate = vehicleLicense.registerDate;
        }

        /**
         * Calls copyFont for the shared fields, then adds deputyImg, so the target keeps only its
         * own plateNo and id.
         */
        public final void copy(VehicleLicense vehicleLicense) {
            copyFont(vehicleLicense);
            this.deputyImg = vehicleLicense.deputyImg;
        }

        public VehicleLicense() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public VehicleLicense(Parcel parcel) {
            this();
            // Reads must follow writeToParcel's order exactly: chiefImg, deputyImg, owner,
            // plateNo, vin, engineNo, registerDate, then the int id. Swapping two reads would
            // silently put, say, the vin into plateNo.
            this.chiefImg = parcel.readString();
            this.deputyImg = parcel.readString();
            this.owner = parcel.readString();
            this.plateNo = parcel.readString();
            this.vin = parcel.readString();
            this.engineNo = parcel.readString();
            this.registerDate = parcel.readString();
            this.id = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // This order is the layout the Parcel constructor reads. A new field must go at the
            // same position in both methods.
            parcel.writeString(this.chiefImg);
            parcel.writeString(this.deputyImg);
            parcel.writeString(this.owner);
            parcel.writeString(this.plateNo);
            parcel.writeString(this.vin);
            parcel.writeString(this.engineNo);
            parcel.writeString(this.registerDate);
            parcel.writeInt(this.id);
        }

        public static final class CREATOR implements Parcelable.Creator<VehicleLicense> {
            /**
             * The constructor is private, so the static CREATOR field is the only instance.
             */
            private CREATOR() {
            }

            @Override
            public VehicleLicense createFromParcel(Parcel parcel) {
                return new VehicleLicense(parcel);
            }

            @Override
            public VehicleLicense[] newArray(int size) {
                // Returns an array of nulls of the requested size, for the framework to fill.
                return new VehicleLicense[size];
            }
        }
    }

    /**
     * The driver's license record: license number, file number, license date, two image strings
     * and a numeric id.
     */
    public static final class DriveLicense implements Parcelable {
        public static final CREATOR CREATOR = new CREATOR();
        private String chiefImg;
        private String deputyImg;
        private String fileNo;
        /**
         * A primitive int, so it reads as 0 until it is set or unparcelled.
         */
        private int id;
        private String licenseDate;
        private String licenseNo;

        public final String getChiefImg() {
            return this.chiefImg;
        }

        public final void setChiefImg(String chiefImg) {
            this.chiefImg = chiefImg;
        }

        public final String getDeputyImg() {
            return this.deputyImg;
        }

        public final void setDeputyImg(String deputyImg) {
            this.deputyImg = deputyImg;
        }

        public final String getLicenseNo() {
            return this.licenseNo;
        }

        public final void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public final String getLicenseDate() {
            return this.licenseDate;
        }

        public final void setLicenseDate(String licenseDate) {
            this.licenseDate = licenseDate;
        }

        public final String getFileNo() {
            return this.fileNo;
        }

        public final void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        // Copies all fields except the id.
        public final void copy(DriveLicense driveLicense) {
            this.chiefImg = driveLicense.chiefImg;
            this.deputyImg = driveLicense.deputyImg;
            this.licenseNo = driveLicense.licenseNo;
            this.fileNo = driveLicense.fileNo;
            this.licenseDate = driveLicense.licenseDate;
        }

        public DriveLicense() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public DriveLicense(Parcel parcel) {
            this();
            // Must mirror writeToParcel: chiefImg, deputyImg, licenseNo, fileNo, licenseDate, then
            // the int id.
            this.chiefImg = parcel.readString();
            this.deputyImg = parcel.readString();
            this.licenseNo = parcel.readString();
            this.fileNo = parcel.readString();
            this.licenseDate = parcel.readString();
            this.id = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The write order here defines the read order in the Parcel constructor; keep the two
            // in step when adding fields.
            parcel.writeString(this.chiefImg);
            parcel.writeString(this.deputyImg);
            parcel.writeString(this.licenseNo);
            parcel.writeString(this.fileNo);
            parcel.writeString(this.licenseDate);
            parcel.writeInt(this.id);
        }

        public static final class CREATOR implements Parcelable.Creator<DriveLicense> {
            private CREATOR() {
            }

            @Override
            public DriveLicense createFromParcel(Parcel parcel) {
                return new DriveLicense(parcel);
            }

            @Override
            public DriveLicense[] newArray(int size) {
                return new DriveLicense[size];
            }
        }
    }

    /**
     * Gson fills this from the JSON object under driver_license.
     */
    @SerializedName("driver_license")
    private DriveLicense driverLicense;
    /**
     * Gson fills this from the JSON array under vehicle_license; if the key is absent the field
     * stays null rather than an empty list.
     */
    @SerializedName("vehicle_license")
    private List<VehicleLicense> vehicleLicense;

    public final DriveLicense getDriverLicense() {
        return this.driverLicense;
    }

    public final void setDriverLicense(DriveLicense driveLicense) {
        this.driverLicense = driveLicense;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this model.
     */
    public final List<VehicleLicense> getVehicleLicense() {
        return this.vehicleLicense;
    }

    /**
     * Stores the caller's reference as is; later edits to that list affect this model.
     */
    public final void setVehicleLicense(List<VehicleLicense> vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }
}
