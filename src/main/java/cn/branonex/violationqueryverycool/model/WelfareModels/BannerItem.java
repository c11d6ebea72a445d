/*
 * Plain data holder for one banner entry, with every field kept as a public string.
 */
package cn.branonex.violationqueryverycool.model.WelfareModels;

/**
 * Bean class: banner item.
 */

public class BannerItem {
    public String id;
    public String title;
    public String subtitle;
    public String url;
    public String img;
    public String updated_at;
}
