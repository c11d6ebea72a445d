/*
 * Adds a report key and a shown flag to the inherited JsonHeadNewsModel.HeadNews, so the item can
 * be handled through ShowableOperate.
 */
package cn.branonex.violationqueryverycool.model.main.operate;

import cn.branonex.violationqueryverycool.model.business.JsonHeadNewsModel;

public class OperateBusinessModel extends JsonHeadNewsModel.HeadNews implements ShowableOperate {
    private String report_key;
    private int cState;

    @Override
    public String getReport_key() {
        return report_key;
    }

    public void setReport_key(String report_key) {
        this.report_key = report_key;
    }

    @Override
    public boolean hasShow() {
        return (cState & SHOW) == SHOW;
    }

    @Override
    public void show() {
        // Setting the bit again changes nothing, and no method clears it.
        cState |= SHOW;
    }
}
