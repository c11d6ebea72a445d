/*
 * Mutable width and height pair. A size counts as empty only when both are zero, which is what the
 * no-argument constructor gives.
 */
package com.dratetia.libraries.clcommunity.utils;

public class ImageSize {

    public int height;

    public int width;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize() {
    }

    public boolean isEmpty() {
        return this.width == 0 && this.height == 0;
    }
}
