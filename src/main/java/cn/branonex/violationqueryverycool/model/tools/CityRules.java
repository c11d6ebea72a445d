package cn.branonex.violationqueryverycool.model.tools;

import java.util.Map;

/**
 * A city's traffic restriction rules (limit, by id) and when they were last validated (uptime).
 */
public class CityRules {
    private long uptime;
    private Map<Long, String> limit;

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public Map<Long, String> getLimit() {
        return limit;
    }

    public void setRuleModelMap(Map<Long, String> limit) {
        this.limit = limit;
    }
}
