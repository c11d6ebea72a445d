/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratetia.libries.clvideolist.event;

public final class VideoEvents {

}
