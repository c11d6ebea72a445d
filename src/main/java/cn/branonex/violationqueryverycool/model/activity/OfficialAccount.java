package cn.branonex.violationqueryverycool.model.activity;

/**
 * An official account that posts news in the forum: the name and logo its rows show.
 */
public class OfficialAccount {
    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
