package com.dratetia.module.carservice.bean;

import java.util.List;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/**
 * The region tree as the server sends it and the cache keeps it; updateTime tells the server how
 * old the kept copy is.
 */
public class RegionCity extends BaseResponse {
    private long updateTime;
    private List<CarServiceRegionModel> data;

    public long getUpdateTime() {
        return updateTime;
    }

    public List<CarServiceRegionModel> getData() {
        return data;
    }
}
