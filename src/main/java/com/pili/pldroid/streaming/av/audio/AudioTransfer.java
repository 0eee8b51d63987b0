/*
 * Base for microphone capture loops that run on their own thread. It creates and releases the
 * AudioRecord, computes sample-based presentation timestamps, and coordinates the capture thread
 * with callers through several monitor objects. startThread waits on startLock until the
 * subclass's run sets threadStarted, and startCapture then sets recording and wakes the thread
 * waiting on recordingFence. stopRecording clears recording and waits on recordingFence while
 * running is set. Resuming is a handshake: setStreamingPaused(false) wakes the thread parked in
 * resumeRecording, then waits on pausedFence until the recorder has been restarted.
 */
package com.pili.pldroid.streaming.av.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.pili.pldroid.streaming.av.StreamingManager.StreamEvent;
import com.pili.pldroid.streaming.av.muxer.StreamMuxer;

public abstract class AudioTransfer implements Runnable {

    public final int errorCode = -100;
    protected AudioRecord audioRecord;
    protected StreamMuxer muxer;

    protected int bufferSize;
    protected int bufferIndex;
    protected int readSize;
    protected long presentationTimeUs;
    protected long baseTimeUs = 0;
    protected long sampleCount = 0;
    protected volatile boolean paused = false;
    protected final Object pauseLock = new Object();

    protected boolean running;
    protected boolean recording;
    protected boolean threadStarted;

    protected final Object startLock = new Object();
    protected final Object recordingFence = new Object();

    protected final Object pausedFence = new Object();
    private volatile boolean pausedDone = false;

    /**
     * Turns the clock time of a read into a sample-based timestamp. nowUs is first moved back by
     * the duration of the frames just read, so the stamp marks their start. Stamps then advance by
     * sample count from baseTimeUs, which keeps them evenly spaced despite read jitter. Example at
     * 44100 Hz with 1024 frames: the back-shift is 1000000*1024/44100 = 23219 us, and a re-anchor
     * happens once the shifted clock runs 2*23219 = 46438 us or more ahead of the expected stamp.
     */
    protected long computePresentationTime(long nowUs, long audioFrameCount) {
        AudioConfig audioConfig = getAudioConfig();
        long nowUs2 = nowUs;
        nowUs2 = nowUs2 - 1000000L * audioFrameCount / audioConfig.getSampleRate();
        // The first call after startCapture anchors the base at the shifted clock.
        if (this.sampleCount == 0) {
            this.baseTimeUs = nowUs2;
            sampleCount = 0;
        }
        // Expected timestamp from the samples since the last anchor; re-anchor when it lags by two frame durations or more
        long presentationTimeUs = this.baseTimeUs + 1000000L * this.sampleCount / audioConfig.getSampleRate();
        if (nowUs2 - presentationTimeUs >= (audioFrameCount * 1000000L / audioConfig.getSampleRate() * 2)) {
            this.baseTimeUs = nowUs2;
            this.sampleCount = 0;
            presentationTimeUs = this.baseTimeUs;
        }
        // Frames are counted after the stamp is computed, so the returned stamp is the start of
        // this block and the next block starts where this one ends.
        this.sampleCount += audioFrameCount;
        return presentationTimeUs;
    }

    /**
     * Timestamp state is cleared under recordingFence before recording is set, so the capture
     * thread, woken by the notify, starts from a fresh anchor.
     */
    public void startCapture() {
        reset();
        synchronized (recordingFence) {
            sampleCount = 0;
            baseTimeUs = 0;
            recording = true;
            recordingFence.notify();
        }
    }

    /**
     * Sets the muxer state to 0 and reports AUDIO_RECORDING_EXCEPTION to the manager. It does not
     * stop the capture loop itself.
     */
    protected void handleReadError(int errorCode) {
        Log.e("AudioTransfer", "Audio read error:" + "code=" + errorCode);
        muxer.setState(0);
        muxer.getManager().notifyEvent(StreamEvent.AUDIO_RECORDING_EXCEPTION);
    }

    /**
     * Starts the capture thread at maximum priority and blocks until run has set threadStarted.
     * Interrupts are swallowed and the wait is retried. run checks recording in a loop, so a
     * startCapture notify that comes before it waits is not lost.
     */
    protected void startThread(String tag) {
        synchronized (startLock) {
            if (running == true) {
                Log.w("AudioTransfer", "Audio thread running when start requested");
            } else {
                Thread thread = new Thread(this, tag);
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                while (!threadStarted) {
                    try {
                        startLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Pausing only sets the flag, and the capture thread acts on it at the top of its loop.
     * Resuming also clears pausedDone and wakes the thread, then blocks on pausedFence until
     * resumeRecording has restarted the recorder and set pausedDone.
     */
    public void setStreamingPaused(boolean paused) {
        synchronized (pauseLock) {
            this.paused = paused;
            if (!paused) {
                pausedDone = false;
                pauseLock.notify();
            }
        }
        if (!paused) {
            synchronized (pausedFence) {
                while (pausedDone == false) {
                    try {
                        pausedFence.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.i("AudioTransfer", "setStreamingPaused end");
    }

    /**
     * Waits on recordingFence while running is true, and the exit path of run notifies this fence
     * after clearing running. When not recording, it returns at once.
     */
    public void stopRecording() {
        Log.i("AudioTransfer", "stopRecording");
        synchronized (recordingFence) {
            if (recording == true) {
                recording = false;
                while (running) {
                    try {
                        Log.i("AudioTransfer", "stopRecording mRecordingFence.wait!!!");
                        recordingFence.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens, starts and stops a temporary 44100 Hz mono recorder as a probe. Any exception is only
     * logged and not rethrown.
     */
    public void checkMicrophonePermission() {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
        try {
            audioRecord.startRecording();
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
            Log.e("AudioTransfer", "checkMicrophonePermission error. e.msg:" + e.getMessage());
        }
    }

    /**
     * Used by the subclass constructor so that there is no thread and no recording at the start.
     */
    protected void resetFlags() {
        threadStarted = false;
        running = false;
        recording = false;
    }

    /**
     * Clears only per-read state; startCapture clears the timestamp anchor separately.
     */
    protected void reset() {
        Log.i("AudioTransfer", "reset");
        bufferIndex = 0;
        readSize = 0;
        presentationTimeUs = 0;
    }

    /**
     * Any previous recorder is released first. The buffer is four times the platform minimum for
     * the configured rate and channel layout, as 16-bit PCM.
     */
    protected void createAudioRecord() {
        releaseAudioRecord();
        AudioConfig audioConfig = getAudioConfig();
        bufferSize = AudioRecord.getMinBufferSize(audioConfig.getSampleRate(),
                audioConfig.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                audioConfig.getSampleRate(),
                audioConfig.getChannelConfig(),
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 4);
    }

    /**
     * Skips recorders that never initialised. A recorder that is still recording is stopped, with
     * IllegalStateException logged rather than propagated, and then released.
     */
    protected void releaseAudioRecord() {
        if (audioRecord != null &&
                audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {

            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    Log.w("AudioTransfer", "e.msg:" + e.getMessage());
                }
            }
            Log.i("AudioTransfer", "releaseAudioRecord");
            audioRecord.release();
        }
    }

    /**
     * Runs on the capture thread. It stops the recorder, parks on pauseLock until paused is
     * cleared, restarts the recorder, then sets pausedDone on pausedFence to release the caller of
     * setStreamingPaused(false).
     */
    protected void resumeRecording() {
        synchronized (pauseLock) {
            if (paused) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    Log.w("AudioTransfer", "e.msg:" + e.getMessage());
                }
            }
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                Log.w("AudioTransfer", "e.msg:" + e.getMessage());
            }
        }
        synchronized (pausedFence) {
            pausedDone = true;
            pausedFence.notify();
            Log.i("AudioTransfer", "notify mStreamingPausedDoneFence");
        }
    }

    /**
     * Read from the muxer's manager on each call, so muxer must be set before capture starts.
     */
    protected AudioConfig getAudioConfig() {
        return (muxer.getManager().getAudioConfig());
    }


}
