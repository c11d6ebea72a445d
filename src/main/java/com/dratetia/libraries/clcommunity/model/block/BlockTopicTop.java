/*
 * Adds an integer top value to the picture and link of ImageLink.
 */
package com.dratetia.libraries.clcommunity.model.block;

import com.dratetia.libraries.clcommunity.model.home.ImageLink;

public class BlockTopicTop extends ImageLink {
    public int top;
}
