/*
 * Supplies the topic page URL for `TopicCaptureActivity`'s lazy value; the lazy value calls
 * `invoke` with no arguments and receives the URL from `baseUrl`.
 */
package cn.branonex.violationqueryverycool.ui.scan;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.app.CustomApplication;

final class TopicUrlSupplier extends Lambda implements Function0 {


    public final static TopicUrlSupplier instance = new TopicUrlSupplier();

    TopicUrlSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return baseUrl();
    }

    /**
     * An environment value of 2 selects the first URL, and any other value selects the second.
     */
    public String baseUrl() {
        return CustomApplication.environment == 2 ? "http://wap-test.example/pc-posting/pc-posting/index.html"
                : "https://ft.example/";
    }

}
