/*
 * A modal dialog that asks for a device name, shows the name given to the constructor as its
 * starting text, and passes the typed text to a CallBackDialog when the confirm button is pressed.
 * Only that button closes the dialog, because back presses are ignored and show() turns off
 * closing on an outside touch.
 */
package com.briralor.live.ctrl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briralor.live.R;
import com.briralor.live.utils.Utility;

public class ReNameDialog extends Dialog implements View.OnClickListener{
	
	private EditText name;
	private Button confirm;
	private String defaultName;
	private CallBackDialog backDialog;
	
	public ReNameDialog(Context context,String name){
		super(context, R.style.dialog);
		this.defaultName = name;
	}
	
	public interface CallBackDialog{
		public void callBack(String name);
	}
	
	public void setBackDialog(CallBackDialog backDialog){
		this.backDialog = backDialog;
	}
	
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		name = (EditText) findViewById(R.id.device_nname);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		if(!Utility.isEmpty(defaultName))
			name.setText(defaultName);
		// Puts the cursor at the end of the prefilled text, so typing adds to it.
		CharSequence text = name.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
	}
	
	@Override
	public void show() {
		setCanceledOnTouchOutside(false);
		super.show();
	}
		
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm:
			String s = name.getText().toString();
			// If the name is empty, or no callback was set through setBackDialog, the dialog stays
			// open and nothing is sent.
			if(!Utility.isEmpty(s) && !Utility.isEmpty(backDialog)){
				backDialog.callBack(s);
				dismiss();
			}
			break;
		}
	}
}
