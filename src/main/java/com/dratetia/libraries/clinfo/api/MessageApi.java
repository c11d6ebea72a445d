package com.dratetia.libraries.clinfo.api;

import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo_2;

import com.dratetia.support.http.HomeServiceCarImage;

@HomeServiceCarImage(
        releaseUrl = "https://msg.apihost.example/",
        type = 3,
        testUrl = "http://msg-test.apihost.example/",
        name = "advert")
public interface MessageApi {


    @O0000OOo(O000000o = "adapi/marked")
    O00000Oo_2<String> checkAd(@O000OOOo(O000000o = "id") String id, @O000OOOo(O000000o = "cat") int cat);

    final class Defaults {
        /**
         * Bit 2 of mask sets cat to 0. A non-null handler always throws.
         */
        public static O00000Oo_2 checkAd(MessageApi __this, String id, int cat, int $mask, Object $handler) {
            if (($mask & 2) != 0) {
                cat = 0;
            }
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkInfoDetailAd");
            } else {
                return __this.checkAd(id, cat);
            }
        }
    }
}
