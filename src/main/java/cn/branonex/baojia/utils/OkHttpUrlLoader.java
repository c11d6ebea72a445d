/*
 * Turns a url string into an object whose O00000Oo(priority) runs a blocking OkHttp GET with a new
 * client, lets an optional listener see the Response, and returns the body stream for success
 * codes; width and height are ignored.
 */
package cn.branonex.baojia.utils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUrlLoader implements com.bumptech.glide.load.O00000o0.O00000Oo.O00000o<String> {

    @Override
    public com.bumptech.glide.load.O000000o.O00000o0_2<InputStream> O000000o(final String url, int width, int height) {
        return new com.bumptech.glide.load.O000000o.O00000o0_2<InputStream>() {

            private Response response;

            @Override
            public InputStream O00000Oo(com.bumptech.glide.O0000o priority) throws Exception {
                OkHttpClient client = new OkHttpClient.Builder().build();
                response = client.newCall(new Request.Builder().url(url).build()).execute();
                // 此处可以拿到 okHttp Response，暴露监听交给使用者处理
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
                // The body stream is returned only for a successful status code.
                if (!response.isSuccessful()) {
                    // The body is closed before throwing so the connection is not left open.
                    response.body().close();
                    throw new IOException("Request failed with code: " + response.code());
                }
                return response.body().byteStream();
            }

            @Override
            public void O000000o() {
                // response stays null until a fetch has run, so this does nothing before then.
                if (response != null) {
                    response.body().close();
                }
            }

            @Override
            public void O00000o0() {

            }

            @Override
            public String O00000Oo() {
                return url;
            }
        };
    }

    private ResponseListener responseListener;

    public OkHttpUrlLoader setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public interface ResponseListener {
        void onResponse(Response response);
    }
}
