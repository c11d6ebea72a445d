/*
 * Memberless marker class whose class object serves as a list view-type key.
 */
package com.dratetia.module.usedcartrader.adpter;

public final class EmptyCarListModel {
}
