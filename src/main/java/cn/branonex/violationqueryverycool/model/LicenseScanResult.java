package cn.branonex.violationqueryverycool.model;

/**
 * The answer to an uploaded licence scan: the id of the transaction it started.
 */
public class LicenseScanResult {
    private String trans_id;

    public String getTrans_id() {
        return trans_id;
    }
}
