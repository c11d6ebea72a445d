/*
 * Stores traffic-control values as longs in the "traffic_control_pref" file through the
 * putLong/getLong helpers inherited from GenericPrefs: a city time version, a city rule time and
 * one open-time per tool tag. Every getter here defaults to 0 when nothing was stored.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;

import cn.branonex.violationqueryverycool.utils.TimeUtils;

public class TrafficControlPrefs extends GenericPrefs {

    private static final String TRAFFIC_CONTROL_PREF = "traffic_control_pref";
    private static final String PREF_UPDATE_CITY_TIME_VERSION = "pref_update_city_time_version";
    private static final String PREF_TOOL_OPEN = "pref_tool_open";
    private static final String PREF_UPDATE_CITY_RULE_TIME = "pref_update_city_rule_time";

    public static void setUpdateCityTimeVersion(Context cx, long version) {
        putLong(TRAFFIC_CONTROL_PREF, cx, PREF_UPDATE_CITY_TIME_VERSION, version);
    }

    public static long getUpdateCityTimeVersion(Context cx) {
        return getLong(TRAFFIC_CONTROL_PREF, cx, PREF_UPDATE_CITY_TIME_VERSION, 0L);
    }

    public static void markToolOpened(Context cx, String tag) {
        // The key is the prefix plus the tag, so tag "a" gives "pref_tool_opena". Each distinct
        // tag keeps its own timestamp, overwritten on each call.
        putLong(TRAFFIC_CONTROL_PREF, cx, PREF_TOOL_OPEN + tag, System.currentTimeMillis());
    }

    /**
     * True only when the saved timestamp passes TimeUtils.isToday. A tag never marked reads as 0
     * and goes through the same check.
     */
    public static boolean isToolOpened(Context cx, String tag) {
        long date = getLong(TRAFFIC_CONTROL_PREF, cx, PREF_TOOL_OPEN + tag, 0L);
        return TimeUtils.isToday(date);
    }

    /**
     * The value is stored exactly as given; no time arithmetic happens here.
     */
    public static void setUpdateCityRuleTime(Context context, long finalMax) {
        putLong(TRAFFIC_CONTROL_PREF, context, PREF_UPDATE_CITY_RULE_TIME, finalMax);
    }

    public static long getUpdateCityRuleTime(Context context){
        return getLong(TRAFFIC_CONTROL_PREF, context, PREF_UPDATE_CITY_RULE_TIME, 0L);
    }
}
