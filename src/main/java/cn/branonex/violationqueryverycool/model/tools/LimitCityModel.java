/*
 * Describes one city's traffic-restriction entry: keys, names, area, time, target, rule and tip
 * texts, plus two integer flags. It is parcelled field by field, and its identity for equals and
 * hashCode comes from the effective key returned by getCity_apikey, which falls back to apikey.
 * Lists and sets of these models therefore treat entries with the same effective key as
 * duplicates.
 */
package cn.branonex.violationqueryverycool.model.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LimitCityModel implements Parcelable {
    /**
     * apikey : BJ
     * city_name : 北京
     * city_id : 1
     * is_text_only : 1 是否纯文字展示
     * last_rule : 1 昨日规则
     * area : 城六区
     * time : 周一至周五6:00-21:00
     * target : 限行的阿拉伯数字尾号
     * rule : 周末和法定节假日不限行
     * tip : 机动车按尾号每周限行一天，工作日部分时段执行
     */

    private String apikey;//城市key
    private String city_name;//城市名称
    private String city_id;//城市ID
    private int is_text_only;//是否为文字描述
    private int last_rule;//隔日展示的标识
    private String area;//限行区域
    private String time;//限行时间
    private String target;//限行的尾号
    private String rule;//规则
    private String tip;//底部文字提示
    private String city_apikey;//限行数据使用的城市key

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apikey);
        dest.writeString(city_name);
        dest.writeString(city_id);
        dest.writeInt(is_text_only);
        dest.writeInt(last_rule);
        dest.writeString(area);
        dest.writeString(time);
        dest.writeString(target);
        dest.writeString(rule);
        dest.writeString(tip);
        dest.writeString(city_apikey);
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public int getIs_text_only() {
        return is_text_only;
    }

    public void setIs_text_only(int is_text_only) {
        this.is_text_only = is_text_only;
    }

    public int getLast_rule() {
        return last_rule;
    }

    public void setLast_rule(int last_rule) {
        this.last_rule = last_rule;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }


    /**
     * Example: apikey "BJ" with city_apikey null or "" returns "BJ"; with city_apikey "X" it
     * returns "X".
     */
    public String getCity_apikey() {
        //city_apikey 为空时使用 apikey
        return TextUtils.isEmpty(city_apikey) ? apikey : city_apikey;
    }

    public void setCity_apikey(String city_apikey) {
        this.city_apikey = city_apikey;
    }

    @Override
    public boolean equals(Object o) {
        // Compares effective keys, so an entry with apikey "BJ" and no city_apikey equals one with
        // city_apikey "BJ" and any apikey. A null effective key makes this return false.
        if (o instanceof LimitCityModel) {
            return (getCity_apikey() != null && getCity_apikey().equals(((LimitCityModel) o).getCity_apikey()));
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String key = getCity_apikey();
        return key != null ? key.hashCode() : super.hashCode();
    }

    public static Creator<LimitCityModel> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public LimitCityModel[] createArray(int size) {
            return new LimitCityModel[size];
        }

        // Reads values back in the write order above, passing each through its setter; city_apikey
        // is stored as read, with no fallback applied at this point.
        public LimitCityModel parseFromParcel(Parcel source) {
            LimitCityModel object = new LimitCityModel();
            object.setApikey(source.readString());
            object.setCity_name(source.readString());
            object.setCity_id(source.readString());
            object.setIs_text_only(source.readInt());
            object.setLast_rule(source.readInt());
            object.setArea(source.readString());
            object.setTime(source.readString());
            object.setTarget(source.readString());
            object.setRule(source.readString());
            object.setTip(source.readString());
            object.setCity_apikey(source.readString());
            return object;
        }
    };
}
