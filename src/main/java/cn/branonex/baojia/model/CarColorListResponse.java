package cn.branonex.baojia.model;

import java.util.List;
import java.util.Map;

/**
 * The colours of a car type, grouped by model year (CarApi.getCarColors).
 */
public class CarColorListResponse extends ApiResult<Map<String, List<ParamOption>>> {
}
