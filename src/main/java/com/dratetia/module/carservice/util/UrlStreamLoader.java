/*
 * A Glide model loader that turns a URL string into a fetcher, which downloads the image body
 * through the MessageApi getLicenseImage call. The fetcher keeps the call, response body and
 * stream in fields so that O000000o and O00000o0 can reach them after loading.
 */
package com.dratetia.module.carservice.util;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.O0000o;
import com.dratetia.module.carservice.api.MessageApi;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Response;
import okhttp3.ResponseBody;

/**
 * 从URL加载图片
 */
public class UrlStreamLoader implements com.bumptech.glide.load.O00000o0.O00000Oo.O00000o<String> {
    @Override
    public com.bumptech.glide.load.O000000o.O00000o0_2<InputStream> O000000o(String model, int width, int height) {
        // Each request gets a new fetcher bound to the given URL.
        return new UrlDataFetcher(model);
    }

    private static class UrlDataFetcher implements com.bumptech.glide.load.O000000o.O00000o0_2 {
        private MessageApi serviceClient;
        private String url;
        private ResponseBody r;
        private InputStream stream;
        private Call<ResponseBody> call;

        UrlDataFetcher(String url) {
            this.serviceClient = ApiClient.createService(MessageApi.class);
            this.url = url;
        }

        @Override
        public Object O00000Oo(O0000o priority) throws Exception {
            return loadData(priority);
        }

        /**
         * Obtains the Response from call.O00000Oo() and wraps the body's byte stream together with
         * its reported content length. A failed response or a null body yields null instead of a
         * stream.
         */
        public InputStream loadData(O0000o priority) throws Exception {
            // The call is stored in a field so O00000o0 can pass it on through call.O00000o0.
            call = serviceClient.getLicenseImage(url);
            Response response = call.O00000Oo();
            r = (ResponseBody) response.body();
            if (response.isSuccessful() && r != null) {
                long contentLength = r.contentLength();
                stream = com.bumptech.glide.O0000OOo.O00000Oo_2.O000000o(r.byteStream(), contentLength);
                return stream;
            }
            return null;
        }

        @Override
        public void O000000o() {
            // Closes the wrapped stream first, ignoring any IOException, and then the response
            // body. The null checks cover a fetcher whose load never produced them.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
            if (r != null) {
                r.close();
            }
        }

        @Override
        public String O00000Oo() {
            return url;
        }

        @Override
        public void O00000o0() {
            if (call != null) {
                call.O00000o0();
            }
        }
    }
}
