package com.welbelio;

/**
 * Stand-in for the AMap location SDK's byte codec (not served; its coding is the SDK's own): a
 * chain step's bytes go on unchanged.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] transform(byte[] input) {
        return input;
    }
}
