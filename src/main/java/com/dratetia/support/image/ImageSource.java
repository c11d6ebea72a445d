package com.dratetia.support.image;

/** Which image the disk cache keeps: none, the source, the transformed result, or both. */
public enum ImageSource {
    NONE, SOURCE, RESULT, ALL
}
