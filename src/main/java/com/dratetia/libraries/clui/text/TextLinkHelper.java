package com.dratetia.libraries.clui.text;

import android.view.View;

/** Makes and fills the views a CLAutoScrollViewSwitcher turns through, one item each. */
public interface TextLinkHelper<T> {
    View makeView();

    void bindView(View view, T item);
}
