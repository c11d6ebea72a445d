package cn.branonex.baojia;

/**
 * The host apps that carry the car-price pages; the courier's app name (the manifest's
 * application_identity) is one of these names.
 */
public enum ProductType {
    QueryViolations,
    DrivingTest,
    DratetiaWelfare,
    Dratetia,
    Transfer
}
