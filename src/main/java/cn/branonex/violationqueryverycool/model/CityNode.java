/*
 * Defines a read-only tree of city entries, where each node can return child nodes.
 */
package cn.branonex.violationqueryverycool.model;

import java.util.List;

/**
 * 多级树状结构
 */

public interface CityNode {
    String gdCode();
    long cityCode();
    String cityId();
    String cityName();
    List<CityNode> subList();
}
