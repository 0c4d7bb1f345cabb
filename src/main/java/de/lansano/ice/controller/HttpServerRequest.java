/*
 * Sends a form-encoded POST with two fields to the given URL and returns the response body as one
 * string, or "" when the status is not 200 or any IOException occurs.
 */
package de.lansano.ice.controller;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the last database update time and the endpoint version to the data server and hands
 * back the answer's body; "" when the request fails.
 */
public class HttpServerRequest {

    /**
     * Log tag: the simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    public String performPostCall(String requestUrl, String lastUpdateTime, String endpointVersion) {
        HttpURLConnection conn = null;
        try {
            // Both values are URL-encoded, so a space becomes "+" and a colon "%3A"; the saved
            // zero time string thus goes out as "0000-00-00+00%3A00%3A00", as UpdateTest asserts.
            String body = "last=" + URLEncoder.encode(lastUpdateTime, "UTF-8")
                    + "&version=" + URLEncoder.encode(endpointVersion, "UTF-8");

            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            // A connect or read that takes longer than 15 seconds throws SocketTimeoutException,
            // an IOException, so the method returns "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            // Needed before getOutputStream; without it the connection cannot carry a request
            // body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            // The body must be fully written and the stream closed before getResponseCode sends
            // the request and waits for the answer.
            os.close();

            // Only exactly 200 counts; other 2xx codes also yield "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "";

            StringBuilder answer = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            // readLine drops line breaks, so a multi-line answer is joined without separators.
            while ((line = reader.readLine()) != null)
                answer.append(line);
            reader.close();
            return answer.toString();
        } catch (IOException e) {
            Log.e(TAG, "performPostCall: " + e);
            return "";
        } finally {
            // Runs on every path, including both early returns and the catch.
            if (conn != null)
                conn.disconnect();
        }
    }
}
