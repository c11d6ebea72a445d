/*
 * Holds a list of LimitCityModel entries together with three push fields. Each push field is kept
 * as one raw comma-separated string, for example "20,42" in the sample, and nothing in this class
 * splits or parses it.
 */
package cn.branonex.violationqueryverycool.model.tools;

import java.util.List;

public class CityPushData {

    /**
     * city_list : [{"area":"城六区","target":"限行的阿拉伯数字尾号","rule":"周末和法定节假日不限行","time":"周一至周五6:00-21:00","tip":"机动车按尾号每周限行一天，工作日部分时段执行","is_text_only":1,"last_rule":1,"apikey":"BJ"}]
     * today_push : 0,1,20,20
     * update_push : 1,20,44
     * yesterday_push : 20,42
     */

    public List<LimitCityModel> city_list;
    /**
     * Field names use snake case so they match the JSON keys directly; the getters and setters
     * mirror them one to one.
     */
    public String today_push;
    public String update_push;
    public String yesterday_push;


    public List<LimitCityModel> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<LimitCityModel> city_list) {
        this.city_list = city_list;
    }

    public String getToday_push() {
        return today_push;
    }

    public void setToday_push(String today_push) {
        this.today_push = today_push;
    }

    public String getUpdate_push() {
        return update_push;
    }

    public void setUpdate_push(String update_push) {
        this.update_push = update_push;
    }

    public String getYesterday_push() {
        return yesterday_push;
    }

    public void setYesterday_push(String yesterday_push) {
        this.yesterday_push = yesterday_push;
    }

}
