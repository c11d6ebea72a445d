/*
 * Chain step whose output is its input passed through ByteCodec.transform.
 */
package com.welbelio;

public final class ByteTransformStep extends ByteChain {

    @Override
    protected final byte[] process(byte[] input) {
        return ByteCodec.transform(input);
    }
}
