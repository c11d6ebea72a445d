/*
 * Declares the static native entry points of a client SDK whose code lives in the CWZClientSDK
 * library. Every call returns an int result code, and this class keeps no Java-side state between
 * calls.
 */
package cn.branonex.common;

public class CwzSdkJniBridge {
    
    public static native int create(String ip, int[] port);

    /**
     * Hands native code a CwzSdkNetClientEvent object along with the byte data.
     */
    public static native int init(byte[] data, CwzSdkNetClientEvent cwzSdkNetClientEvent);

    public static native int close();

    public static native int free();

    public static native int login(String username, String password);

    public static native int regedit(byte[] data);

    public static native int postJsonString(int type, byte[] data, int len);

    public static native int postImageCode(String path, String type, String caption, int height);

    // Loads the 'CWZClientSDK' native library when the class is first used.
    static {
        System.loadLibrary("CWZClientSDK");
    }

}
