/*
 * Negates TextUtils.isEmpty, so null or zero-length input returns false.
 */
package cn.branonex.violationqueryverycool.ui.license.util;

import android.text.TextUtils;

public final class TextValidator {

  public static final boolean isNonEmpty(String str) {
    return !TextUtils.isEmpty(str);
  }
}
