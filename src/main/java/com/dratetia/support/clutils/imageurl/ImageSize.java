/*
 * Mutable width/height pair; a size counts as empty only when both dimensions are zero.
 */
package com.dratetia.support.clutils.imageurl;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize() {
    }

    public boolean isEmpty(){
        return width == 0 && height == 0;
    }
}
