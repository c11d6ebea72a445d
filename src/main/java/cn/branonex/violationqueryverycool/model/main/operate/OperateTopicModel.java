/*
 * Lets a MainTopicModel act as a ShowableOperate, with a settable report key and a shown flag.
 */
package cn.branonex.violationqueryverycool.model.main.operate;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

/**
 * 运营公告
 */
public class OperateTopicModel extends MainTopicModel implements ShowableOperate {
    /**
     * Bit set of states in which only SHOW is used; once show() sets it, it stays set for the
     * object's life.
     */
    private int cState;
    private String report_key;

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
        cState |= SHOW;
    }
}
