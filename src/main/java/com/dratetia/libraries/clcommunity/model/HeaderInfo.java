/*
 * Plain holder for a top title, a return link and a type string.
 */
package com.dratetia.libraries.clcommunity.model;

public class HeaderInfo{
    public String top_title;
    public String return_link;
    public String type;
}
