package cn.branonex.baojia.ui.base;

/**
 * Answer of a model's load: the data, or an error code (-1 for a failed request) and message.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
