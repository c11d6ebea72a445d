/*
 * Action provider for a toolbar menu item whose action view is the module's badge layout, inflated
 * per item. The no-argument onCreateActionView returns null, so only the item variant supplies a
 * view. The static setTitle writes text into the first child of that view. onPerformDefaultAction
 * returns true, so selecting the item runs no default action.
 */
package com.dratetia.module.feedback.widget.toolbar;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.module.feedback.R;

public class FeedbackMenuItemProvider extends ActionProvider {

    private Context mContext;

    public FeedbackMenuItemProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        return View.inflate(getContext(), R.layout.clfb_badge_provider, null);
    }

    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

    public static void setTitle(MenuItem item, CharSequence title) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            // Only a ViewGroup action view is handled, and its child at index 0 must be a TextView
            // or this cast fails.
            TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
            if (textView != null) {
                textView.setText(title);
            }
        }
    }
}
