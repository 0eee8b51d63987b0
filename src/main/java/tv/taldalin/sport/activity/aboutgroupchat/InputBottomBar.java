/*
 * Turns user actions in the chat input bar into EventBus posts. initView inflates the layout,
 * finds every view and attaches all listeners. showRecordButton switches between the text row and
 * the press-to-talk button. The more panel is toggled by the action button and can be closed from
 * outside with hideMoreLayout. The RecordButton gets a save path before any recording and a fresh
 * one after each finished clip, so clips never share a file.
 */
package tv.taldalin.sport.activity.aboutgroupchat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import tv.taldalin.sport.R;
import tv.taldalin.sport.event.InputBottomBarEvent;
import tv.taldalin.sport.event.InputBottomBarRecordEvent;
import tv.taldalin.sport.event.InputBottomBarTextEvent;
import tv.taldalin.sport.utils.PathUtils;
import tv.taldalin.sport.view.rec.RecordButton;

/**
 * 聊天输入栏: a text field with its send button, a press-to-talk RecordButton in its place when
 * the voice button is on, and a "more" panel with the gallery and camera. It posts
 * InputBottomBarTextEvent (the text), InputBottomBarRecordEvent (the finished clip's file) and
 * InputBottomBarEvent (0 gallery, 1 camera).
 */
public class InputBottomBar extends LinearLayout {

    private View voiceButton;
    private View keyboardButton;
    private EditText contentView;
    private RecordButton recordButton;
    private View actionButton;
    private View sendButton;
    private View moreLayout;

    public InputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public InputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.input_bottom_bar, this);
        voiceButton = findViewById(R.id.input_bar_btn_voice);
        keyboardButton = findViewById(R.id.input_bar_btn_keyboard);
        contentView = (EditText) findViewById(R.id.input_bar_et_content);
        recordButton = (RecordButton) findViewById(R.id.input_bar_btn_record);
        actionButton = findViewById(R.id.input_bar_btn_action);
        sendButton = findViewById(R.id.input_bar_btn_send);
        moreLayout = findViewById(R.id.input_bar_layout_more);

        // A path must be set before the first recording; it is derived from the current time when
        // the bar is built.
        recordButton.setSavePath(PathUtils.getRecordPathByCurrentTime(context));
        recordButton.setRecordEventListener(new RecordButton.RecordEventListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordFinish(String path, int time) {
                // Only the file path goes into the event; the clip length passed in as time is not
                // included.
                InputBottomBarRecordEvent event = new InputBottomBarRecordEvent();
                event.audioPath = path;
                EventBus.getDefault().post(event);
                // the clip just sent keeps its file; the next one gets a new file
                recordButton.setSavePath(PathUtils.getRecordPathByCurrentTime(context));
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the field is cleared and is posted as-is, so an empty or
                // blank field still posts an event, with empty content.
                InputBottomBarTextEvent event = new InputBottomBarTextEvent();
                event.sendContent = contentView.getText().toString();
                contentView.setText("");
                EventBus.getDefault().post(event);
            }
        });
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible panel is hidden; a hidden or invisible one is shown.
                moreLayout.setVisibility(moreLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordButton(true);
            }
        });
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordButton(false);
            }
        });
        findViewById(R.id.input_bar_btn_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(0);
            }
        });
        findViewById(R.id.input_bar_btn_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(1);
            }
        });
    }

    /**
     * With true, the record and keyboard buttons are shown and the text field, send and voice
     * buttons hidden; false reverses all five. Exactly one of the voice and keyboard buttons is
     * therefore visible. The more panel and the action button are not touched.
     */
    private void showRecordButton(boolean record) {
        recordButton.setVisibility(record ? VISIBLE : GONE);
        keyboardButton.setVisibility(record ? VISIBLE : GONE);
        contentView.setVisibility(record ? GONE : VISIBLE);
        sendButton.setVisibility(record ? GONE : VISIBLE);
        voiceButton.setVisibility(record ? GONE : VISIBLE);
    }

    /**
     * Action 0 is the gallery and 1 is the camera; subscribers read eventAction to tell them
     * apart.
     */
    private void postAction(int action) {
        InputBottomBarEvent event = new InputBottomBarEvent();
        event.eventAction = action;
        EventBus.getDefault().post(event);
    }

    /**
     * The bar itself closes the panel only on a second tap of the action button; this lets the
     * host close it directly.
     */
    public void hideMoreLayout() {
        moreLayout.setVisibility(GONE);
    }
}
