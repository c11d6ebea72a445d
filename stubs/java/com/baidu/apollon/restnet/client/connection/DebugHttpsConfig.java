// Stand-in for the Baidu wallet SDK's REST client (not served): its test environments' https
// settings. Certificates are checked as everywhere else, so there is nothing to change.
package com.baidu.apollon.restnet.client.connection;

class DebugHttpsConfig {
    static void apply() {
    }
}
