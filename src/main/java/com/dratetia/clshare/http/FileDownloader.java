package com.dratetia.clshare.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Download a file from a URL
 */
public class FileDownloader {

    /**
     * Set by openStream before the connection is opened, so it holds the URL even when the
     * download then fails.
     */
    public static URL lastUrl = null;

    /**
     * Download a file and write it to the given directory under the given filename.
     * @return 0 if successful, -1 otherwise
     */
    public static int download(String urlString, String dir, String filename) {

        InputStream in = null;

        try {
            new FileUtils();
            in = openStream(urlString);
            // openStream returns null on a bad URL, an I/O error or an oversized body; that null
            // is reported as a failure.
            if (in == null) {
                return -1;
            }
            File f = FileUtils.writeStreamToFile(dir, filename, in);
            return f != null ? 0 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null instead of throwing, so callers must check the result.
     */
    public static InputStream openStream(String urlString) {

        InputStream in = null;
        try {
            URL url = new URL(urlString);
            lastUrl = url;

            HttpURLConnection uc = (HttpURLConnection) url.openConnection();



            // Timeouts (in milliseconds)
            uc.setConnectTimeout(60*1000);
            uc.setReadTimeout(60*1000);

            // Bodies over 2000000 bytes by declared length are refused; an unknown length (-1)
            // passes.
            if (uc.getContentLength() > 2000000) {
                uc.disconnect();
                return null;
            }

            in = uc.getInputStream();


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

}
