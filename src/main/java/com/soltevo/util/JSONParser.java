/*
 * Blocking HTTP helper built on HttpURLConnection. It form-encodes the name/value pairs, sends
 * them by GET or POST, reads the whole answer as UTF-8 and parses it into a JSONObject. Every
 * failure ends in a log line and null, and the connection is released in finally. Because it
 * blocks, it has to run off the Android main thread.
 */
package com.soltevo.util;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {

    private static final String TAG = JSONParser.class.getSimpleName();

    // method "POST" sends the pairs form-encoded in the body, "GET" in the query;
    // returns null when the request fails or the answer is not a JSON object
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value is sent as an empty one (phone=null becomes "phone="), and
                // URLEncoder turns a space into "+".
                String value = pair.getValue() == null ? "" : pair.getValue();
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }

            String requestUrl = url;
            if (method.equals("GET") && query.length() > 0) {
                // If the URL already has a query, "&" joins the parameters on: "x.php?m=a" plus
                // name=Ann gives "x.php?m=a&name=Ann". A method other than GET or POST sends no
                // parameters, and the connection's default GET is used.
                requestUrl = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (method.equals("POST")) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }

            // An HTTP error status (400 and above) makes this throw; the outer catch takes it and
            // returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            String json = body.toString("UTF-8");
            try {
                // A top-level JSON array or an empty body is not an object, so it ends in the null
                // below.
                return new JSONObject(json);
            } catch (JSONException e) {
                Log.e(TAG, "Not a JSON object from " + url + ": " + json);
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
