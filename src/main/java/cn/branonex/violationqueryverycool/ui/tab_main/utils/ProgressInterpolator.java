package cn.branonex.violationqueryverycool.ui.tab_main.utils;

import android.view.animation.DecelerateInterpolator;

/**
 * The pace of a car card's query progress bar: quick at first, slowing towards the value it runs to.
 */
public class ProgressInterpolator extends DecelerateInterpolator {
}
