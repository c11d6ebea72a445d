/*
 * A shared completion listener that does nothing, for progress runs that need no completion
 * action.
 */
package cn.branonex.violationqueryverycool.extra.ad;

final class EmptyProgressCallback implements AdGradientCircleView.OnCompleteListener {
    public static final EmptyProgressCallback INSTANCE = new EmptyProgressCallback();
    @Override
    public final void onComplete() {
    }
}
