package cn.branonex.baojia.model;

/**
 * One series found by the car finder (SeriesSearchResponse).
 */
public class FindCarResultSeriesModel extends CarSerialItem {
}
