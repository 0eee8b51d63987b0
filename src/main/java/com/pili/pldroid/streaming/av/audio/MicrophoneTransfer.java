/*
 * Captures microphone PCM on a dedicated thread and feeds it into the MediaCodec of an
 * AudioEncoder built on the same muxer. startCapture builds the encoder, starts the thread and
 * then flags recording. While recording, run alternates between draining encoder output and
 * queuing one input block. On stop, it queues an end-of-stream block, drains fully, releases the
 * encoder and recorder, and notifies recordingFence.
 */
package com.pili.pldroid.streaming.av.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.util.Log;

import com.pili.pldroid.streaming.av.muxer.StreamMuxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(16)
public class MicrophoneTransfer extends AudioTransfer {

	private AudioEncoder audioEncoder;
	private MediaCodec codec = null;

	public MicrophoneTransfer(StreamMuxer muxer) {
		super();
		this.muxer = muxer;
		resetFlags();
	}
	
	/**
	 * Blocks until the codec offers an input buffer (timeout -1), reads up to 2048 bytes of PCM
	 * into it, and queues it with a computed timestamp. readSize / 2 counts 16-bit samples; for
	 * example, 2048 bytes give 1024. Any Throwable is logged and swallowed, so the capture loop
	 * keeps running.
	 */
	private synchronized void sendAudioToEncoder2(boolean endOfStream) {
		try {
			// get input buffers for the mic samples
			final ByteBuffer[] buffers = codec.getInputBuffers();
			this.bufferIndex = codec.dequeueInputBuffer(-1);

			if (this.bufferIndex >= 0) {
				// clear buffer and copy input audio samples into it

				ByteBuffer inputBuffer = buffers[this.bufferIndex];
				((Buffer) inputBuffer).clear();
				this.readSize = this.audioRecord.read(inputBuffer, 2048);// read PCM data into buffer

				// get system time us
				this.presentationTimeUs = System.nanoTime() / 1000L;
				this.presentationTimeUs = computePresentationTime(this.presentationTimeUs, this.readSize / 2);

				// A failed or empty read still queues a zero-length buffer, so an end-of-stream
				// flag is delivered even then.
				if (readSize <= 0) {
					handleReadError(readSize);
					codec.queueInputBuffer(this.bufferIndex, 0, 0, this.presentationTimeUs,
							endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
				} else {
					if (endOfStream) {
						// send EOS(end of stream) signal
						codec.queueInputBuffer(this.bufferIndex, 0, this.readSize,
								this.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					} else {
                        codec.queueInputBuffer(this.bufferIndex, 0, this.readSize,
								this.presentationTimeUs, 0);
					}
				}
			}
		} catch (Throwable el) {
			Log.e("MicrophoneTransfer", "_offerAudioEncoder exception");
            el.printStackTrace();
		}
	}

	@Override
	public void startCapture() {
        Log.i("MicrophoneTransfer", "startRecording");
        audioEncoder = new AudioEncoder(muxer);
        startThread("MicrophoneEncoder");
		super.startCapture();
    }

	@Override
	public void run() {
        // Tells startThread that the thread is alive, then parks until recording is set.
        synchronized (startLock) {
            threadStarted = true;
            startLock.notify();
        }

        synchronized (recordingFence) {
            while (recording == false) {
                try {
                    recordingFence.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The recorder is created on the capture thread, only after recording is requested.
        createAudioRecord();
        // prepare audio recording
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e("MicrophoneTransfer", "startRecording error. e.msg:" + e.getMessage());
            handleReadError(errorCode);
            // Releases and notifies, then returns, skipping the drain steps below.
            audioEncoder.release();
            releaseAudioRecord();
            running = false;
            threadStarted = false;
            synchronized (recordingFence) {
                recordingFence.notify();
            }
            return;
        }
        // codec must be set before the loop, since sendAudioToEncoder2 queues into it.
        codec = audioEncoder.getCodec();
        // ---recording---
        while(recording) {
            if (paused) {
                resumeRecording();
            }
            audioEncoder.drainEncoder(false);
            sendAudioToEncoder2(false);
        }
        Log.i("MicrophoneTransfer", "sendAudioToEncoder(true) +");
        // Once recording is cleared, a last block carries the end-of-stream flag, and
        // drainEncoder(true) flushes the remaining output before release.
        sendAudioToEncoder2(true);
        Log.i("MicrophoneTransfer", "sendAudioToEncoder(true) -");
        Log.i("MicrophoneTransfer", "drainEncoder(true) +");
        audioEncoder.drainEncoder(true);
        Log.i("MicrophoneTransfer", "drainEncoder(true) -");
        audioEncoder.release();
        releaseAudioRecord();
        // Flags are cleared before the notify, so a waiting stopRecording sees running as false
        // when it wakes.
        running = false;
        threadStarted = false;
        synchronized (recordingFence) {
            Log.i("MicrophoneTransfer", "mRecordingFence.notify");
            recordingFence.notify();
        }
        Log.i("MicrophoneTransfer", "run() end!");
	}

}
