/*
 * Plain holder of four strings: button text, button link, description and tips. Fields use
 * snake-case names, and each has a final getter and setter.
 */
package cn.branonex.violationqueryverycool.model.violation;

public final class ViolationTipInfo {
    private String btn_txt;
    private String btn_link;
    private String description;
    private String tips;

    public final String getBtn_txt() {
        return btn_txt;
    }

    /**
     * Setters take camel-case parameters but assign the snake-case fields, with no null or empty
     * checks.
     */
    public final void setBtn_txt(String btnTxt) {
        btn_txt = btnTxt;
    }

    public final String getBtn_link() {
        return btn_link;
    }

    public final void setBtn_link(String btnLink) {
        btn_link = btnLink;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getTips() {
        return tips;
    }

    public final void setTips(String tips) {
        this.tips = tips;
    }

}
