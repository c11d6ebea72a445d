package com.dratetia.support.http;

/** The host settings of one service, registered by ApiClient and read by HostRewriteInterceptor. */
final class ApiResponse {

    private final String host;
    private final String rewriteHost;
    private final String fallbackHost;
    private final String suffix;

    ApiResponse(String host, String rewriteHost, String fallbackHost, String suffix) {
        this.host = host;
        this.rewriteHost = rewriteHost;
        this.fallbackHost = fallbackHost;
        this.suffix = suffix;
    }

    String getHost() {
        return host;
    }

    String getRewriteHost() {
        return rewriteHost;
    }

    String getFallbackHost() {
        return fallbackHost;
    }

    String getSuffix() {
        return suffix;
    }
}
