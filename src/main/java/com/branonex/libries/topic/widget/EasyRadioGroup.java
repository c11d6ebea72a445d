/*
 * Turns the enabled children of a LinearLayout into selectable items whose selected state changes
 * on click. initChildren collects the enabled children into childViews and gives each one a click
 * listener. In mode 1 a click selects that item and clears the others; in mode 2 it flips the
 * item's own state. After each click the listener, if set, gets the view, its new state and its
 * index in childViews. init runs from onFinishInflate, so groups whose children are added in code
 * must call initChildren afterwards.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRadioGroup extends LinearLayout {

    /**
     * Holds the enabled children only, so an index here can differ from the getChildAt index when
     * disabled children such as dividers sit between items.
     */
    private List<View> childViews;

    /**
     * 1 is single choice and 2 is multiple choice; with any other value a click changes no
     * selection but still notifies the listener. A group built in code skips init, so mode stays 0
     * until setFunction is called.
     */
    private int mode;

    /**
     * Set after every click and cleared by removeAllViews.
     */
    private View checkedView;

    private OnCheckedListener checkedListener;

    public EasyRadioGroup(Context context) {
        this(context, null);
    }

    public EasyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedListener(OnCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing the list keeps a later initChildren from holding on to detached views.
        checkedView = null;
        if (childViews != null) {
            childViews.clear();
        }
    }

    private void init() {
        this.childViews = new ArrayList<>();
        mode = 1;
        initChildren();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Clears the selected state on every tracked child except view; untracked children are left
     * alone.
     */
    private void deselectOthers(View view) {
        for (int i = 0; i < childViews.size(); i++) {
            final View child = childViews.get(i);
            if (child == view) continue;
            if (child.isSelected()) {
                child.setSelected(false);
            }
        }
    }

    @Override
    public void childDrawableStateChanged(View child) {
        super.childDrawableStateChanged(child);
    }

    public void setCurrentItem(int pos){
        // childViews exists only after init, which runs from onFinishInflate, or after initChildren.
        // Until then there is no list, so this returns early.
        if(childViews==null){
            return;
        }
        // An index past the end is ignored. performClick runs the same listener as a tap, so the
        // checked listener fires too.
        if(pos<childViews.size()){
            View view = childViews.get(pos);
            view.performClick();
        }
    }

    /**
     * 模式 1：单选模式 2：多选模式
     *
     * @param mode
     */
    public void setFunction(int mode) {
        this.mode = mode;
    }

    /**
     * Can be called more than once, because the contains check skips children already tracked and
     * the listeners are simply reinstalled. With five tabs and five disabled dividers,
     * getChildCount is 10 but childViews holds 5, indexed 0 to 4.
     */
    public void initChildren() {
        if (childViews == null) {
            childViews = new ArrayList<>();
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.isEnabled() && !childViews.contains(child)) {
                childViews.add(child);
            }
        }
        for (int curPos = 0; curPos < childViews.size(); curPos++) {
            final int itemPosition = curPos;
            final View view = childViews.get(curPos);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        if (!v.isSelected()) {
                            v.setSelected(true);
                        }
                        // Runs after the select step, so in single mode a click on an item that is
                        // already selected leaves it selected.
                        deselectOthers(v);
                    } else if (mode == 2) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                        } else {
                            v.setSelected(true);
                        }
                    }
                    if (checkedListener != null) {
                        // Reports the state after the change, so in mode 2 a second click on the
                        // same item reports false.
                        checkedListener.onChecked(v, v.isSelected(), itemPosition);
                    }
                    checkedView = v;

                }
            });
        }
    }

    public interface OnCheckedListener {
        void onChecked(View view, boolean isChecked, int position);
    }
}
