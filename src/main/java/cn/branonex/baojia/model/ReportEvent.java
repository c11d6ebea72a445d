/*
 * Mutable report event with car, position, refer, serial and submit values, plus a timestamp that
 * is stored divided by 1000.
 */
package cn.branonex.baojia.model;

public class ReportEvent {

	private String carId;

	private String pos;

	private String refer;

	/**
	 * Held by reference; the setter assigns the given object without copying it.
	 */
	private ReferInfo referInfo;

	private String serialId;

    private String submit;
	
	private long timestamp;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public ReferInfo getReferInfo() {
        return referInfo;
    }

    public void setReferInfo(ReferInfo referInfo) {
        this.referInfo = referInfo;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
		// Integer division drops the remainder, so 1234567 is stored as 1234 and getTimestamp
		// returns 1234 rather than the value passed in. Values under 1000 become 0.
		this.timestamp =  (timestamp / 1000);
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

}
