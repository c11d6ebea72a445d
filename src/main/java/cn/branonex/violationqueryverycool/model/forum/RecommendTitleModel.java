package cn.branonex.violationqueryverycool.model.forum;

/**
 * The title row of the recommended forums in the followed list.
 */
public class RecommendTitleModel {
    public String title;
}
