package cn.branonex.violationqueryverycool.model;

/**
 * The envelope of the car-model and valuation-city endpoints: code, message and typed data.
 */
public class CarModelApiResponse<T> extends ApiResponse<T> {
}
