/*
 * Response wrapper whose data holds a list of restriction entries plus an uptime number. The field
 * names match the keys in the sample JSON above them, and every field is reached through a plain
 * getter and setter with no checks or conversion.
 */
package cn.branonex.violationqueryverycool.model.tools;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class CityListResponse extends BaseResponse{


    /**
     * data : {"list":[{"area":"城六区","target":"限行的阿拉伯数字尾号","rule":"周末和法定节假日不限行","time":"周一至周五6:00-21:00","tip":"机动车按尾号每周限行一天，工作日部分时段执行","is_text_only":1,"last_rule":1,"apikey":"BJ"}],"uptime":1555662547}
     */

    private CityListData data;

    public CityListData getData() {
        return data;
    }

    public void setData(CityListData data) {
        this.data = data;
    }

    public static class CityListData {
        /**
         * list : [{"area":"城六区","target":"限行的阿拉伯数字尾号","rule":"周末和法定节假日不限行","time":"周一至周五6:00-21:00","tip":"机动车按尾号每周限行一天，工作日部分时段执行","is_text_only":1,"last_rule":1,"apikey":"BJ"}]
         * uptime : 1555662547
         */

        private List<LimitCityModel> list;
        /**
         * Kept as a long because the sample value is a ten-digit integer; no unit or conversion is
         * applied here.
         */
        private long uptime;

        public List<LimitCityModel> getList() {
            return list;
        }

        public void setList(List<LimitCityModel> list) {
            this.list = list;
        }

        public long getUptime() {
            return uptime;
        }

        public void setUptime(long uptime) {
            this.uptime = uptime;
        }
    }
}
