/*
 * Empty final class with no fields or methods beyond the implicit constructor.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumPlaceholderD {
}
