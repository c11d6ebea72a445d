/*
 * Contract for items that carry a report key and a shown flag.
 */
package cn.branonex.violationqueryverycool.model.main.operate;

/**
 * 可显示统计的运营位接口
 */
public interface ShowableOperate {
    int SHOW = 1;

    String getReport_key();

    boolean hasShow();

    void show();
}
