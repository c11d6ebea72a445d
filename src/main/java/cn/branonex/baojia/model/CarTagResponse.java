/*
 * Response whose data is a public list of car tag models.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarTagResponse extends BaseResponse {
    public List<CarTagModel> data;
}
