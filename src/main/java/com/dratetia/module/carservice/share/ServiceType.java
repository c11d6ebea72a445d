/*
 * Car services, each with an integer code and a label that toString returns. The codes are
 * distinct powers of two from 1 to 256, and Unspecified has 0 with an empty label.
 */
package com.dratetia.module.carservice.share;

public enum ServiceType {
    WeiZhangDJ(1, "违章代缴"),
    CheWu(2, "年检代办"),
    DaiPai(4, "代拍牌"),
    YouKa(8, "油卡充值"),
    HuaFei(16, "话费流量"),
    FadanDJ(32, "罚单代缴"),
    JiaZhao(64, "补换驾照"),
    CheTie(128, "车贴服务"),
    WashCar(256, "洗车"),
    Unspecified(0, "");

    public int code;
    public String label;

    ServiceType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
