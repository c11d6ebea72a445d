/*
 * Base for providers that show an outside view inside a RelativeLayout wrapper row. sizeFlags
 * chooses MATCH_PARENT or WRAP_CONTENT for the wrapper's width and height. wrapView builds the
 * wrapper and calls attachView, which fits the view's own layout params to the wrapper; subclasses
 * call attachView again when they move the view.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;

abstract class WrapProvider<T, H extends RecyclerView.ViewHolder> extends ItemProvider<T, H> {
    // bit 1: width matches parent, bit 2: height matches parent
    public final int sizeFlags;

    public WrapProvider() {
        // Flag 1 means full width and wrap-content height; passing 3 makes both dimensions match
        // the parent.
        this(1);
    }

    public WrapProvider(int flags) {
        sizeFlags = flags;
    }

    public static RelativeLayout.LayoutParams toRelativeParams(ViewGroup.LayoutParams p) {
        // MarginLayoutParams goes through the margin-copying constructor so margins survive; other
        // params keep only width and height.
        return p instanceof ViewGroup.MarginLayoutParams
                ? new RelativeLayout.LayoutParams(((ViewGroup.MarginLayoutParams) p))
                : new RelativeLayout.LayoutParams(p);
    }

    View wrapView(Context context, View other) {
        // A View can have only one parent, and addView on a parented child throws, so it is
        // detached first.
        if (other.getParent() != null) {
            ((ViewGroup) other.getParent()).removeView(other);
        }
        RelativeLayout wrapper = new RelativeLayout(context);
        // Example: flags 2 give width WRAP_CONTENT (2 & 1 is 0) and height MATCH_PARENT.
        wrapper.setLayoutParams(
                new RecyclerView.LayoutParams(
                        ((sizeFlags & 1) == 1 ?
                                RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT),
                        ((sizeFlags & 2) == 2 ?
                                RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT)
                ));
        attachView(wrapper, other);
        return wrapper;
    }

    void attachView(RelativeLayout wrapper, View other) {
        ViewGroup.LayoutParams lp = other.getLayoutParams();
        RelativeLayout.LayoutParams relativeLp;
        // With no params, both dimensions come from the flags.
        if (lp == null) {
            relativeLp = new RelativeLayout.LayoutParams(
                    ((sizeFlags & 1) == 1 ?
                            RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT),
                    ((sizeFlags & 2) == 2 ?
                            RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT)
            );
        } else {
            // With existing params, only bit 1 is applied, as full width written into the view's
            // own params object; bit 2 has no effect here.
            if ((sizeFlags & 1) == 1) {
                lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }
            relativeLp = lp instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) lp : toRelativeParams(lp);
        }
        wrapper.addView(other, relativeLp);

    }
}
