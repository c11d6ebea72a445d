package com.dratetia.module.carservice.api;

import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo_2;

import com.dratetia.module.carservice.bean.ApiResponse;
import com.dratetia.module.carservice.bean.Wallet;
import com.dratetia.support.api.BaseUrl;

/**
 * Only release and test hosts are given, and no type is set.
 */
@BaseUrl(release = "https://wallet.example/",
        test = "http://wallet-qa.example/")
public interface WalletApi {

    @O0000OOo(O000000o = "api.php?c=order&v=getUserWallet")
    O00000Oo_2<ApiResponse<Wallet>> getUserWallet();

}
