/*
 * Public string fields holding an access token, its expiry, identifiers, status and display
 * details.
 */
package cn.branonex.violationqueryverycool.model.auth;

public class OpenApiAuthInfo {

    public String access_token;
    public String expires;
    public String appid;
    public String unionUID;
    public String status;

    public String name;
    public String logo;
    public String[] tips;
}
