package tv.taldalin.sport.activity;

import android.text.Editable;
import android.text.TextWatcher;

import tv.taldalin.sport.R;

class CreateVoteActivity$EditChangedListener implements TextWatcher{

	private CharSequence previousText;
	private int focusedField;
	private int selectionStart;
	private int selectionEnd;
	final CreateVoteActivity activity;

	CreateVoteActivity$EditChangedListener(CreateVoteActivity activity) {
		this.activity = activity;
	}

	public void setFocusedField(int focusedField) {
		this.focusedField = focusedField;
	}

	@Override
	public void afterTextChanged( Editable editable) {
		if(focusedField == 0){
			selectionStart = activity.titleEdit.getSelectionStart();
			selectionEnd = activity.titleEdit.getSelectionEnd();

			// title is limited to 30 characters
			if(previousText.length()>30){
				editable.delete(selectionStart-1,selectionEnd);
				activity.titleEdit.setText(editable);
				activity.titleEdit.setSelection(editable.length());
			}
		}

		if(activity.isInputComplete( false)){
			activity.submitButton.setTextColor( activity.getResources().getColor( R.color.app_bk_tab ) );
		}else {
			activity.submitButton.setTextColor( activity.getResources().getColor( R.color.app_font_fade ) );
		}
	}

	@Override
	public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2) {
		previousText = charSequence;
	}

	@Override
	public void onTextChanged( CharSequence charSequence, int i, int i1, int i2) {
		if(focusedField == 0){
			activity.wordCountText.setText( charSequence.length()+"/30");

			if(charSequence.length()>0){
				activity.titleFilled = true;
			}else {
				activity.titleFilled = false;
			}
		}else if(focusedField ==1){
			if(charSequence.length()>0){
				activity.firstOptionFilled = true;
			}else {
				activity.firstOptionFilled = false;
			}
		}else if(focusedField==2){
			if(charSequence.length()>0){
				activity.lastOptionFilled = true;
			}else {
				activity.lastOptionFilled = false;
			}
		}

	}


}
