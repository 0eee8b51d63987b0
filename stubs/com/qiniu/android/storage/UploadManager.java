/*
 * Replacement for Qiniu's UploadManager (not the vendor's code). The published SDKs send files
 * to the vendor's upload hosts with no setting to point them elsewhere; this one sends them to
 * the replacement server instead: put(file, key, token, ...) POSTs the file's bytes to
 * <server>/upload?key=<key>&token=<token> on a background thread, where <server> is the system
 * property tv.taldalin.sport.server (default http://127.0.0.1:8080), and then calls the handler
 * on the Android main looper with the HTTP status and the JSON the server answered (for example
 * {"key":"..."}). The server serves the file back at GET <server>/files/<key>.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {

    private static final String SERVER = "tv.taldalin.sport.server";

    public UploadManager() {
    }

    /** options is not used (callers pass null). */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                if (file == null || !file.isFile()) {
                    info = new ResponseInfo(-4, "no file to upload: " + file);
                } else {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) uploadUrl(key, token).openConnection();
                        try {
                            connection.setDoOutput(true);
                            connection.setRequestMethod("POST");
                            // The file goes out as a bare application/octet-stream body, with the
                            // key and token in the query string. Qiniu's SDK, for a simple form
                            // upload, sends a multipart form instead, with the token, key and file
                            // as form fields.
                            connection.setRequestProperty("Content-Type", "application/octet-stream");
                            connection.setFixedLengthStreamingMode(file.length());
                            OutputStream out = connection.getOutputStream();
                            InputStream in = new FileInputStream(file);
                            try {
                                copy(in, out);
                            } finally {
                                in.close();
                                out.close();
                            }
                            int status = connection.getResponseCode();
                            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                            String text = body == null ? "" : read(body);
                            info = new ResponseInfo(status, status >= 200 && status < 300 ? null
                                    : "HTTP " + status + (text.length() > 0 ? ": " + text : ""));
                            try {
                                response = new JSONObject(text);
                            } catch (JSONException notJson) {
                                response = null;
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        info = new ResponseInfo(-1, e.toString());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject answer = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.complete(key, result, answer);
                        }
                    }
                });
            }
        }, "upload " + key).start();
    }

    private static URL uploadUrl(String key, String token) throws IOException {
        String server = System.getProperty(SERVER, "http://127.0.0.1:8080");
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        StringBuilder url = new StringBuilder(server).append("/upload?");
        if (key != null) {
            url.append("key=").append(encode(key)).append('&');
        }
        url.append("token=").append(token == null ? "" : encode(token));
        return new URL(url.toString());
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
