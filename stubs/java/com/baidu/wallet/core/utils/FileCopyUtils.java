// Stand-in for the Baidu wallet SDK's stream helpers (not served): copies a stream whole and
// closes both ends.
package com.baidu.wallet.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;

public class FileCopyUtils {

    public static int copy(InputStream in, OutputStream out) throws IOException {
        try {
            int count = 0;
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                count += read;
            }
            out.flush();
            return count;
        } finally {
            in.close();
            out.close();
        }
    }

    public static byte[] copyToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
        copy(in, out);
        return out.toByteArray();
    }

    public static String copyToString(Reader in) throws IOException {
        StringWriter out = new StringWriter();
        try {
            char[] buffer = new char[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString();
        } finally {
            in.close();
        }
    }
}
