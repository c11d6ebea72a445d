package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

/**
 * Wraps a single serial identifier string on top of BaseResponse.
 */
public class SerialResponse extends BaseResponse {

    public SerialData data;

    public static class SerialData{
        public String SerialID;
    }
}
