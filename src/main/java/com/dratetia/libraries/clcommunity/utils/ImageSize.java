package com.dratetia.libraries.clcommunity.utils;

public class ImageSize {

    public int height;

    public int width;

    /**
     * Takes the width first and then the height.
     */
    public ImageSize(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    public ImageSize() {
    }

    /**
     * Only a size with both values zero counts as empty.
     */
    public boolean isEmpty() {
        return this.width == 0 && this.height == 0;
    }
}
