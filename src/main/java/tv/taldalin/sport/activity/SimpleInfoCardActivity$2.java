package tv.taldalin.sport.activity;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class SimpleInfoCardActivity$2 implements RadioGroup.OnCheckedChangeListener
{
    final SimpleInfoCardActivity activity;
    final RadioButton otherReasonButton;
    final EditText otherReasonText;

    SimpleInfoCardActivity$2(SimpleInfoCardActivity activity, RadioButton otherReasonButton, EditText otherReasonText)
    {
        this.activity = activity;
        this.otherReasonButton = otherReasonButton;
        this.otherReasonText = otherReasonText;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (checkedId == this.otherReasonButton.getId())
        {
            this.otherReasonText.setVisibility(0);
            this.otherReasonText.setFocusable(true);
        }
        else
        {
            this.otherReasonText.setVisibility(8);
        }
        this.activity.complainReason = group.indexOfChild(group.findViewById(checkedId));
    }
}
