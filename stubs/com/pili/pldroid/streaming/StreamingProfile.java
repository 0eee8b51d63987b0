/*
 * Stand-in for the Pili streaming SDK's StreamingProfile (not the vendor's code): what to stream
 * and in what quality, kept minimal for the host screen. The stand-in manager only checks that a
 * Stream is set; it encodes and sends nothing.
 */
package com.pili.pldroid.streaming;

import org.json.JSONObject;

public class StreamingProfile {

    public static final int VIDEO_QUALITY_LOW1 = 0;
    public static final int VIDEO_QUALITY_MEDIUM1 = 1;
    public static final int VIDEO_QUALITY_HIGH1 = 2;
    public static final int AUDIO_QUALITY_LOW1 = 0;
    public static final int AUDIO_QUALITY_MEDIUM1 = 1;

    private Stream stream;
    private int videoQuality = VIDEO_QUALITY_MEDIUM1;
    private int audioQuality = AUDIO_QUALITY_MEDIUM1;

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    Stream getStream() {
        return stream;
    }

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    /** A publishing stream as the server describes it (id, hub, title, publishKey, hosts ...). */
    public static class Stream {

        private final JSONObject json;

        public Stream(JSONObject json) {
            if (json == null) {
                throw new IllegalArgumentException("stream json is null");
            }
            this.json = json;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
