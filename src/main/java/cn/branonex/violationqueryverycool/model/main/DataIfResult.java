package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/**
 * The violations reported near a position.
 */
public class DataIfResult extends BaseResponse {
    private List<BisNearbyViolation> data;

    public List<BisNearbyViolation> getData() {
        return data;
    }
}
