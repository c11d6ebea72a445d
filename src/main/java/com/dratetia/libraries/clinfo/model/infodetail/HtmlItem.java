package com.dratetia.libraries.clinfo.model.infodetail;

/**
 * The rendered HTML of an info's body: one row of the detail list, shown by the web view row.
 */
public class HtmlItem {
    private final String html;

    public HtmlItem(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
