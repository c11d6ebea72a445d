package cn.branonex.violationqueryverycool.model;

/**
 * The reply to a reported position; only its code is read.
 */
public class PositionResult extends BaseResponse {
}
