/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

public final class Placeholder {
}
