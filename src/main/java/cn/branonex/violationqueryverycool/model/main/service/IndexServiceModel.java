package cn.branonex.violationqueryverycool.model.main.service;

/**
 * One service of the home page's service list for a city.
 */
public class IndexServiceModel {
}
