/*
 * Wraps the widget_header layout in a LinearLayout: each constructor inflates it, keeps references
 * to the title text, the left and right containers and the right-hand button, and adds the
 * inflated RelativeLayout as the only child.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.taldalin.sport.R;

public class HeaderLayout extends LinearLayout {
	RelativeLayout rootLayout;
	TextView titleView;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	Button actionButton;

	LayoutInflater inflater;

	public HeaderLayout(Context context) {
		super(context);
		
		initViews();
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		// Inflating with a null parent leaves the XML root's layout parameters unapplied; addView
		// then gives the child default LinearLayout parameters.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.widget_header, null, false);
		titleView = (TextView) rootLayout.findViewById(R.id.head_title);
		leftLayout = (LinearLayout) rootLayout.findViewById(R.id.head_left_layout);
		rightLayout = (LinearLayout) rootLayout.findViewById(R.id.head_right_layout);
		actionButton = (Button) rootLayout.findViewById(R.id.head_right_button);
		
		addView(rootLayout);
	}

}
