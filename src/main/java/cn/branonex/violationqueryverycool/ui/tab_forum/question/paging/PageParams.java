/*
 * Pairs a data size with a minimum number; both are set in the constructor and can be changed
 * later through setters that do no range checks.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

public class PageParams {

    private int dataSize;

    private int minNum;

    public PageParams(int dataSize, int minNum) {
        this.dataSize = dataSize;
        this.minNum = minNum;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }
}
