package cn.branonex.violationqueryverycool.model;

/**
 * One photo of a car card.
 */
public class CarPhoto {
    private String url;

    public String getUrl() {
        return url;
    }
}
