/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package com.dratetia.libraries.clcommunity.ui.draft;

public final class DraftPlaceholderThree {
}
