/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.dratetia.support.clchelunhelper.user;

public final class Constants {

}
