/*
 * Reads a named asset as one UTF-8 string; failures are printed and give null, and an empty asset
 * also gives null because the scanner finds no token.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {

        String readJson = null;

        try {

            InputStream in = context.getAssets().open(fileName);
            readJson = readStream(in);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return readJson;
    }

    private static String readStream(InputStream is) {
        String json = null;
        Scanner scanner = null;

        try {

            // The \\A delimiter only matches at the start of input, so the first token is the
            // whole stream.
            scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");

            if (scanner.hasNext())
                json = scanner.next();

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

}
