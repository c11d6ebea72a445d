/*
 * Immutable pair of a color string and a content string, both fixed in the constructor and exposed
 * only through getters.
 */
package cn.branonex.violationqueryverycool.model.carservice;

@SuppressWarnings("WeakerAccess")
public final class ColoredText {

    private final String color;

    private final String content;

    /**
     * Neither argument is checked, so either value may be null.
     */
    public ColoredText(String color, String content) {
        this.color = color;
        this.content = content;
    }

    public final String getColor() {
        return color;
    }

    public final String getContent() {
        return content;
    }
}
