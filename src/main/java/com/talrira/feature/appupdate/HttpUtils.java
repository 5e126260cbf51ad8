/*
 * Performs a blocking GET and returns the response body as one string, or null if any exception
 * occurs. readLine drops line terminators and the lines are joined with no separator, so a body of
 * "a\nb" comes back as "ab". The reader, the stream and the connection are all released in the
 * finally block.
 */
package com.talrira.feature.appupdate;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static String get(String link) {
        String result = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader buffer = null;
        try {
            URL url = new URL(link);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            // InputStreamReader without a charset decodes with the platform default.
            buffer = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            Log.e("UpdateChecker", "http post error");
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }
}
