/*
 * Response whose data field carries the list of CityInfo entries.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CityListResult extends BaseResponse {
    public List<CityInfo> data;
}
