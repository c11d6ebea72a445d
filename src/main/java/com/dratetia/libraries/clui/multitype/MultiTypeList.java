package com.dratetia.libraries.clui.multitype;

import java.util.ArrayList;

/**
 * The items of a MultiTypeAdapter, of any registered types.
 */
public class MultiTypeList extends ArrayList<Object> {
}
