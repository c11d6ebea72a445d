package com.dratetia.support.clad.model;

import java.util.Map;

/**
 * msg/supplier/msgs 的返回：按广告位 id 给出的广告
 */
public class SupplierAdverts {
    private int code;
    private String msg;
    private Map<String, Advert> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Advert> getData() {
        return data;
    }
}
