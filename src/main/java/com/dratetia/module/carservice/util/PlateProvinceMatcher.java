/*
 * Maps the first character of a licence plate to a region name and tests whether an address text
 * contains that name. A lazily created singleton holds the lookup table, which the private
 * constructor fills once, so callers use getInstance and then matchesProvince.
 */
package com.dratetia.module.carservice.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 车牌号省份匹配类
 */
public class PlateProvinceMatcher {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PlateProvinceMatcher instance;

    private String unsupportedHint = "(不支持本省)";
    private final Map<String, String> provinceMap = new HashMap<>();

    private PlateProvinceMatcher() {
        initProvinces();
    }

    private void initProvinces() {
        putProvince("京", "北京");
        putProvince("津", "天津");
        putProvince("沪", "上海");
        putProvince("渝", "重庆");
        putProvince("蒙", "内蒙古自治区");
        putProvince("新", "维吾尔自治区");
        putProvince("藏", "西藏自治区");
        putProvince("宁", "宁夏回族自治区");
        putProvince("桂", "广西壮族自治区");
        putProvince("黑", "黑龙江省");
        putProvince("吉", "吉林省");
        putProvince("辽", "辽宁省");
        putProvince("晋", "山西省");
        putProvince("冀", "河北省");
        putProvince("青", "青海省");
        putProvince("鲁", "山东省");
        putProvince("豫", "河南省");
        putProvince("苏", "江苏省");
        putProvince("皖", "安徽省");
        putProvince("浙", "浙江省");
        putProvince("闽", "福建省");
        putProvince("赣", "江西省");
        putProvince("湘", "湖南省");
        putProvince("鄂", "湖北省");
        putProvince("粤", "广东省");
        putProvince("琼", "海南省");
        putProvince("甘", "甘肃省");
        putProvince("陕", "陕西省");
        putProvince("贵", "贵州省");
        putProvince("云", "云南省");
        putProvince("川", "四川省");
    }

    public static PlateProvinceMatcher getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PlateProvinceMatcher.class) {
                if (instance == null) {
                    instance = new PlateProvinceMatcher();
                }
            }
        }
        return instance;
    }

    private void putProvince(String key, String value) {
        provinceMap.put(key, value);
    }

    public Boolean matchesProvince(String plateNo, String provinceHint) {

        // A hint of one character or less never matches. provinceHint must not be null, because
        // its length is read.
        if (TextUtils.isEmpty(plateNo) || provinceHint.length() <= 1) {
            return false;
        }

        // Only the first character is looked up. For example, a plate starting with 粤 gives 广东省,
        // and then any hint containing 广东省 matches.
        String plateProvince = plateNo.substring(0, 1);
        String plateProvinceName = provinceMap.get(plateProvince);
        if (TextUtils.isEmpty(plateProvinceName)) { // 未找到车牌匹配的省份
            return false;
        }

        // 详细地址名中是否包含车牌匹配的省份名字
        return provinceHint.contains(plateProvinceName);
    }

    public String getUnsupportedHint() {
        return unsupportedHint;
    }
}
