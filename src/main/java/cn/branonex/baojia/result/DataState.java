/*
 * Immutable pair of a payload and a state value, both fixed at construction; NetworkState is a
 * type parameter, so any type fits it.
 */
package cn.branonex.baojia.result;

public final class DataState<T, NetworkState>
{
    private final T data;
    
    private final NetworkState state;
    
    public DataState(final T data, final NetworkState state) {
        super();
        this.data = data;
        this.state = state;
    }
    
    public final T getData() {
        return data;
    }
    
    public final NetworkState getState() {
        return state;
    }
}
