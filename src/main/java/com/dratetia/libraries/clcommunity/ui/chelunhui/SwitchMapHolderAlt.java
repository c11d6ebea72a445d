/*
 * Declares another empty final class that has no fields or methods.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

public final class SwitchMapHolderAlt {
}
