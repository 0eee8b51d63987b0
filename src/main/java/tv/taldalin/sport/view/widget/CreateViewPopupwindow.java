/*
 * Popup offering two create actions: init inflates the layout, sizes the window to full width and
 * content height, and registers the popup as click listener for both buttons and the surrounding
 * background. Each button opens its activity from the stored context and then dismisses the popup;
 * tapping the background only dismisses it.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.CreateVoteActivity;
import tv.taldalin.sport.activity.UlookActivity;

public class CreateViewPopupwindow extends PopupWindow implements View.OnClickListener {
    private ImageView ulookButton;
    private ImageView createVoteButton;
    private Context context;
    private RelativeLayout backgroundLayout;

    /**
     * Only stores the context; init must run before the popup is shown, or it has no content view
     * and no listeners.
     */
    public CreateViewPopupwindow(Context context) {
        this.context = context;
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_create_popupwindow, null);
        ulookButton = (ImageView) contentView.findViewById(R.id.ulook_activity);
        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.background_layout);
        createVoteButton = (ImageView) contentView.findViewById(R.id.create_vote);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, so key input such as back goes to the popup while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.create_popupwindow_anim_style);
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(drawable);
        ulookButton.setOnClickListener(this);
        createVoteButton.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id not wired up in init falls to default and does nothing.
        switch (view.getId()) {
            case R.id.create_vote:
                context.startActivity(new Intent(context, CreateVoteActivity.class));
                // Dismissing right after startActivity closes the popup as the new screen opens.
                dismiss();
                break;
            case R.id.ulook_activity:
                context.startActivity(new Intent(context, UlookActivity.class));
                dismiss();
                break;
            case R.id.background_layout:
                dismiss();
                break;
            default:
                break;
        }
    }
}
