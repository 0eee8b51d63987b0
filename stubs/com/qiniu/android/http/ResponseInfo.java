/*
 * Replacement for Qiniu's ResponseInfo (not the vendor's code): what the upload replacement
 * (UploadManager) learned from the replacement server. statusCode is the HTTP status, or -1 when
 * the server could not be reached or read, or -4 when there was no file to send; error is null
 * when the upload succeeded.
 */
package com.qiniu.android.http;

public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode >= 200 && statusCode < 300 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
