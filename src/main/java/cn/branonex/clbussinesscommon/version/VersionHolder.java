/*
 * Exposes a process-wide static version number through a read-only getter.
 */
package cn.branonex.clbussinesscommon.version;

public class VersionHolder {

    private static int version;

    public static int getVersion() {
        return version;
    }
}
