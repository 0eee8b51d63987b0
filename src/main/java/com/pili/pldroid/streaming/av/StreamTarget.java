/*
 * Describes where a stream goes: either a publish URL built from a StreamingProfile stream, or a
 * local recording file path. The path constructor falls back to pldroid-recording.mp4 on external
 * storage when it is given null, and it rejects relative paths. getUrl returns the built URL when
 * a stream is set, otherwise the file path.
 */
package com.pili.pldroid.streaming.av;

import android.os.Environment;

import com.pili.pldroid.streaming.StreamingProfile;
import com.pili.pldroid.streaming.common.UrlBuilder;

public class StreamTarget {
    private String rtmpUrl;
    private String filePath;
    private StreamingProfile.Stream stream;

    private StreamTarget() {
    }

    /**
     * With a null stream, filePath falls back to the default recording file, so getUrl still has a
     * value to return.
     */
    public StreamTarget(StreamingProfile.Stream stream, String url) {
        if (stream == null) {
            this.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pldroid-recording.mp4";
        }
        this.stream = stream;
        this.rtmpUrl = url;
    }

    public StreamTarget(String filePath) {
        if (filePath == null) {
            this.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pldroid-recording.mp4";
        } else {
            this.filePath = filePath;
        }
        // Runs after the fallback, so only a caller-supplied path can fail. For example,
        // "videos/a.mp4" throws.
        if (!this.filePath.startsWith("/")) {
            throw new IllegalArgumentException("Illegal local file path");
        }
    }
    /**
     * Only "static" selects the static builder. "dynamic", any other value and a null setting all
     * use the dynamic builder.
     */
    private String buildRtmpUrl(StreamingProfile.Stream stream) {
        String url;
        if ("dynamic".equals(stream.getPublishSecurity())) {
            url = UrlBuilder.buildDynamicUrl(stream, "rtmp");
        } else if ("static".equals(stream.getPublishSecurity())) {
            url = UrlBuilder.buildStaticUrl(stream, "rtmp");
        } else {
            url = UrlBuilder.buildDynamicUrl(stream, "rtmp");
        }
        return url;
    }
    public String getUrl() {
        // With a stream set, the target resolves to its publish URL instead of the local path
        if (this.stream != null) {
            // The built URL overwrites filePath, so every call rebuilds it from the stream.
            this.filePath = buildRtmpUrl(stream);
        }
        return this.filePath;
    }
}
