/*
 * Replacement for Qiniu's UpCompletionHandler (not the vendor's code): told on the Android main
 * looper how an UploadManager.put ended. response is the server's JSON answer, or null.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
