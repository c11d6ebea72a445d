package cn.branonex.baojia.model;

/**
 * A response whose "data" is one object of the given type (LoanApi.getLoanList: the loan platforms
 * grouped in one PlatformGroup).
 */
public class ListResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }
}
