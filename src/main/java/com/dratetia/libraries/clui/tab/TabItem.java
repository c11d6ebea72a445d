/*
 * Holds string values that describe one tab. Every field has a final getter and setter, so
 * subclasses can't override the accessors.
 */
package com.dratetia.libraries.clui.tab;

public class TabItem {
    /**
     * Stores the arguments as given, with no checks, and accepts null for any of them.
     */
    public TabItem(String name, String id, String icon, String icon_selected, String line_selected_color) {
        this.name = name;
        this.id = id;
        this.icon = icon;
        this.icon_selected = icon_selected;
        this.line_selected_color = line_selected_color;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter is called.
     */
    public TabItem() {
        this(null, null, null, null, null);
    }

    private String name;
    private String id;
    private String icon;
    private String icon_selected;
    private String line_selected_color;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getIcon_selected() {
        return this.icon_selected;
    }

    public final void setIcon_selected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    /**
     * The colour stays a raw string, and nothing here parses or checks its format.
     */
    public final String getLine_selected_color() {
        return this.line_selected_color;
    }

    public final void setLine_selected_color(String line_selected_color) {
        this.line_selected_color = line_selected_color;
    }
}
