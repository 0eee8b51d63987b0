/*
 * Ties one media encoder to a shared stream muxer and forwards control calls (stop, bitrate, mute,
 * frame encoding, release) to that encoder. The constructor sets only the muxer, so encoder and
 * track are left for subclasses to set. Until the encoder is set, most forwarding methods do
 * nothing or return null. As a muxer listener, it receives writeFrame callbacks and hands them to
 * the encoder.
 */
package com.pili.pldroid.streaming.av;

import android.media.MediaCodec;
import android.util.Log;

import com.pili.pldroid.streaming.av.common.PLAVFrame;
import com.pili.pldroid.streaming.av.encoder.MediaEncoder;
import com.pili.pldroid.streaming.av.encoder.PLAACEncoder;
import com.pili.pldroid.streaming.av.muxer.StreamMuxer;

public abstract class MediaTransfer implements StreamMuxer.MuxerListener {
    protected int track;
    protected MediaEncoder encoder;
    protected StreamMuxer muxer;

    protected volatile boolean running = false;
    public MediaTransfer(StreamMuxer muxer) {
        this.muxer = muxer;
    }

    public void stop() {
        if (encoder != null) {
            encoder.stop();
        }
    }

    public void setBitrate(int bps) {
        if (encoder != null) {
            encoder.setBitrate(bps);
        }
    }

    public void encodeFrame(PLAVFrame frame) {
        if (encoder != null) {
            encoder.encodeFrame(frame);
        }
    }

    @Override
    public void writeFrame(PLAVFrame frame, int track) {
        if (encoder != null) {
            encoder.writeFrame(frame, track);
        }
    }

    public void setMuted(boolean val) {
        if (encoder != null) {
            encoder.setMuted(muxer, val);
        }
    }

    /**
     * The track is removed from the muxer before the encoder is released, and each step is skipped
     * when its object is null.
     */
    public void release() {
        if (muxer != null) {
            muxer.removeTrack(track);
        }
        if (encoder != null) {
            encoder.release();
        }
    }

    /**
     * Precondition: encoder must already be set, because it is dereferenced here without a null
     * check. Returns null and logs an error when the codec is some other type.
     */
    public MediaCodec getMediaCodec() {
        if (encoder.getCodec() instanceof MediaCodec) {
            return (MediaCodec)encoder.getCodec();
        } else {
            Log.e("Encoder", "error, it's not a MediaCodec");
        }
        return null;
    }

    /**
     * A caller must null-check the result, because an encoder whose codec is a MediaCodec yields
     * null here.
     */
    public PLAACEncoder getAacEncoder() {
        if (encoder.getCodec() instanceof PLAACEncoder) {
            return (PLAACEncoder)encoder.getCodec();
        } else {
            Log.e("Encoder", "error, it's not a PLAACEncoder");
        }
        return null;
    }

    /**
     * Returns null when no encoder is attached.
     */
    public PLAVFrame getFrame() {
        if (encoder != null) {
            return encoder.getFrame();
        }
        return null;
    }

}
