/*
 * Enumerates service kinds, each with a numeric code and a display label that toString returns;
 * fromLabel maps a label back to its constant.
 */
package cn.branonex.violationqueryverycool.common.service;

public enum ServiceType {

    /**
     * Codes are powers of two, 1 through 16.
     */
    DaiJiao(1,"违章代缴"),
    CheWu(2, "车务代办"),
    DaiPai(4, "代拍牌"),
    YOUKA(8, "油卡充值"),
    HUAFEI(16, "话费流量");

    public int code;
    public String label;

    ServiceType(int code, String label){
        this.code = code;
        this.label = label;
    }

    @Override
    public String toString(){
        return String.valueOf(label);
    }

    /**
     * Any unmatched label, including DaiJiao's own, yields DaiJiao; a null label throws
     * NullPointerException.
     */
    public static ServiceType fromLabel(String label) {
        if (label.equals(CheWu.toString())) {
            return CheWu;
        } else if (label.equals(DaiPai.toString())) {
            return DaiPai;
        } else if (label.equals(YOUKA.toString())) {
            return YOUKA;
        } else if (label.equals(HUAFEI.toString())) {
            return HUAFEI;
        }
        return DaiJiao;
        }
}
