/*
 * Mutable width and height pair, both left at 0 when nothing is parsed.
 */
package com.dratetia.support.cloperationview;

class ImageSize {
    public int width;
    public int height;

    public ImageSize() {
    }
}
