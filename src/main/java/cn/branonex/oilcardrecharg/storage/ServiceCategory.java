/*
 * Service categories, each with a distinct single-bit flag value and a display label that toString
 * returns.
 */
package cn.branonex.oilcardrecharg.storage;

/**
 * 服务类别
 */
public enum ServiceCategory {

    /**
     * Because each value is one bit, values can be combined: YouKa | HuaFei is 0x08 | 0x10 = 0x18.
     */
    WeiZhangDJ(0x00000001, "违章代缴"),
    CheWu(0x00000002, "年检代办"),
    DaiPai(0x00000004, "代拍牌"),
    YouKa(0x00000008, "油卡充值"),
    HuaFei(0x00000010, "话费流量"),
    FadanDJ(0x00000020, "罚单代缴"),
    JiaZhao(0x00000040, "补换驾照"),
    CheTie(0x00000080, "车贴服务"),
    WashCar(0x00000100, "洗车"),
    /**
     * A value of 0 sets no bit, so this constant adds nothing when combined into a mask.
     */
    Unspecified(0x00000000, "");


    ServiceCategory(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int value;
    public String label;

    @Override
    public String toString() {
        return label;
    }
}
