/*
 * Carries the status of one license query, a drivinglno plus the int fields is_open and result,
 * each with a getter and setter and no logic.
 */
package cn.branonex.violationqueryverycool.model.main.ScoreModels;

public class LicenseQueryStatus {
    String drivinglno;
    int is_open;
    int result;

    public String getDrivinglno() {
        return drivinglno;
    }

    public void setDrivinglno(String drivinglno) {
        this.drivinglno = drivinglno;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
