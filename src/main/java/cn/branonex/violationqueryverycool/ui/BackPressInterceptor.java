/*
 * Contract for a component that may consume a back press itself.
 */
package cn.branonex.violationqueryverycool.ui;

public interface BackPressInterceptor {
   boolean consumeBack();
}
