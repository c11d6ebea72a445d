package cn.branonex.baojia.ui.base;

/**
 * Base of a screen's model: it keeps the presenter that created it.
 */
public class BasePresenter<P> {
    protected final P presenter;

    public BasePresenter(P presenter) {
        this.presenter = presenter;
    }
}
