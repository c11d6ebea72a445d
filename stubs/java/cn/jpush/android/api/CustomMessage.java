package cn.jpush.android.api;

/** Stand-in for the JPush SDK's in-app message (not served): its text and extras (JSON). */
public class CustomMessage {
    public String message;
    public String extra;
}
