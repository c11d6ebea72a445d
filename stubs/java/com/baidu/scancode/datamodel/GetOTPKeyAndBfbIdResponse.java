// Stand-in for the Baidu wallet SDK's one-time-key reply (not served): its encrypted token.
package com.baidu.scancode.datamodel;

public class GetOTPKeyAndBfbIdResponse {
    public String token_info;
}
