/*
 * Adds a title string to the picture and link of ImageLink.
 */
package com.dratetia.libraries.clcommunity.model.block;

import com.dratetia.libraries.clcommunity.model.home.ImageLink;

public class BlockTopicUser extends ImageLink {
    public String title;
}
