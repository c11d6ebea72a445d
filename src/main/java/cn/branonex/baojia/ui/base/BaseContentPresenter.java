package cn.branonex.baojia.ui.base;

/**
 * Presenter of a content screen: created by its view, it makes its model and loads the content at
 * once.
 */
public abstract class BaseContentPresenter<M, V> {
    private final V view;
    private final M model;

    public BaseContentPresenter(V view) {
        this.view = view;
        this.model = newModel();
        loadData();
    }

    protected abstract M newModel();

    protected abstract void loadData();

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }
}
