package cn.branonex.clbussinesscommon.core;

import cn.branonex.clbussinesscommon.api.ApiCity;

import com.dratetia.support.http.ApiClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Glide model loader that turns a url string into a stream fetched through ApiCity rather than a
 * plain HTTP request; width and height are not used.
 */
public class UrlStreamLoader implements com.bumptech.glide.load.O00000o0.O00000Oo.O00000o<String> {

    @Override
    public com.bumptech.glide.load.O000000o.O00000o0_2<InputStream> O000000o(String model, int width, int height) {
        return new UrlStreamFetcher(model);
    }

    /**
     * Fetches the image stream for a url through the API service.
     */
    private static class UrlStreamFetcher implements com.bumptech.glide.load.O000000o.O00000o0_2 {

        private String url;
        private InputStream stream;
        private ResponseBody response;

        private ApiCity service = ApiClient.createService(ApiCity.class);

        private Call<ResponseBody> call;

        UrlStreamFetcher(String url) {
            this.url = url;
        }

        @Override
        public Object O00000Oo(com.bumptech.glide.O0000o priority) throws Exception {
            return loadStream(priority);
        }

        /**
         * Blocking call run on Glide's worker thread. Returns null when the response is
         * unsuccessful or has no body, and the body is kept so cleanup can close it.
         */
        public InputStream loadStream(com.bumptech.glide.O0000o priority) throws Exception {
            call = service.getLicenseImage(url);
            Response<ResponseBody> resp = call.execute();
            response = resp.body();
            if (resp.isSuccessful() && response != null) {
                long contentLength = response.contentLength();
                // Wraps the body stream with its content length; the result is stored so cleanup
                // can close it.
                return stream = com.bumptech.glide.O0000OOo.O00000Oo_2.O000000o(response.byteStream(), contentLength);
            }
            return null;
        }

        @Override
        public void O000000o() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Ignored
            }
            if (response != null) {
                response.close();
            }
        }

        @Override
        public String O00000Oo() {
            return url;
        }

        @Override
        public void O00000o0() {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
