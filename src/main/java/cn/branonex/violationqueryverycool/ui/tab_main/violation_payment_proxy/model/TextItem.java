/*
 * Holds one string set at construction, which HtmlTextAdapter parses as HTML.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

public class TextItem {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
