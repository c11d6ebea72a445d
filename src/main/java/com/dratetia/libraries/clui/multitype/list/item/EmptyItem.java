package com.dratetia.libraries.clui.multitype.list.item;

/**
 * A data row that is null: drawn as nothing
 */
public class EmptyItem {
}
