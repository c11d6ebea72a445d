/*
 * Plain data for a button: name, colour name, title and link.
 */
package com.dratetia.libraries.clcommunity.model.home;

/**
 * 发帖浮层按钮
 */
public class ButtonInfo {

    public String name;
    /**
     * 确认按钮的颜色，4种：red,blue,green,yellow
     */
    public String btn_color;
    public String title;
    public String link;
}
