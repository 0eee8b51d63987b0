/*
 * A hold-to-talk button. Pressing it starts a MediaRecorder writing to savePath and shows a dialog
 * with a volume icon and a hint. Sliding above the top of the button marks the gesture for
 * cancelling, and lifting the finger either finishes or cancels the recording. While recording, a
 * background thread reads the maximum amplitude every 200 ms and posts a level from 0 to 5 through
 * ShowVolumeHandler, which updates the dialog image. Nothing is recorded, and touches are not
 * consumed, until setSavePath has been given a non-null path.
 */
package tv.taldalin.sport.view.rec;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import tv.taldalin.sport.R;

public class RecordButton extends Button {

    Handler volumeHandler;					//	显示音量更新的handler  
    ImageView volumeImage;					//	显示音量大小的图片
    private TextView tipText;				//	针对滑动状态改变，显示的文本
    MediaRecorder recorder;					//	录音核心类
    private ObtainDecibelThread decibelThread;     //	线程，专门用来获取音量
    private RecordEventListener recordEventListener;     //	点击录音时候事件监听器
    private Dialog dialog;					//	点击录音时候弹出来提示对话框
    private View dialogView;				//	录音提示对话框使用的View
    private long pressStartTime;			//	点击按钮的开始时间（用于判断录音时长）
    /**
     * This value is set on each ACTION_MOVE and read on ACTION_UP to choose between cancelling and
     * finishing.
     */
    private int slideState;					//	0表示手指在按钮范围内，1表示手指上滑到按钮上方（松开即取消）
    private String savePath = null;			//	录音的保存路径，为null不给录音

    // 音量大小显示的图片，按音量等级 0~5 排列
    static int[] volumeIcons = { 2130837758, 2130837759, 2130837760,
            2130837761, 2130837762, 2130837763 };

    public RecordButton(Context context) {
        super(context);
        initView();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    /**
     * 控件所需各种变量的初始化
     */
    private void initView() {
        // The handler is bound to the looper of the thread that built the view, so volume updates
        // posted from the polling thread run there.
        volumeHandler = new ShowVolumeHandler(this);
        setBackgroundResource(R.drawable.chat_press_talk);
    }
    /**
     * 在对话框中更新显示提示信息的文字
     */
    private void updateHint() {
        // The hint text is only changed for slide states 0 and 1.
        if (slideState == 1) {
            tipText.setTextColor(getColor2(R.color.white2));
            tipText.setText("松开手指，取消录音");
        } else if (slideState == 0) {
            tipText.setTextColor(getColor2(R.color.white));
            tipText.setText("手指上滑，取消发送");
        }
    }

    @SuppressLint("HandlerLeak")
    static class ShowVolumeHandler extends Handler {
        final RecordButton button;

        ShowVolumeHandler(RecordButton button) {
            this.button = button;
        }

        public void handleMessage(Message msg) {
            // msg.what holds the level, which the polling thread has already clamped to 0..5, so
            // it indexes the icon array directly.
            button.volumeImage.setImageResource(volumeIcons[msg.what]);
        }
    }

    // 按下录音按钮时弹出提示对话框并开始录音
    private void startRecording() {
        // This must run first, because volumeImage and tipText only exist once the dialog has been
        // built. The dialog is built once and then reused.
        ensureDialog();
        // This start time is later used for the 1000 ms minimum and for the seconds count.
        pressStartTime = System.currentTimeMillis();
        setBackgroundResource(R.drawable.chat_press_talk_focus);
        startRecorder();
        dialog.show();
    }

    /**
     * 录音前创建提示对话框，并设置对话框关闭时停止录音
     */
    private void ensureDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Theme_AudioDialog);
            dialogView = inflate(getContext(), R.layout.dialog_chat_audio, null);
            volumeImage = (ImageView) dialogView.findViewById(R.id.recording_anim);
            tipText = (TextView) dialogView.findViewById(R.id.recording_hint);
            dialog.setContentView(dialogView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            // Any dismissal of the dialog stops the recorder. stopRecorder sets its fields to
            // null, so the extra call after finishRecording or cancelRecording does nothing.
            dialog.setOnDismissListener(dismissListener);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
    }
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecorder();
        }
    };
    /**
     * 删除已经录好的语音文件
     */
    private void deleteRecording() {
        // The file is only deleted after stopRecorder has run, so the recorder no longer writes to
        // it.
        File localFile = new File(savePath);
        if (localFile.exists())
            localFile.delete();
    }

    /**
     * 成功录完音之后的一些处理
     */
    private void finishRecording() {
        stopRecorder();
        dialog.dismiss();
        setBackgroundResource(R.drawable.chat_press_talk);
        long recodeTime = System.currentTimeMillis() - pressStartTime;
        // A press shorter than one second deletes the file and does not notify the listener.
        if (recodeTime < 1000L) {
            Toast.makeText(getContext(), "多说点呗~~", Toast.LENGTH_SHORT).show();
            deleteRecording();
        } else {
            // 录音时长换算为秒，四舍五入
            recodeTime = Math.round((float) recodeTime * 1.0F / 1000.0F);
            if (recordEventListener != null) {
                recordEventListener.onRecordFinish(savePath, (int) recodeTime);
            }
        }
    }

    /**
     * 取消录音的操作
     */
    private void cancelRecording() {
        stopRecorder();
        setBackgroundResource(R.drawable.chat_press_talk);
        dialog.dismiss();
        Toast.makeText(getContext(), "取消录音", Toast.LENGTH_SHORT).show();
        // 取消的时候删除所录的音频
        deleteRecording();
    }

    /**
     * 启动录音
     */
    private void startRecorder() {
        try {
            // stopRecorder releases the recorder and sets it to null, so a recording started after
            // a stop builds and prepares a new recorder here.
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(savePath);
                recorder.prepare();
            } else {
                recorder.reset();
                recorder.setOutputFile(savePath);
            }
            // If prepare throws an IOException, control skips to the catch. Then no polling thread
            // starts and onRecordStart is not sent.
            recorder.start();
            // A new polling thread is created for each recording; stopRecorder ends the previous
            // one.
            decibelThread = new ObtainDecibelThread(this);
            decibelThread.start();
            if (recordEventListener != null) {
                recordEventListener.onRecordStart();
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    @SuppressLint("InlinedApi")
    final void stopRecorder() {
        // The polling thread is stopped before the recorder is released, which cuts down on reads
        // of a recorder that is being torn down.
        if (decibelThread != null) {
            decibelThread.requestStop();
            decibelThread = null;
        }
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured,
                // for example on a very short press. The finally block still releases the
                // recorder.
                recorder.stop();
            } catch (Exception localException) {
                // 停止失败时忽略，录音器仍会被释放
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    public int getColor2(int paramInt) {
        return getContext().getResources().getColor(paramInt);
    }

    /**
     * 定时获取录音音量并通知界面更新的线程
     */
    static class ObtainDecibelThread extends Thread {
        /**
         * This flag is volatile because the UI thread writes it through requestStop while the
         * polling loop reads it.
         */
        private volatile boolean running = true;
        final RecordButton button;

        ObtainDecibelThread(RecordButton button) {
            this.button = button;
        }

        public void requestStop() {
            running = false;
        }
        public void run() {
            while (running) {
                int x;
                double db = 0.0D;
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
                // The checks run again after the sleep, because stopRecorder may have cleared the
                // recorder or the flag in the meantime.
                if ((button.recorder == null) || (!running))
                    break;
                x = button.recorder.getMaxAmplitude();
                // An amplitude of zero is skipped, since its logarithm is undefined.
                if (x != 0) {
                    // Amplitude is converted to decibels as 10*log10. An amplitude of 1000 gives
                    // 30, then (30-18)/5=2. An amplitude of 32767 gives about 45, then 27/5=5. An
                    // amplitude of 10 gives 10, and -8/5 truncates to -1, which is clamped to 0.
                    db = 10.0D * Math.log(x) / Math.log(10.0D);
                    int volume = ((int) db - 18) / 5;
                    volume = volume < 0 ? 0 : volume;
                    volume = volume > 5 ? 5 : volume;
                    button.volumeHandler.sendEmptyMessage(volume);
                }
            }
        }
    }

    /**
     * 触摸事件处理
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (savePath != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 启动录音
                    startRecording();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Y is measured from the top of the view, so a negative value means the finger
                    // is above the button.
                    if (event.getY() < 0) {
                        slideState = 1;
                    } else {
                        slideState = 0;
                    }
                    // 根据不同的状态更新对话框上显示
                    updateHint();
                    break;

                case MotionEvent.ACTION_UP:
                    // 松开手指：上滑状态下取消，否则正常结束录音
                    if (slideState == 1) {
                        cancelRecording();
                        break;
                    } else {
                        finishRecording();
                        break;
                    }
                // ACTION_CANCEL arrives when something else takes over the gesture; it is treated
                // like a cancelling release.
                case MotionEvent.ACTION_CANCEL:
                    // 取消录音，进行处理
                    cancelRecording();
                    break;
            }
            // Returning true on ACTION_DOWN is what keeps the later move and up events of the
            // gesture coming to this view.
            return true;
        }
        return false;
    }
    /**
     * 设置录音开始和结束的事件监听器
     * @param recordEventListener
     */
    public void setRecordEventListener(RecordEventListener recordEventListener) {
        this.recordEventListener = recordEventListener;
    }

    /**
     * 录音的核心状况通知
     */
    public interface RecordEventListener {

        /**
         * 开始录音
         */
        public void onRecordStart();
        /**
         * 录音结束，通知路径和所录时间
         * @param path
         * @param time
         */
        public void onRecordFinish(String path, int time);
    }

    /**
     * 录音的存储路径
     *
     * @param path
     */
    public void setSavePath(String path) {
        savePath = path;
    }
}
