package cn.branonex.violationqueryverycool.model.main.search;

/**
 * A tag in the search results: its name and the link it opens.
 */
public class SearchTag {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
