/*
 * Holds one car model's parameter data and two selection flags as a Serializable bean. Numeric
 * specs such as max power, displacement and peak power are kept as received text and only parsed
 * to float on read, through toFloat, which gives 0 for anything it cannot parse. Series ID and
 * logo fall back to the nested SeriesDetail when the item's own values are empty. The ID fallback
 * is written back into the field, but the logo fallback is not.
 */
package cn.branonex.baojia.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *  参数配置： 车型的实体类：适用于车系车型页，车型对比页，车款对比页等
 */

public class CarModelItem implements Serializable {

    private String car_id;
    private String car_name;
    private String trans_type;//变速箱形式中文字符串be5，1，代表手动，3，代表自动，4，代表无级变速,5,双离合
    private String gear_num;//档位数
    /**
     * Kept as received text; getMax_power parses it, so "123.45" reads back as 123.45f while null
     * or non-numeric text reads as 0.
     */
    private String max_power;//最大马力，保留两位小数
    private String max_power_str;//最大马力通俗英文text
    /**
     * Parsed the same way by getExhaust, e.g. "1.5" gives 1.5f.
     */
    private String exhaust;//排量，保留一位小数
    private String exhaust_str;//排量通俗英文text，如果有缺省值，但行是否显示看该值是否存在
    private String inhale_type;//进气形式
    private String seat_nums;//座位数
    private String horse_power;//缸数
    /**
     * Parsed by getPeak_power; the _str field beside it is returned unparsed.
     */
    private String peak_power;//最大功率
    private String peak_power_str;//最大功率通俗英文
    private String add_press_type;//增压形式
    private String link;//车型详情页连接
    private String jtexts;  // 埋点参数
    private int species;//车型归属标识：1-在售，2-停售，3-未上市,4-采集配置
    private String button_name;
    /**
     * Returned as stored, so unlike SeriesDetail.getMarket_attribute this getter can yield null.
     */
    private MarketAttribute market_attribute;
    private String seriesId;//车系ID
    private String seriesName;//车系名称
    private String seriesLogo;//车系Logo
    private String link_from;
    /**
     * Only their setters change these two flags, and both start false.
     */
    private boolean local_compare_select; //是否选中参加参数对比
    private boolean local_delete_select;//是否选中参加参数删除
    /**
     * 用于记录车系信息, 车型列表中可以不返回这些信息, 所以判空后, 需要从这里取出来
     */
    private SeriesDetail serial;

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getLink_from() {
        return link_from;
    }

    public void setLink_from(String link_from) {
        this.link_from = link_from;
    }

    public String getJtexts() {
        return jtexts;
    }

    public void setJtexts(String jtexts) {
        this.jtexts = jtexts;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getGear_num() {
        return gear_num;
    }

    public void setGear_num(String gear_num) {
        this.gear_num = gear_num;
    }

    /**
     * Returns a float rather than the stored text, so the setter and getter types differ and the
     * original text cannot be read back from here.
     */
    public float getMax_power() {
        return toFloat(max_power);
    }

    public void setMax_power(String max_power) {
        this.max_power = max_power;
    }

    public String getMax_power_str() {
        return max_power_str;
    }

    public void setMax_power_str(String max_power_str) {
        this.max_power_str = max_power_str;
    }

    public float getExhaust() {
        return toFloat(exhaust);
    }

    public void setExhaust(String exhaust) {
        this.exhaust = exhaust;
    }

    public String getExhaust_str() {
        return exhaust_str;
    }

    public void setExhaust_str(String exhaust_str) {
        this.exhaust_str = exhaust_str;
    }

    public String getHorse_power() {
        return horse_power;
    }

    public void setHorse_power(String horse_power) {
        this.horse_power = horse_power;
    }

    public String getInhale_type() {
        return inhale_type;
    }

    public void setInhale_type(String inhale_type) {
        this.inhale_type = inhale_type;
    }

    public float getPeak_power() {
        return toFloat(peak_power);
    }

    public void setPeak_power(String peak_power) {
        this.peak_power = peak_power;
    }

    public String getPeak_power_str() {
        return peak_power_str;
    }

    public void setPeak_power_str(String peak_power_str) {
        this.peak_power_str = peak_power_str;
    }

    public String getAdd_press_type() {
        return add_press_type;
    }

    public void setAdd_press_type(String add_press_type) {
        this.add_press_type = add_press_type;
    }

    public int getSpecies() {
        return species;
    }

    public void setSpecies(int species) {
        this.species = species;
    }

    public MarketAttribute getMarket_attribute() {
        return market_attribute;
    }

    public void setMarket_attribute(MarketAttribute market_attribute) {
        this.market_attribute = market_attribute;
    }

    public String getSeriesId() {
        // When the own ID is empty, it is copied from serial once and kept, so later calls return
        // that cached value even if serial changes afterwards. An empty serial ID is not copied,
        // so the result can still be null or empty.
        if (TextUtils.isEmpty(seriesId) && serial != null && !TextUtils.isEmpty(serial.getSerialID())) {
            seriesId = serial.getSerialID();
        }
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesLogo() {
        // Unlike getSeriesId, this fallback is not stored: each call re-reads serial.getPicture(),
        // which turns a {0} placeholder into "3".
        if (TextUtils.isEmpty(seriesLogo) && serial != null) {
            return serial.getPicture();
        }
        return seriesLogo;
    }

    public void setSeriesLogo(String seriesLogo) {
        this.seriesLogo = seriesLogo;
    }

    /** The series name and the model name, as a picked car is named; empty when neither is known. */
    public String getFullInfoStr() {
        // Each null part becomes "" before joining, so seriesName "A" with a null car_name gives
        // "A " and then "A" after trim, and both null gives "".
        return ((seriesName == null ? "" : seriesName) + " " + (car_name == null ? "" : car_name)).trim();
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public boolean isLocal_compare_select() {
        return local_compare_select;
    }

    public void setLocal_compare_select(boolean local_compare_select) {
        this.local_compare_select = local_compare_select;
    }

    public boolean isLocal_delete_select() {
        return local_delete_select;
    }

    public void setLocal_delete_select(boolean local_delete_select) {
        this.local_delete_select = local_delete_select;
    }

    public SeriesDetail getSerial() {
        return serial;
    }

    public void setSerial(SeriesDetail serial) {
        this.serial = serial;
    }

    public String getSeat_nums() {
        return seat_nums;
    }

    public void setSeat_nums(String seat_nums) {
        this.seat_nums = seat_nums;
    }

    /**
     * Float.parseFloat throws on null and on malformed text, and both are caught, so null, "" and
     * "abc" all yield 0, which callers cannot tell apart from a real zero.
     */
    private float toFloat(String value) {
        float result = 0;

        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            // 无法解析时返回0
        }
        return result;
    }
}
