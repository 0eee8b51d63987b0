/*
 * Replacement for Qiniu's UploadOptions (not the vendor's code): only the type, because this
 * app's callers pass null for it to UploadManager.put; the replacement takes no options.
 */
package com.qiniu.android.storage;

public final class UploadOptions {

    private UploadOptions() {
    }
}
