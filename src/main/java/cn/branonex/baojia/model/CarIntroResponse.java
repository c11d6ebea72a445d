package cn.branonex.baojia.model;

/**
 * A series with its car types, under "data".
 */
public class CarIntroResponse extends ApiResult<SeriesDetail> {
}
