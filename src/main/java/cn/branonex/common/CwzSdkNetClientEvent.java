package cn.branonex.common;

/** The native query client's callbacks (CwzSdkJniBridge.init): registration, login, data read, image codes, disconnection. */
public interface CwzSdkNetClientEvent {

    void OnRegEvent(int uEventCode, String strAESKey, String strKeyVersion);

    void OnLoginEvent(int uEventCode, String strAESKey, String strKeyVersion);

    void OnReadEvent(int uCmdType, int uTransID, byte[] byJsonString);

    void OnImageCodeEvent(int uType, String strLocalPath, String strSign);

    void OnImageCodeCheckEvent(int uCheckResult, int uImageType);

    void OnDisconnectEvent(int uEventCode, int uSysCode);
}
