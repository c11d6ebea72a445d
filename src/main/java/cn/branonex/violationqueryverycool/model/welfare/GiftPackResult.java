package cn.branonex.violationqueryverycool.model.welfare;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/**
 * The answer to taking a gift pack by its code.
 */
public class GiftPackResult extends BaseResponse {
}
