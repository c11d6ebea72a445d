/*
 * Plain holder for one driver record: jszh, dabh, name, score, yxqz, cclzrq and two int flags,
 * reached through getters and setters with no checks or derived values.
 */
package cn.branonex.violationqueryverycool.model.main.ScoreModels;

public class DriverRecord {
    private String jszh;

    private String dabh;

    private String name;

    /**
     * Kept as a String, unlike the int score in DriverLicenseInfo, so callers must parse it before
     * comparing or adding; an unset value stays null.
     */
    private String score;

    private String yxqz;

    private String cclzrq;

    /**
     * Int flags whose getters and setters keep the underscore names; both hold 0 until set.
     */
    private int has_open;

    private int has_query_detail;

    public int getHas_open() {
        return has_open;
    }

    public void setHas_open(int has_open) {
        this.has_open = has_open;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getHas_query_detail() {
        return has_query_detail;
    }

    public void setHas_query_detail(int has_query_detail) {
        this.has_query_detail = has_query_detail;
    }

    public String getJszh() {
        return jszh;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public String getDabh() {
        return dabh;
    }

    public void setDabh(String dabh) {
        this.dabh = dabh;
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
