/*
 * Lets an InfoItem act as a ShowableOperate, keeping its own shown flag in cState.
 */
package cn.branonex.violationqueryverycool.model.main.operate;

import com.dratetia.libraries.clinfo.model.info.InfoItem;

public class OperateInfo extends InfoItem implements ShowableOperate {
    private int cState;

    public OperateInfo() {
    }

    @Override
    public String getReport_key() {
        // There is no separate field here, because the key comes from the inherited
        // getReportKeyAll.
        return getReportKeyAll();
    }

    @Override
    public boolean hasShow() {
        return (cState & SHOW) == SHOW;
    }

    @Override
    public void show() {
        cState |= SHOW;
    }
}
