/*
 * Holds an ip string and an integer sslStrip value in public fields.
 */
package cn.branonex.violationqueryverycool.model.proxy;

public class ProxyInfo {
    public int sslStrip;
    public String ip;
}
