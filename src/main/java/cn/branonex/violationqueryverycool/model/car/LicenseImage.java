/*
 * Final, mutable holder that ties an image path to a file number and a license number. It has
 * getters and setters only, with no checks, so each field stays null until it is set.
 */
package cn.branonex.violationqueryverycool.model.car;

public final class LicenseImage {
    private String fileNo;
    private String imagePath;
    private String licenseNo;

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final String getFileNo() {
        return this.fileNo;
    }

    public final void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public final String getLicenseNo() {
        return this.licenseNo;
    }

    public final void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
}
