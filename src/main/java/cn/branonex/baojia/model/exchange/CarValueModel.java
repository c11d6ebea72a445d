package cn.branonex.baojia.model.exchange;

/**
 * Estimated value of an owner's car (CarApi.getCarValue).
 */
public class CarValueModel {
}
