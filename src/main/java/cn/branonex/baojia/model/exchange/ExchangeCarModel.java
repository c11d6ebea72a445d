package cn.branonex.baojia.model.exchange;

/**
 * Answer to a car exchange request (CarApi.exchangeCar).
 */
public class ExchangeCarModel {
}
