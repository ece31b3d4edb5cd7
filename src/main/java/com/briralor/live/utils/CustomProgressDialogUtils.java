/*
 * Shows and hides a single loading ProgressDialog through a Handler: sendMessage(1) creates it
 * once and shows it, and sendMessage(-1) dismisses it if shown. The Handler binds to the Looper of
 * the thread that built this object, so worker threads can post these steps and they run there.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

public class CustomProgressDialogUtils {

	private Activity ctx;
	
	
	private CustomProgressDialog dialog;
	
	public CustomProgressDialogUtils(Activity cxt){
		this.ctx = cxt;
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 加载动画
				case 1:
					// If setMessage already created the dialog, its text is kept; the default
					// loading text is applied only when the dialog is created here.
					if(Utility.isEmpty(dialog)){
						dialog = new CustomProgressDialog(ctx);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setMessage("正在加载数据……");
					}
					if(!dialog.isShowing()){
						dialog.show();
					}
				break;

				// 关闭动画
				case -1:
					if(!Utility.isEmpty(dialog)){
						if(dialog.isShowing()){
							// dismiss can throw if the owning window is already gone, so the
							// failure is only logged.
							try {
								dialog.dismiss();
							} catch (Exception exp) {
								Log.e("Dialog", "exp Dialog dismiss");
							}
						}
					}
					
				break;
				default:
				
			}
		}
	};
	
	public void sendMessage(int what){
		handler.sendEmptyMessage(what);
	}
	
	public void setMessage(String message) {
		if(!Utility.isEmpty(dialog)){
			dialog.setMessage(message);
		}else{
			dialog = new CustomProgressDialog(ctx);
			dialog.setMessage(message);
		}
	}

	public void setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);	
	}






	class CustomProgressDialog extends ProgressDialog{

		public CustomProgressDialog(Context context) {
			super(context);
		}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// A first Back press is consumed and the dialog stays up; held repeats and other keys
			// fall through to the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getRepeatCount() == 0) {
				show();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		
	}
	
}
