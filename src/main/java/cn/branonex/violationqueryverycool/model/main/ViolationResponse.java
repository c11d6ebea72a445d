/*
 * Response that adds a list of BisViolation to the AppealColumns fields, along with a public int
 * field named https.
 */
package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

public class ViolationResponse extends AppealColumns {

    private List<BisViolation> data;

    public int https;

    public List<BisViolation> getData() {
        return data;
    }

    public void setData(List<BisViolation> data) {
        this.data = data;
    }

}
