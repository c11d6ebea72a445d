/*
 * Holds a driver-license record that Gson reads from JSON: holder name, bind, id number, yxqz,
 * cclzrq, qfrq, an int score and a list of LicenseItem entries. It only has plain getters and
 * setters with no logic of its own, and it extends AppealColumns.
 */
package cn.branonex.violationqueryverycool.model.main.ScoreModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import cn.branonex.violationqueryverycool.model.main.AppealColumns;

public class DriverLicenseInfo extends AppealColumns {


    private String name;

    private String bind;

    /**
     * Gson maps the JSON key "idnum" to this field, while the other fields take their JSON keys
     * from their own names.
     */
    @SerializedName("idnum")
    private String idNumber;

    private String yxqz;

    private String cclzrq;

    List<LicenseItem> data;

    /**
     * Stays 0 when the JSON has no score key, so a real 0 cannot be told apart from a missing
     * value.
     */
    int score;
    String qfrq;


    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public List<LicenseItem> getData() {
        return data;
    }

    public void setData(List<LicenseItem> data) {
        this.data = data;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getQfrq() {
        return qfrq;
    }

    public void setQfrq(String qfrq) {
        this.qfrq = qfrq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYxqz() {
        return yxqz;
    }

    public void setYxqz(String yxqz) {
        this.yxqz = yxqz;
    }

    public void setCclzrq(String cclzrq) {
        this.cclzrq = cclzrq;
    }

    public String getCclzrq() {
        return cclzrq;
    }
}
