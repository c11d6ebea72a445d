/*
 * Singly linked pipeline of byte-array transforms: each node's process turns its input into
 * output, and run walks from the node it is called on to the end of the chain, storing each output
 * in the following node's data before processing that node. Only the starting node's data has to
 * be set by the caller, because every later node's data is overwritten during the run.
 */
package com.welbelio;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class ByteChain {
    ByteChain next;
    byte[] data = null;

    ByteChain() {
    }

    ByteChain(ByteChain next) {
        this.next = next;
    }

    /** Runs each step in turn, feeding every step's output into the next one. */
    public final byte[] run() throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        ByteChain processed = this;
        while (true) {
            // On the first pass this reads the starting node's own data, which stays null unless
            // it was set.
            byte[] output = processed.process(processed.data);
            ByteChain next = processed.next;
            if (next == null) {
                return output;
            }
            next.data = output;
            processed = next;
        }
    }

    protected abstract byte[] process(byte[] input) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    public void onOutput(byte[] output) {
    }
}
