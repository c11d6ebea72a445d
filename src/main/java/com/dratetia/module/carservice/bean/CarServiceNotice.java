/*
 * Public string fields for a notice, bound by their exact names.
 */
package com.dratetia.module.carservice.bean;

public class CarServiceNotice {
    public String content;
    public String is_show;
    public String state;
    public String url;
}
