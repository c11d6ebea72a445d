/*
 * Holds a latest inquiry price and its description as two plain strings, set together by the
 * constructor and each replaceable later through its own setter.
 */
package cn.branonex.baojia.model.car;

/**
 * @Description 最新询价及描述
 */
public final class PriceInquiry {
    private String inquiry_price;//最新询价

    private String desc;//描述

    public PriceInquiry(String inquiry_price, String desc) {
        this.inquiry_price = inquiry_price;
        this.desc = desc;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getInquiry_price() {
        return this.inquiry_price;
    }

    public final void setDesc(String str) {
        this.desc = str;
    }

    public final void setInquiry_price(String str) {
        this.inquiry_price = str;
    }
}
