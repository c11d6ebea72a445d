/*
 * Immutable title and subtitle pair, both fixed at construction and read through getters.
 */
package cn.branonex.violationqueryverycool.model.carservice;

@SuppressWarnings("WeakerAccess")
public final class TitleSubtitle {

    private final String title;

    private final String subTitle;

    public TitleSubtitle() {
        // Defaults both fields to empty strings, so the getters return non-null values when
        // nothing is supplied.
        this("", "");
    }

    public TitleSubtitle(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final String getTitle() {
        return title;
    }
}
