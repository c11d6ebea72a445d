/*
 * Keeps a car's market data: fuel use, level, origin, one dealer price plus a min and max price
 * range, official and average price, sale status, data year and rights type. Every value,
 * including the coded ones, is a string as received, so checks must compare against text codes.
 * The class is Serializable, which lets it travel inside a serialized CarModelItem or SeriesDetail
 * that holds it. The four public fields serve a separate landing page and have no accessors.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/** ***********************************************************************
 *
 * Title:市场属性. <br/>
 **************************************************************************/
public class MarketAttribute implements Serializable{

    private String oil_consume;//国家标准油耗
    private String car_level_name;//车级别
    private String country;//汽车产地 0—国产;1—进口
    /**
     * Stored independently of the min and max pair below; the class neither derives one from the
     * other nor checks their order.
     */
    private String dealer_price;//(单)经销商价格
    private String dealer_price_min;//(区间)最低价格
    private String dealer_price_max;//(区间)最高价格
    private String official_refer_price;//官方最低参考价格
    private String average_price;//均价，仅供参考
    /**
     * The codes are text, so compare with "0" rather than 0; a null status matches neither code.
     */
    private String sale_status;//是否在售：0=在售；1=停售
    private String year;//参数数据年份
    private String right_type;//车系权益类型，0-无权益，1-30天权益，2-60天权益，3-90天权益，4-半年权益

    // 买车省钱落地页融合专用
    public String buy_car_detail_url;
    public String country_name;
    public String buy_car_price;
    public String price_reduction;

    public String getOil_consume() {
        return oil_consume;
    }
    public void setOil_consume(String oil_consume) {
        this.oil_consume = oil_consume;
    }
    public String getCar_level_name() {
        return car_level_name;
    }
    public void setCar_level_name(String car_level_name) {
        this.car_level_name = car_level_name;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public String getDealer_price() {
        return dealer_price;
    }
    public void setDealer_price(String dealer_price) {
        this.dealer_price = dealer_price;
    }
    public String getOfficial_refer_price() {
        return official_refer_price;
    }
    public void setOfficial_refer_price(String official_refer_price) {
        this.official_refer_price = official_refer_price;
    }
    public String getSale_status() {
        return sale_status;
    }
    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }
    public String getYear() {
        return year;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public String getDealer_price_max() {
        return dealer_price_max;
    }
    public void setDealer_price_max(String dealer_price_max) {
        this.dealer_price_max = dealer_price_max;
    }
    public String getDealer_price_min() {
        return dealer_price_min;
    }
    public void setDealer_price_min(String dealer_price_min) {
        this.dealer_price_min = dealer_price_min;
    }
    public String getAverage_price() {
        return average_price;
    }
    public void setAverage_price(String average_price) {
        this.average_price = average_price;
    }
    public String getRight_type() {
        return right_type;
    }
    public void setRight_type(String right_type) {
        this.right_type = right_type;
    }
}
